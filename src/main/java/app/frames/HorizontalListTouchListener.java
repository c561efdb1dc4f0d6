/*
 * Forwards each touch on the attached view to the HorizontalListView's gesture detector.
 */
package app.frames;

import android.view.MotionEvent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.HorizontalListView;

public class HorizontalListTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView view) {
        this.listView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch counts as consumed only when the detector reports it handled the event.
        return listView.gestureDetector.onTouchEvent(event);
    }
}
