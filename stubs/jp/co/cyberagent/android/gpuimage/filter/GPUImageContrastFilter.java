// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Changes contrast around mid-grey (1 changes nothing).
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast = 1.2f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
