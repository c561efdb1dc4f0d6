/*
 * Handles the confirming click in the editor's exit dialog: it marks the edit screen's result as
 * cancelled, closes the dialog and opens HomeActivity.
 */
package app.frames;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.HomeActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

public class ExitToHomeClickListener implements View.OnClickListener {
    public final PortrateEditActivity activity;

    public ExitToHomeClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result is set before navigating away; finish is not called here, so this listener
        // does not close the edit screen.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitDialog.dismiss();
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(homeIntent);
    }
}
