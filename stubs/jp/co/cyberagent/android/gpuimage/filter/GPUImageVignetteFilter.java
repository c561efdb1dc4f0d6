// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Darkens the picture's edges.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
}
