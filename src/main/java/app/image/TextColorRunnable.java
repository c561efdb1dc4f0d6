package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Posted after a text colour came back from the colour-from-picture screen: shows the panel for the
 * view and moves the matching line picker to the new colour.
 */
public class TextColorRunnable implements Runnable {
    public final CreatePictureActivity activity;
    public final View view;

    public TextColorRunnable(CreatePictureActivity createPictureActivity, View view) {
        this.activity = createPictureActivity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.showPanelFor(view);
        activity.textColorPicker.setSelectedColor(((StickerView) view).getTextColor());
    }
}
