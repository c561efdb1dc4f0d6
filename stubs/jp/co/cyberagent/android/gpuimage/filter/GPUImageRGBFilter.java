// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Scales the red, green and blue channels (1 changes nothing).
 */
public class GPUImageRGBFilter extends GPUImageFilter {

    private float red = 1.0f, green = 1.0f, blue = 1.0f;

    public void setRed(float red) {
        this.red = red;
    }

    @Override
    protected void filterColor(float[] rgb) {
        rgb[0] *= red;
        rgb[1] *= green;
        rgb[2] *= blue;
    }
}
