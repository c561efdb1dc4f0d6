/*
 * On click, moves the adapter's selection to the bound position and asks it to rebind both rows.
 * Example: selection 2, clicking row 5 rebinds rows 2 and 5, and only row 5 then shows its mark.
 */
package app.image;

import android.view.View;

public class SelectedFrameClickListener implements View.OnClickListener {
    public final BackgroundListAdapter adapter;
    public final int position;

    public SelectedFrameClickListener(BackgroundListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int oldPos = adapter.selectedPosition;

        // Redraw the previous and the new selection
        adapter.notifyItemChanged(oldPos);
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
