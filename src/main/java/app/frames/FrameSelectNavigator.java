package app.frames;

import android.content.Intent;

import ads.AdManager;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.FrameSelectActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

/**
 * Navigation callback handed to AdManager. onComplete opens PortrateEditActivity from the frame
 * selection screen.
 */
public class FrameSelectNavigator implements AdManager.NavigationCallback {
    public final FrameSelectActivity activity;

    public FrameSelectNavigator(FrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent createStick = new Intent(activity, PortrateEditActivity.class);
        activity.startActivity(createStick);
    }
}
