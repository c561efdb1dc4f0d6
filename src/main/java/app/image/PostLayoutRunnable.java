/*
 * Defers in two steps: run() posts a second task to scrollView, and that task writes scrollView's
 * on-screen y coordinate into activity.scrollTopY, discarding x.
 */
package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Once layout is finished, stores the anchor view's top position on screen.
 */
public class PostLayoutRunnable implements Runnable {

    public final CreatePictureActivity activity;

    public PostLayoutRunnable(CreatePictureActivity createPictureActivity) {
        activity = createPictureActivity;
    }

    @Override
    public void run() {
        // The inner post pushes the read to a later main-thread pass, after pending layout work.
        activity.scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                activity.scrollView.getLocationOnScreen(location);
                activity.scrollTopY = location[1];
            }
        });
    }
}
