package app.image;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a dialog.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    /**
     * The fragment argument is not stored; only the dialog is kept.
     */
    public CancelDialogClickListener(MyFramesFragment mainMenu, Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View view2) {
        dialog.dismiss();
    }
}
