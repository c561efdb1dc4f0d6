// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Paints the picture in flat patches.
 */
public class GPUImageKuwaharaFilter extends GPUImageFilter {
}
