package app.image;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows two-finger gestures on a view. inProgress is set while two or more pointers are down,
 * whatever the listener answers, so a one-finger drag can pause meanwhile.
 */
public class GestureHelper {

    public interface GestureHelperListener {
        boolean onScaleBegin(View view, GestureHelper gestureHelper);

        boolean onScale(View view, GestureHelper gestureHelper);

        void onScaleEnd(View view, GestureHelper gestureHelper);
    }

    public final GestureHelperListener listener;
    public boolean inProgress;

    public GestureHelper(GestureHelperListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    inProgress = true;
                    listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    listener.onScale(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the pointer going up is still counted in this event
                if (inProgress && event.getPointerCount() - 1 < 2) {
                    inProgress = false;
                    listener.onScaleEnd(view, this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(view, this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
