package app.image;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * "Save as template": closes the options dialog, deselects everything and captures the canvas
 * for the thumbnail with the empty photo placeholders hidden. SaveCollageTask stores the template
 * on its own thread; when it dismisses the progress dialog the saved notice shows.
 */
public class SaveAsTempClickListener implements View.OnClickListener {
    public final CreatePictureActivity activity;
    public final Dialog dialog;

    public SaveAsTempClickListener(CreatePictureActivity createPictureActivity, Dialog dialog) {
        this.activity = createPictureActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.resetToolbar();
        activity.setStickerImagesVisible(false);
        Bitmap bitmap = activity.viewToBitmap(activity.imageContainer);
        activity.setStickerImagesVisible(true);
        ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.plzwait), true);
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(new ExitAlertDismissListener(activity));
        new Thread(new SaveCollageTask(activity, bitmap, progressDialog)).start();
    }
}
