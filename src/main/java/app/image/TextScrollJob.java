package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class TextScrollJob implements Runnable {
    public final CreatePictureActivity activity;

    public TextScrollJob(CreatePictureActivity activity2) {
        activity = activity2;
    }

    @Override
    public void run() {
        activity.textScrollView(activity.lastView);
    }
}
