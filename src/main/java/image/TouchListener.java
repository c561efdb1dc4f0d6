package image;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.image.StickerView;
import app.image.StickerView2;

/**
 * Touch handling of the frame maker's shapes, stickers and texts. On ACTION_DOWN the view comes
 * to the front before the gesture detector sees the event, so a gesture listener that reads the
 * topmost child finds the touched view; the callback runs before the border is shown, because it
 * may clear all borders. When draggable, the view follows the finger by translation.
 */
public class TouchListener implements View.OnTouchListener {

    public interface Callback {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);
    }

    public boolean draggable = false;
    public Callback callback = null;
    public GestureDetector gestureDetector = null;
    public float lastX;
    public float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.bringToFront();
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onTouchCallback(view);
                }
                if (view instanceof StickerView2) {
                    ((StickerView2) view).setBorderVisibility(true);
                }
                if (view instanceof StickerView) {
                    ((StickerView) view).setBorderVisibility(true);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so a rotated view still follows the finger.
                if (draggable) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onTouchUpCallback(view);
                }
                return true;
            default:
                return true;
        }
    }
}
