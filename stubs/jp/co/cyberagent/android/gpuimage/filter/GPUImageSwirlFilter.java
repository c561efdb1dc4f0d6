// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Swirls the middle of the picture.
 */
public class GPUImageSwirlFilter extends GPUImageFilter {
}
