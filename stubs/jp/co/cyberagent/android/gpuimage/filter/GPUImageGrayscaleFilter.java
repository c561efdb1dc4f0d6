// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Turns every colour into its grey.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected void filterColor(float[] rgb) {
        rgb[0] = rgb[1] = rgb[2] = luminance(rgb);
    }
}
