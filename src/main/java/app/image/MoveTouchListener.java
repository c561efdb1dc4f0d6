package app.image;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, pinch-scales and turns a photo inside its MaskView slot. Every event also goes to the
 * gesture detector (the double tap). When the finger leaves the slot, a platform drag starts with
 * the photo as local state, so another slot can take it on drop.
 */
public class MoveTouchListener implements View.OnTouchListener {

    /**
     * down and up of a touch on the photo.
     */
    public interface TouchCallback {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);
    }

    /**
     * State of the layer being touched; a disabled state ignores touches.
     */
    public static class MoveState {
        public boolean enabled = true;
        public Bitmap bitmap;
    }

    public boolean rotateEnabled = true;
    public boolean moveEnabled = true;
    public boolean scaleEnabled = true;
    public TouchCallback touchCallback = null;
    public GestureDetector gestureDetector = null;
    public MoveState layerState = null;
    public float lastX;
    public float lastY;
    public int activePointerId = -1;
    public float lastSpan;
    public float lastAngle;
    public boolean dragStarted = false;

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setMoveEnabled(boolean enabled) {
        moveEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setCallback(TouchCallback callback) {
        touchCallback = callback;
    }

    public void setGestureDetector(GestureDetector detector) {
        gestureDetector = detector;
    }

    public void setLayerState(MoveState state) {
        layerState = state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (layerState != null && !layerState.enabled) {
            return false;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchCallback != null) {
                    touchCallback.onTouchCallback(view);
                }
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                dragStarted = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float[] points = parentPoints(view, event);
                    lastSpan = span(points);
                    lastAngle = angle(points);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // two fingers: scale by the change of their distance, turn by their angle
                    float[] points = parentPoints(view, event);
                    float newSpan = span(points);
                    float newAngle = angle(points);
                    if (scaleEnabled && lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * newSpan / lastSpan);
                        view.setScaleY(view.getScaleY() * newSpan / lastSpan);
                    }
                    if (rotateEnabled) {
                        view.setRotation(view.getRotation() + newAngle - lastAngle);
                    }
                    lastSpan = newSpan;
                    lastAngle = newAngle;
                    return true;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1 && moveEnabled) {
                    // The delta is in the view's own turned and scaled space; the matrix maps it
                    // into the slot's space, so the photo follows the finger.
                    float[] delta = new float[]{event.getX(pointerIndex) - lastX, event.getY(pointerIndex) - lastY};
                    view.getMatrix().mapVectors(delta);
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                    startDragWhenOutside(view, event);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep moving with the finger that stays down.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                }
                int index = event.findPointerIndex(activePointerId);
                lastX = event.getX(index);
                lastY = event.getY(index);
                return true;
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (touchCallback != null) {
                    touchCallback.onTouchUpCallback(view);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts the drag to another slot once the finger is outside this photo's slot.
     */
    public void startDragWhenOutside(View view, MotionEvent event) {
        View slot = (View) view.getParent();
        if (dragStarted || slot == null) {
            return;
        }
        int[] slotLocation = new int[2];
        slot.getLocationOnScreen(slotLocation);
        float x = event.getRawX() - slotLocation[0];
        float y = event.getRawY() - slotLocation[1];
        if (x < 0 || y < 0 || x > slot.getWidth() || y > slot.getHeight()) {
            dragStarted = true;
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
        }
    }

    /**
     * The first two pointers in the slot's space (up to a constant offset, which span and angle
     * do not depend on).
     */
    public float[] parentPoints(View view, MotionEvent event) {
        float[] points = new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }

    public float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
