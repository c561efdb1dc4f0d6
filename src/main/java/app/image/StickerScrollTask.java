package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Scrolling the stickers in their holder
 *
 */
public class StickerScrollTask implements Runnable {
    public final CreatePictureActivity activity;

    public StickerScrollTask(CreatePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // lastView is read at run time, so the target set last before running is the
        // one scrolled to.
        activity.stickerScrollView(activity.lastView);
    }
}
