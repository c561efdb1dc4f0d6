/*
 * Opens a colour picker seeded with QuoreText's current bgColor; confirming stores the colour and
 * paints it behind bgPreview, while cancelling changes nothing.
 */
package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.QuoreText;
import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorPickerClickListener implements View.OnClickListener {
    public final QuoreText quoreText;

    public ColorPickerClickListener(QuoreText quoreText) {
        this.quoreText = quoreText;
    }

    @Override
    public void onClick(View v) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(quoreText, quoreText.bgColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog picker, int color) {
                // Setting bgDrawable to "0" and removing the bitmap undoes a tiled drawable chosen
                // by BackgroundItemClickListener, so the plain colour shows through.
                quoreText.bgDrawable = "0";
                quoreText.bgColor = color;
                quoreText.bgPreview.setImageBitmap(null);
                quoreText.bgPreview.setBackgroundColor(quoreText.bgColor);
                quoreText.bgPreview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(AmbilWarnaDialog picker) {
                // User cancelled the dialog
            }
        });
        colorPickerDialog.show();
    }
}
