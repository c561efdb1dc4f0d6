// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Multiplies each colour by a 4x4 matrix and mixes the result with the original by intensity.
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float red = rgb[0], green = rgb[1], blue = rgb[2];
        for (int i = 0; i < 3; i++) {
            float out = red * colorMatrix[i * 4] + green * colorMatrix[i * 4 + 1] + blue * colorMatrix[i * 4 + 2] + colorMatrix[i * 4 + 3];
            rgb[i] = intensity * out + (1.0f - intensity) * rgb[i];
        }
    }
}
