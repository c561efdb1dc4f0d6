/*
 * Dismisses the given dialog whenever the view it is attached to is clicked.
 */
package app.image;

import android.app.Dialog;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(CreatePictureActivity createPictureActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
