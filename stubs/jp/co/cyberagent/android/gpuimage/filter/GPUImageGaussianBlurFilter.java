// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Blurs the picture.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
}
