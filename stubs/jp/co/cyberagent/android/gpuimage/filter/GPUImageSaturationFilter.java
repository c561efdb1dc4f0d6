// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Moves each colour away from or towards its grey (saturation 0..2, 1 changes nothing).
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation = 1.0f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float grey = luminance(rgb);
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * saturation;
        }
    }
}
