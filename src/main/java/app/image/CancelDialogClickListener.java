/*
 * Dismisses the dialog given at construction when its view is clicked; MyFramesFragment uses it
 * for the Cancel entry of the long-press options dialog.
 */
package app.image;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Closes a dialog.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogClickListener(Fragment fragment, Dialog optionsDialog) {
        dialog = optionsDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
