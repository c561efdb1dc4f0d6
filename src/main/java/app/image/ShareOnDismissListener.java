/*
 * Opens QuoreShare when the dialog it listens to closes, passing the activity's savedImagePath and
 * the origin tag "CreatePicture". It relies on savedImagePath being set before the dismiss, as
 * SaveImageTask does.
 */
package app.image;

import android.content.DialogInterface;
import android.content.Intent;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.QuoreShare;

public class ShareOnDismissListener implements DialogInterface.OnDismissListener {

    public final CreatePictureActivity activity;

    public ShareOnDismissListener(CreatePictureActivity createPictureActivity) {
        this.activity = createPictureActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(this.activity, QuoreShare.class);
        intent.putExtra("path", this.activity.savedImagePath);
        intent.putExtra("from", "CreatePicture");
        this.activity.startActivity(intent);
    }

}
