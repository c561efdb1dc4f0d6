package image;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import dorlenor.touchbar.babyphotoeditor.CreateFrameActivity;
import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Runs when the save dialog closes. After a successful save it tells the user and opens the new
 * frame in the picture editor: user frames are listed newest first, so it is index 0 of "USER".
 * After a failed save the screen stays open.
 */
public class FrameDismissListener implements DialogInterface.OnDismissListener {

    public final CreateFrameActivity activity;

    public FrameDismissListener(CreateFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (SaveFrameTask.savedId == -1) return;
        Toast.makeText(activity, activity.getResources().getString(R.string.frame_saved),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, CreatePictureActivity.class);
        intent.putExtra("loadUserFrame", true).putExtra("index", 0).putExtra("categoryName", "USER");
        activity.startActivity(intent);
        activity.finish();
    }
}
