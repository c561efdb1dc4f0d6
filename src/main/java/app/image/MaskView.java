package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Photo slot of a template: its children are clipped to the shape of the mask drawable, stretched
 * over the slot. It keeps the StickerInfo of the frame component it was made from, which is what
 * gets saved.
 */
public class MaskView extends FrameLayout {
    public int maskId = 0;
    public Bitmap maskBitmap;
    public StickerInfo mComponentInfo;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // dispatchDraw must run even while the slot has no background
        setWillNotDraw(false);
    }

    /**
     * Id 0 (an unknown shape name) leaves the children unclipped.
     */
    public void setMask(int drawableId) {
        maskId = drawableId;
        maskBitmap = null;
        invalidate();
    }

    public void setmComponentInfo(StickerInfo componentInfo) {
        mComponentInfo = componentInfo;
    }

    public StickerInfo getmComponentInfo() {
        return mComponentInfo;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskId == 0 || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null) {
            // the shape drawn once at the slot's size
            Drawable drawable = ContextCompat.getDrawable(getContext(), maskId);
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(new Canvas(maskBitmap));
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // keeps the children only where the shape is opaque
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
