package app.image;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Scrolls the sticker scroll view
 * 
 * 
 */
public class StickerScrollRunnable implements Runnable {

	public final CreatePictureActivity activity;

	public StickerScrollRunnable(CreatePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// lastView is read when this runs, not when it is posted, so the latest target
		// is used.
		activity.stickerScrollView(activity.lastView);
	}
}
