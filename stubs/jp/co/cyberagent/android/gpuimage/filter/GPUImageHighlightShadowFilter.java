// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Lightens shadows and darkens highlights; its defaults change nothing.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
}
