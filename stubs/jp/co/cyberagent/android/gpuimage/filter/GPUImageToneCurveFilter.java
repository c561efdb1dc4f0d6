// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Maps colours through tone curves; its default curves change nothing.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
}
