// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImage (gpuimage 2.1.0), the off-screen
// renderer. The library filters on the GPU through OpenGL, which this host lacks; here the filter runs on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Applies one filter to a bitmap.
 */
public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns a new bitmap of the same size with the filter applied.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.applyTo(bitmap);
    }
}
