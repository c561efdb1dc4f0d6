/*
 * Drags a sticker view by changing its translation. On touch down it brings the view to the front
 * and shows its border; on release it snaps the rotation to a nearby right angle. Down, move and
 * up events are forwarded to the listener of callback when callback is a StickerView or
 * StickerView2. Every event first goes to gestureHelper and, if one is set, to gestureDetector.
 * lastX, lastY and activePointerId track the single pointer that drives the drag, and moves are
 * skipped while gestureHelper reports a gesture in progress.
 */
package app.image;

import android.graphics.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragRotateTouchListener implements View.OnTouchListener {

    /**
     * callback is the text StickerView or the StickerView2 being dragged; its listener gets the
     * touch callbacks.
     */
    public interface TouchCallback {
    }

    /**
     * Stays null unless assigned from outside; when set, it is fed every event before the switch.
     */
    public GestureDetector gestureDetector = null;
    /**
     * Only its inProgress flag is read here, to suspend dragging while a gesture is running.
     */
    public GestureHelper gestureHelper;
    public float lastX;
    public float lastY;
    public TouchCallback callback = null;
    /**
     * -1 means no pointer is tracked; findPointerIndex then finds nothing, so moves do not
     * translate the view.
     */
    public int activePointerId = -1;

    {
        gestureHelper = new GestureHelper(new GestureHelper.GestureHelperListener() {
            @Override
            public boolean onScaleBegin(View v, GestureHelper gestureHelper) {
                return false;
            }

            @Override
            public boolean onScale(View v, GestureHelper ignoredGestureHelper) {
                return false;
            }

            @Override
            public void onScaleEnd(View view, GestureHelper gestureHelper) {

            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view must sit inside a RelativeLayout, or this cast throws.
        RelativeLayout parent = (RelativeLayout) view.getParent();
        gestureHelper.onTouchEvent(view, motionEvent);
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        // ANDing the masked action with the raw action leaves the masked action, so
        // ACTION_POINTER_UP matches whichever pointer index it carries.
        switch (motionEvent.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Keeps ancestors from intercepting the gesture and taking the drag over.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (this.callback instanceof StickerView && ((StickerView) this.callback).listener != null) {
                    ((StickerView) this.callback).listener.onTouchDown(view);
                }
                if (this.callback instanceof StickerView2 && ((StickerView2) this.callback).listener != null) {
                    ((StickerView2) this.callback).listener.onTouchDown(view);
                }
                // The touched view becomes the parent's last child, which FrameGestureListener
                // treats as the touched sticker.
                view.bringToFront();
                if (view instanceof StickerView) {
                    ((StickerView) view).setBorderVisibility(true);
                }
                if (view instanceof StickerView2) {
                    ((StickerView2) view).setBorderVisibility(true);
                }
                // The start point is in view-local coordinates. lastX and lastY are not updated on
                // MOVE because the view moves under the finger, so the local offset from this
                // point stays the step still to apply.
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                this.activePointerId = motionEvent.getPointerId(0);
                // Returning true on ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
                this.activePointerId = -1;
                if (this.callback instanceof StickerView && ((StickerView) this.callback).listener != null) {
                    ((StickerView) this.callback).listener.onTouchUp(view);
                }
                if (this.callback instanceof StickerView2 && ((StickerView2) this.callback).listener != null) {
                    ((StickerView2) this.callback).listener.onTouchUp(view);
                }
                // Snap the rotation to 0, 90 or 180 degrees when within 5 degrees of it
                float rotation = view.getRotation();
                // Each check takes the absolute angle, so -93 gives |90 - 93| = 3 <= 5 and snaps
                // to -90, keeping the sign. 87 snaps to 90 the same way.
                if (Math.abs(90.0f - Math.abs(rotation)) <= 5.0f) {
                    if (rotation > 0.0f) {
                        rotation = 90.0f;
                    } else {
                        rotation = -90.0f;
                    }
                }
                // For example, -3 becomes -0.0. After a snap to 90, this check and the 180 check
                // both fail, so at most one snap applies.
                if (Math.abs(0.0f - Math.abs(rotation)) <= 5.0f) {
                    if (rotation > 0.0f) {
                        rotation = 0.0f;
                    } else {
                        rotation = -0.0f;
                    }
                }
                // For example, 178 gives |180 - 178| = 2 and snaps to 180.
                if (Math.abs(180.0f - Math.abs(rotation)) <= 5.0f) {
                    if (rotation > 0.0f) {
                        rotation = 180.0f;
                    } else {
                        rotation = -180.0f;
                    }
                }
                view.setRotation(rotation);
                Log.i("testing", "Final Rotation : " + rotation);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (this.callback instanceof StickerView && ((StickerView) this.callback).listener != null) {
                    ((StickerView) this.callback).listener.onTouchMove(view);
                }
                if (this.callback instanceof StickerView2 && ((StickerView2) this.callback).listener != null) {
                    ((StickerView2) this.callback).listener.onTouchMove(view);
                }
                // Reads the coordinates of the tracked pointer, not those of whichever pointer is
                // at index 0.
                int activeIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (activeIndex != -1) {
                    float x = motionEvent.getX(activeIndex);
                    float y = motionEvent.getY(activeIndex);
                    if (!this.gestureHelper.inProgress) {
                        // mapVectors applies the view's rotation and scale to the local delta but
                        // not its translation. For example, a local delta of (10, 0) on a view
                        // rotated 90 degrees maps to (0, 10), so the view moves down by 10.
                        float[] delta = new float[]{x - this.lastX, y - this.lastY};
                        Matrix matrix = view.getMatrix();
                        matrix.mapVectors(delta);
                        view.setTranslationX(view.getTranslationX() + delta[0]);
                        view.setTranslationY(view.getTranslationY() + delta[1]);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops tracking without snapping the rotation or notifying
                // listeners.
                this.activePointerId = -1;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked pointer is lifted, continue tracking another one
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // Example: a raw action of 0x0106 gives (0x0106 & 0xff00) >> 8 = index 1. Only the
                // lifting of the tracked pointer changes what is tracked.
                if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                    int newIndex;
                    // Hands tracking to pointer 1 if pointer 0 lifted, otherwise to pointer 0.
                    // lastX and lastY restart from that pointer so the view does not jump.
                    if (pointerIndex == 0) {
                        newIndex = 1;
                    } else {
                        newIndex = 0;
                    }
                    this.lastX = motionEvent.getX(newIndex);
                    this.lastY = motionEvent.getY(newIndex);
                    this.activePointerId = motionEvent.getPointerId(newIndex);
                    return true;
                }
                return true;
            default:
                return true;
        }
    }
}
