/*
 * Builds a square sticker, six handle sizes on a side, that holds the image inset by half a handle
 * and a handle in two opposite corners. The scale handle's own touch listener resizes the sticker
 * through its layout params. The view's onTouchEvent moves the whole sticker by translation. Both
 * measure from raw screen points saved at ACTION_DOWN. Hidden controls become INVISIBLE and keep
 * their space, so hiding them leaves the sticker's size unchanged.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Sticker placed over a portrait: dragging the image moves it, the bottom-right handle resizes it
 * and the top-left handle removes it. The border and both handles are the control items that
 * setControlItemsHidden shows or hides. Touches and removal are reported to the listener.
 */
public class PortraitEditView extends FrameLayout {

    public interface OnPortraitEditListener {
        void onStickerTouched(PortraitEditView view);

        void onStickerDeleted(PortraitEditView view);
    }

    public OnPortraitEditListener listener;
    public ImageView imageView;
    public ImageView deleteHandle;
    public ImageView scaleHandle;
    public int handleSize;
    /**
     * Raw touch point and size at ACTION_DOWN; moves are measured from them.
     */
    public float touchStartX;
    public float touchStartY;
    public int startWidth;
    public int startHeight;
    public boolean moved;

    public PortraitEditView(Context context, OnPortraitEditListener listener) {
        super(context);
        this.listener = listener;
        // 24 dp in pixels; at density 2 the handles are 48 px and the sticker starts at 288 × 288
        // px.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        int size = handleSize * 6;
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GradientDrawable border = new GradientDrawable();
        // Stroke width is in pixels, so the border stays 2 px thin on any density.
        border.setStroke(2, Color.WHITE);
        imageView.setBackground(border);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-handle margins put each corner of the border under the centre of its handle.
        imageParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(imageView, imageParams);

        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(R.drawable.delete);
        addView(deleteHandle, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.START));
        deleteHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view is left to the listener.
                PortraitEditView.this.listener.onStickerDeleted(PortraitEditView.this);
            }
        });

        scaleHandle = new ImageView(context);
        scaleHandle.setImageResource(R.drawable.scale);
        addView(scaleHandle, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END));
        scaleHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartX = event.getRawX();
                    // The starting size is saved so that each move scales from the size at
                    // touch-down rather than adding up over successive moves.
                    startWidth = getWidth();
                    startHeight = getHeight();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Keeps the aspect ratio: the horizontal drag sets the width, the height follows.
                    int width = Math.max(handleSize * 3, startWidth + (int) (event.getRawX() - touchStartX));
                    params.width = width;
                    // Example at density 2: starting at 288 × 288, a drag 60 px to the right gives
                    // 348 × 348. A drag far to the left stops at the 144 px minimum width.
                    params.height = width * startHeight / startWidth;
                    setLayoutParams(params);
                }
                // Consuming the handle's events keeps a resize from also reaching the sticker's
                // onTouchEvent and dragging it.
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        // Alpha 0 hides only the border drawable, and the image itself stays visible.
        imageView.getBackground().setAlpha(hidden ? 0 : 255);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    /**
     * Dragging moves the sticker by its translation; a touch that does not move counts as a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sent on every touch-down, before any movement is known.
                listener.onStickerTouched(this);
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchStartX;
                float dy = event.getRawY() - touchStartY;
                // A quarter handle, 12 px at density 2, tells a drag from a tap. Once it is
                // passed, every later move follows the finger, even small ones.
                if (moved || Math.abs(dx) > handleSize / 4 || Math.abs(dy) > handleSize / 4) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // The start point moves with each applied step, so dx and dy are the change
                    // since the last step, not since ACTION_DOWN.
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // Runs any OnClickListener set on this view, but only for a touch that never
                    // became a drag.
                    performClick();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
