// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (gpuimage 2.1.0). The
// library's filters are OpenGL shaders, which this host cannot run; here a filter works on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * The filter that changes nothing, and the base of every filter. Filters that are colour
 * operations override {@link #filterColor(float[])}; the others (blur, sharpen, distortions...)
 * pass the picture through here.
 */
public class GPUImageFilter {

    /** Luminance weights the library's shaders use. */
    protected static final float[] LUMINANCE = {0.2125f, 0.7154f, 0.0721f};

    /**
     * Returns a new bitmap of the same size with this filter applied (stand-in only: GPUImage and
     * GPUImageView call it).
     */
    public Bitmap applyTo(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            rgb[0] = ((color >> 16) & 0xff) / 255.0f;
            rgb[1] = ((color >> 8) & 0xff) / 255.0f;
            rgb[2] = (color & 0xff) / 255.0f;
            filterColor(rgb);
            pixels[i] = (color & 0xff000000) | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Changes one pixel's red, green and blue (0..1) in place; this filter leaves them.
     */
    protected void filterColor(float[] rgb) {
    }

    protected static float luminance(float[] rgb) {
        return rgb[0] * LUMINANCE[0] + rgb[1] * LUMINANCE[1] + rgb[2] * LUMINANCE[2];
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0f, Math.min(1.0f, value)) * 255.0f);
    }
}
