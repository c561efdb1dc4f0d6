/*
 * Keeps a horizontal scroll offset, and on every layout pass drops children that moved off either
 * edge, pulls more views from the adapter to fill the gaps, then places the children side by side
 * from a running left offset. Drag and fling gestures only change the target offset and request a
 * layout, and a running fling keeps requesting layouts until the Scroller finishes. A data change
 * rebuilds the children at the current offset, while invalidation returns to the start.
 */
package dorlenor.touchbar.babyphotoeditor.PhotoFramess;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import app.frames.HorizontalListTouchListener;

/**
 * A list that lays its adapter's views out in one row and scrolls sideways by drag and fling.
 * Only the views on screen are attached; views scrolled off are handed back to the adapter as
 * convert views. A tap on an item goes to the OnItemClickListener. Touches reach the public
 * gestureDetector through a {@link HorizontalListTouchListener}.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public GestureDetector gestureDetector;
    public ListAdapter adapter;
    /**
     * Adapter position of the item just left of the first attached child; -1 means the first item
     * is attached. rightViewIndex is the position of the next item to attach on the right.
     */
    public int leftViewIndex = -1;
    public int rightViewIndex = 0;
    /**
     * currentX is the offset the children were last laid out for, and nextX is the offset the next
     * layout moves to; onLayout clamps nextX to 0..maxX.
     */
    public int currentX;
    public int nextX;
    /**
     * There is no right bound until fillListRight reaches the last adapter item.
     */
    public int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate, in list pixels, at which positionItems places the first attached child.
     */
    public int displayOffset = 0;
    public Scroller scroller;
    public Queue<View> removedViews = new LinkedList<View>();
    public boolean dataChanged = false;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets scrolling to the start and replaces the Scroller, gesture detector and touch
     * listener. onLayout also calls it when rebuilding after a data change, then restores nextX.
     */
    public synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), onGesture);
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    public DataSetObserver dataObserver = new DataSetObserver() {

        // Only a flag is set here; the rebuild waits for onLayout, so it happens inside a layout
        // pass with the old offset kept.
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter stops notifying this list; the new one must not be null, since it is
        // registered straight away.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    public synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    public void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // true keeps each added child from requesting another layout while onLayout is running.
        addViewInLayout(child, viewPos, params, true);
        // The item's own layout size counts; the list's size is only the upper bound.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        // After a data change the list is rebuilt at the same scroll position.
        if (dataChanged) {
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }

        // Hitting either bound stops a fling, so it cannot keep pushing past the ends.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // A positive dx moves children right. For example, currentX 100 and nextX 130 give dx -30,
        // which shifts every child 30 pixels left.
        int dx = currentX - nextX;

        // Removal runs before filling, so freed views are already queued when new ones are
        // requested.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        currentX = nextX;

        // A running fling lays the list out again on the next frame.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    public void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // The last item is on screen: the scroll range ends where it meets the right edge.
            if (rightViewIndex == adapter.getCount() - 1) {
                // With currentX 0, a 500 pixel wide list and the last item ending at 800, maxX
                // becomes 300; a shorter row gives a negative value, which is clamped to 0 below.
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    public void fillListLeft(int leftEdge, final int dx) {
        // Items are prepended at index 0 while a gap remains at the left edge; displayOffset moves
        // left by each added width, so positionItems starts from the new first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    public void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at 0 or less after the shift is off screen;
        // displayOffset grows by its width because the next child becomes the first.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    public void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // dx is applied once here, then the children are laid end to end with their tops at 0
            // and their measured heights.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    public GestureDetector.OnGestureListener onGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any fling in progress; true marks the down event as handled.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // Velocity is negated because a finger moving right must lower the offset; the
                // fling is bounded to 0..maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // reveals items further right.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    // Child i is adapter position leftViewIndex + 1 + i; with leftViewIndex 4, the
                    // third child (i = 2) is position 7.
                    int position = leftViewIndex + 1 + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    break;
                }
            }
            return true;
        }
    };
}
