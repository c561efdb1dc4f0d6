// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Adjusts white balance; its defaults (5000 K, no tint) change nothing.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
}
