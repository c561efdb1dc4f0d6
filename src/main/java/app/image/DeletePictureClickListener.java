package app.image;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * The "Delete" option of the picture dialog: deletes the picture file, tells the media scanner,
 * takes the picture off the grid and updates the hint.
 */
public class DeletePictureClickListener implements View.OnClickListener {

    public final MyPicturesFragment fragment;
    public final Uri uri;
    public final Dialog dialog;

    public DeletePictureClickListener(MyPicturesFragment fragment, Uri uri, Dialog dialog) {
        this.fragment = fragment;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File file = new File(uri.getPath());
        if (file.exists() && file.delete()) {
            // Let the media scanner notice the removed file
            fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();

            fragment.adapter.remove(uri);
            fragment.adapter.notifyDataSetChanged();

            // Same thresholds as MyPicturesFragment: zero pictures, one or two, or more than two.
            if (fragment.pictureUris.size() == 0) {
                fragment.instructionLayout.setVisibility(View.VISIBLE);
                fragment.instructionText.setText(fragment.getResources().getString(R.string.instruction_for_pictures) + "\n" + fragment.getResources().getString(R.string.instruction_for_pictures1));
            } else if (fragment.pictureUris.size() <= 2) {
                fragment.instructionLayout.setVisibility(View.VISIBLE);
                fragment.instructionText.setText(fragment.getResources().getString(R.string.instruction_for_options));
            } else {
                fragment.instructionLayout.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
