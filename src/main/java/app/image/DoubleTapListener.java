package app.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * LIstens for double taps
 *
 */
public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final StickerView host;

    public DoubleTapListener(StickerView host) {
        this.host = host;
    }

    /**
     * onDown must return true, or the GestureDetector stops tracking the gesture and never reports
     * the double tap.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are dropped while the sticker has no listener. A non-null listener must be a
        // CreatePictureActivity, or the cast throws. A double tap opens the text editor.
        if (host.listener != null) {
            ((CreatePictureActivity) host.listener).openTextEditor();
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
