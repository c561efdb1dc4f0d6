/*
 * Shows the control items of the editor's current sticker when the view this listener is attached
 * to is clicked.
 */
package app.frames;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

public class ShowControlsClickListener implements View.OnClickListener {
    public final PortrateEditActivity activity;

    public ShowControlsClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // currentSticker is read at click time, so this acts on the sticker
        // PortraitStickerClickListener added most recently.
        activity.currentSticker.setControlItemsHidden(false);
    }
}
