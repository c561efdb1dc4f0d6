// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Multiplies every channel by 2 to the power of the exposure (0 changes nothing).
 */
public class GPUImageExposureFilter extends GPUImageFilter {

    private float exposure = 1.0f;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float factor = (float) Math.pow(2.0, exposure);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
