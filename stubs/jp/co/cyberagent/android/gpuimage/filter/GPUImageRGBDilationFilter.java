// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Spreads bright areas per channel.
 */
public class GPUImageRGBDilationFilter extends GPUImageFilter {
}
