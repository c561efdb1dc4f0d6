/*
 * The constructor tests the filter against one class per branch and keeps a lambda that converts
 * progress through range and then calls that filter's setter. setIntensity is the only place the
 * lambda runs. A filter of any other class leaves adjuster null. The lambda captures the filter
 * reference, so every later call changes the same object.
 */
package filtertools;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Maps a seek bar's progress (0..100) onto the one setting of a filter that can be tuned. The
 * adjuster is null for a filter with nothing to tune. Where a setting has a neutral value, it
 * sits at 50, the middle of the bar.
 */
public class FilterAdjuster {

    /**
     * Applies a progress value (0..100) to the filter.
     */
    public interface Adjuster {
        void adjust(int percent);
    }

    /**
     * Null when the filter matched no branch; setIntensity checks for this.
     */
    public Adjuster adjuster;

    /**
     * Branches are tried in order and the first instanceof match wins, so a subclass of a listed
     * filter takes the earliest matching branch. For contrast over 0..2, progress 50 gives 1.0;
     * for brightness over -1..1, it gives 0.0.
     */
    public FilterAdjuster(final GPUImageFilter filter) {
        if (filter instanceof GPUImageContrastFilter) {
            adjuster = percent -> ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageBrightnessFilter) {
            adjuster = percent -> ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            adjuster = percent -> ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageSharpenFilter) {
            adjuster = percent -> ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
        } else if (filter instanceof GPUImageSepiaToneFilter) {
            adjuster = percent -> ((GPUImageSepiaToneFilter) filter).setIntensity(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageHueFilter) {
            // Hue spans a full circle: progress 25 gives 90 degrees, and 0 and 100 give the same
            // hue.
            adjuster = percent -> ((GPUImageHueFilter) filter).setHue(range(percent, 0.0f, 360.0f));
        } else if (filter instanceof GPUImageGammaFilter) {
            adjuster = percent -> ((GPUImageGammaFilter) filter).setGamma(range(percent, 0.0f, 3.0f));
        } else if (filter instanceof GPUImagePosterizeFilter) {
            // The cast truncates. Progress 50 gives 19 times 0.5 plus 1, which is 10.5, so 10
            // levels, and only progress 100 reaches 20.
            adjuster = percent -> ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percent, 1.0f, 20.0f));
        } else if (filter instanceof GPUImageExposureFilter) {
            // Exposure runs from -1 to 3, so progress 25 gives 0.0 and progress 50 gives 1.0.
            adjuster = percent -> ((GPUImageExposureFilter) filter).setExposure(range(percent, -1.0f, 3.0f));
        } else if (filter instanceof GPUImageMonochromeFilter) {
            adjuster = percent -> ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageRGBFilter) {
            adjuster = percent -> ((GPUImageRGBFilter) filter).setRed(range(percent, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageLevelsFilter) {
            // Only the middle level moves. Progress 50 gives 0.1 plus 2.9 times 0.5, which is
            // 1.55, while low and high stay at 0 and 1.
            adjuster = percent -> ((GPUImageLevelsFilter) filter).setMin(0.0f, range(percent, 0.1f, 3.0f), 1.0f);
        }
    }

    /**
     * Passes the progress to the adjuster; does nothing for a filter with nothing to tune.
     */
    public void setIntensity(int percent) {
        if (adjuster != null) {
            adjuster.adjust(percent);
        }
    }

    // Linear map of 0..100 onto start..end.
    private static float range(int percent, float start, float end) {
        // The result is not clamped: on a 0..2 range, progress 150 returns 3.0 and -10 returns
        // -0.2.
        return (end - start) * percent / 100.0f + start;
    }
}
