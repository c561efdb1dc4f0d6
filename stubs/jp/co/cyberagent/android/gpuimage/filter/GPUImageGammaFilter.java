// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Raises every channel to a power (gamma, 1 changes nothing).
 */
public class GPUImageGammaFilter extends GPUImageFilter {

    private float gamma = 1.2f;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (float) Math.pow(rgb[i], gamma);
        }
    }
}
