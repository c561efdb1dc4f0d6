// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter (gpuimage 2.1.0), an OpenGL
// shader in the library; here the same colour operation runs on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Turns the hue of every colour by an angle in degrees (YIQ colour space).
 */
public class GPUImageHueFilter extends GPUImageFilter {

    private float hue = 90.0f;

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void filterColor(float[] rgb) {
        float y = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        float i = 0.595716f * rgb[0] - 0.274453f * rgb[1] - 0.321263f * rgb[2];
        float q = 0.211456f * rgb[0] - 0.522591f * rgb[1] + 0.31135f * rgb[2];
        double angle = Math.atan2(q, i) - Math.toRadians(hue % 360.0f);
        double chroma = Math.sqrt(i * i + q * q);
        i = (float) (chroma * Math.cos(angle));
        q = (float) (chroma * Math.sin(angle));
        rgb[0] = y + 0.9563f * i + 0.6210f * q;
        rgb[1] = y - 0.2721f * i - 0.6474f * q;
        rgb[2] = y - 1.1070f * i + 1.7046f * q;
    }
}
