// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Reduces every channel to a number of levels.
 */
public class GPUImagePosterizeFilter extends GPUImageFilter {

    private int colorLevels = 10;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (float) Math.floor(rgb[i] * colorLevels + 0.5f) / colorLevels;
        }
    }
}
