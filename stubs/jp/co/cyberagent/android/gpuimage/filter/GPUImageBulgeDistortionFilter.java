// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Bulges the middle of the picture.
 */
public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
}
