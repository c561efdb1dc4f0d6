/*
 * Opens an AmbilWarnaDialog color picker that starts at the text's current textColor. Confirming
 * applies the chosen color to the text with mode 1, and cancelling changes nothing.
 */
package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.QuoreText;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Launches color picker.
 */
public class ColorDialogClickListener implements View.OnClickListener {

    public final QuoreText text;

    public ColorDialogClickListener(QuoreText quoreText) {
        text = quoreText;
    }

    @Override
    public void onClick(View v) {
        // The QuoreText is passed as the dialog's Context argument, so it has to be usable as one.
        AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(text, text.textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        text.applyColor(color, 1);
                    }
                });
        colorDialog.show();
    }
}
