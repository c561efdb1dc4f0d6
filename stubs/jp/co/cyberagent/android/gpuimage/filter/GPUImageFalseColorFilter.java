// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Maps each pixel's grey onto a range from a first colour (dark) to a second (light).
 */
public class GPUImageFalseColorFilter extends GPUImageFilter {

    private final float[] firstColor = {0.0f, 0.0f, 0.5f};
    private final float[] secondColor = {1.0f, 0.0f, 0.0f};

    @Override
    protected void filterColor(float[] rgb) {
        float grey = luminance(rgb);
        for (int i = 0; i < 3; i++) {
            rgb[i] = firstColor[i] + (secondColor[i] - firstColor[i]) * grey;
        }
    }
}
