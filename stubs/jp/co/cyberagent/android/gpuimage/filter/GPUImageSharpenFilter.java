// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Sharpens the picture (sharpness -4..4, 0 changes nothing).
 */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness = 0.0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
