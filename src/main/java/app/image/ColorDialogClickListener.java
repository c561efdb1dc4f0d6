package app.image;

import android.view.View;

import colorpicker.ColorPickerDialog;
import dorlenor.touchbar.babyphotoeditor.QuoreText;

/**
 * Launches color picker.
 */
public class ColorDialogClickListener implements View.OnClickListener {

    public final QuoreText text;

    public ColorDialogClickListener(QuoreText t) {
        text = t;
    }

    /**
     * Opens the picker with the current text color. A chosen color is applied in mode 1;
     * cancelling leaves the text unchanged.
     */
    @Override
    public void onClick(View v) {
        ColorPickerDialog d = new ColorPickerDialog(text, text.textColor,
                new ColorPickerDialog.ColorPickerCallback() {

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }

                    @Override
                    public void onColorSelected(ColorPickerDialog dialog, int color) {

                        text.applyColor(color, 1);
                    }
                });
        d.dialog.show();
    }
}
