// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here it passes the picture through.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Maps colours through a lookup-table image.
 */
public class GPUImageLookupFilter extends GPUImageFilter {

    public void setBitmap(Bitmap bitmap) {
    }
}
