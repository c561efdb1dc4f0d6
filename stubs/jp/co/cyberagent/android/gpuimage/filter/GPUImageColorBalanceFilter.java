// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Shifts shadows, midtones and highlights; its defaults change nothing.
 */
public class GPUImageColorBalanceFilter extends GPUImageFilter {
}
