/*
 * On a dialog button press, dismisses the dialog and then calls finish on the ViewSticker passed
 * to the constructor.
 */
package app.image;

import android.content.DialogInterface;

import dorlenor.touchbar.babyphotoeditor.ViewSticker;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final ViewSticker sticker;

    public ExitClickListener(ViewSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sticker.finish();
    }
}
