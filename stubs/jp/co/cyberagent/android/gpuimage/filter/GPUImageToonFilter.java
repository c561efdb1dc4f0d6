// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Draws the picture as a cartoon.
 */
public class GPUImageToonFilter extends GPUImageFilter {
}
