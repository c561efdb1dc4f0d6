/*
 * Wraps the editor activity so it can be passed wherever a ColorTapListener.TapTarget is expected.
 */
package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class ActivityHolder implements ColorTapListener.TapTarget {
    public final CreatePictureActivity activity;

    public ActivityHolder(CreatePictureActivity createPictureActivity) {
        this.activity = createPictureActivity;
    }
}
