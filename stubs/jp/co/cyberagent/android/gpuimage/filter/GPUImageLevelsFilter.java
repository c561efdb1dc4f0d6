// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Photoshop-like levels: input range min..max with a gamma (mid) on every channel.
 */
public class GPUImageLevelsFilter extends GPUImageFilter {

    private float min = 0.0f, mid = 1.0f, max = 1.0f;

    public void setMin(float min, float mid, float max) {
        this.min = min;
        this.mid = mid;
        this.max = max;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            float level = Math.min(Math.max(rgb[i] - min, 0.0f) / (max - min), 1.0f);
            rgb[i] = (float) Math.pow(level, 1.0f / mid);
        }
    }
}
