/*
 * Mirrors the sticker image horizontally on each click by toggling rotationY between 0 and -180;
 * any other current angle goes to -180.
 */
package app.image;

import android.view.View;

public class FlipClickListener implements View.OnClickListener {
    public final StickerView2 sticker;

    public FlipClickListener(StickerView2 component) {
        sticker = component;
    }

    @Override
    public void onClick(View view) {
        sticker.imageView.setRotationY(sticker.imageView.getRotationY() == -180.0f ? 0.0f : -180.0f);
        sticker.imageView.invalidate();
        sticker.requestLayout();
    }
}
