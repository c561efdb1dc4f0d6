// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Tints the picture's greys with one colour (overlay blend), mixed with the original by intensity.
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {

    private float intensity = 1.0f;
    private final float[] color = {0.6f, 0.45f, 0.3f};

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float grey = luminance(rgb);
        for (int i = 0; i < 3; i++) {
            float out = grey < 0.5f ? 2.0f * grey * color[i] : 1.0f - 2.0f * (1.0f - grey) * (1.0f - color[i]);
            rgb[i] = rgb[i] + (out - rgb[i]) * intensity;
        }
    }
}
