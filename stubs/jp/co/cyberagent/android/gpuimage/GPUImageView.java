// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageView (gpuimage 2.1.0). The library
// draws through an OpenGL surface, which this host lacks; here the filtered picture is shown in an ImageView.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shows an image with a filter applied. With a ratio set, the view takes the largest size of that
 * width-to-height ratio that fits the space it is given.
 */
public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private float ratio = 0.0f;
    private Bitmap image, rendered;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width / ratio < height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /**
     * Filters the image again, so changed filter settings show.
     */
    public void requestRender() {
        if (image != null) {
            rendered = filter.applyTo(image);
            imageView.setImageBitmap(rendered);
        }
    }

    /**
     * Returns the filtered picture (at the image's size).
     */
    public Bitmap capture() throws InterruptedException {
        return rendered;
    }
}
