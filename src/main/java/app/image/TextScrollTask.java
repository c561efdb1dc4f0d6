package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * When run, passes the activity's lastView to its textScrollView.
 */
public class TextScrollTask implements Runnable {
    public final CreatePictureActivity activity;

    public TextScrollTask(CreatePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.textScrollView(this.activity.lastView);
    }
}
