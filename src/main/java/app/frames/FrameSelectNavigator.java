package app.frames;

import android.content.Intent;

import ads.AdManager;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.FrameSelectActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.CropImgActivity;

/**
 * Navigation callback handed to AdManager. onComplete opens the crop screen for the picked photo
 * from the frame selection screen; its done opens PortrateEditActivity.
 */
public class FrameSelectNavigator implements AdManager.NavigationCallback {
    public final FrameSelectActivity activity;

    public FrameSelectNavigator(FrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent cropIntent = new Intent(activity, CropImgActivity.class);
        activity.startActivity(cropIntent);
    }
}
