package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Wraps one showPanelFor call so it can run later from whatever queue this Runnable is posted to.
 */
public class DeferredSelectionRunnable implements Runnable {
    public final CreatePictureActivity activity;
    public final StickerView2 item;

    public DeferredSelectionRunnable(CreatePictureActivity activity, StickerView2 stickerView2) {
        this.activity = activity;
        this.item = stickerView2;
    }

    public void run() {
        this.activity.showPanelFor(this.item);
    }
}
