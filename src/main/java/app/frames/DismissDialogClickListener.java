/*
 * Closes the portrait editor's exit dialog when the view this listener is attached to is clicked.
 */
package app.frames;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final PortrateEditActivity activity;

    public DismissDialogClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity's exitDialog must already be assigned by the time this click arrives.
        activity.exitDialog.dismiss();
    }
}
