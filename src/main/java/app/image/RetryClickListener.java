/*
 * On a dialog button press, dismisses the dialog, resets the ViewSticker's pending download count
 * and collected results, and starts ViewSticker.downloadStickers again for the same sticker.
 */
package app.image;

import android.content.DialogInterface;

import dorlenor.touchbar.babyphotoeditor.ViewSticker;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final ViewSticker sticker;

    public RetryClickListener(ViewSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // the results of the failed round are not counted again
        sticker.pendingDownloads = 0;
        sticker.downloadResults.clear();
        ViewSticker.downloadStickers(sticker);
    }
}
