/*
 * When run, calls the activity's textScrollView with its lastView, reading lastView at run time
 * rather than at construction.
 */
package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class TextScrollJob implements Runnable {
    public final CreatePictureActivity activity;

    public TextScrollJob(CreatePictureActivity createPictureActivity) {
        activity = createPictureActivity;
    }

    @Override
    public void run() {
        activity.textScrollView(activity.lastView);
    }
}
