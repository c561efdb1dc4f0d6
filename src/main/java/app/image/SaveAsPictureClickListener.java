package app.image;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * "Save as picture": closes the options dialog, deselects everything and captures the canvas with
 * the empty photo placeholders hidden. SaveImageTask writes it on its own thread; when it
 * dismisses the progress dialog after a written picture the share screen opens.
 */
public class SaveAsPictureClickListener implements View.OnClickListener {
    public final CreatePictureActivity activity;
    public final Dialog dialog;

    public SaveAsPictureClickListener(CreatePictureActivity createPictureActivity, Dialog dialog) {
        this.activity = createPictureActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.resetToolbar();
        activity.setStickerImagesVisible(false);
        activity.editedBitmap = activity.viewToBitmap(activity.imageContainer);
        activity.setStickerImagesVisible(true);
        ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.plzwait), true);
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(new ShareOnDismissListener(activity));
        new Thread(new SaveImageTask(activity, true, progressDialog)).start();
    }
}
