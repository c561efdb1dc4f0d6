package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Once layout is finished, stores the anchor view's top position on screen.
 */
public class PostLayoutRunnable implements Runnable {

    public final CreatePictureActivity activity;

    public PostLayoutRunnable(CreatePictureActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Posting to the anchor view delays the read until pending layout is done, when its screen
        // position is meaningful.
        activity.scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] iArr = new int[2];
                activity.scrollView.getLocationOnScreen(iArr);
                activity.scrollTopY = iArr[1];
            }
        });
    }
}
