/*
 * Opens a colour picker that starts from QuoreText's shadowColor and, on confirm, passes the
 * chosen colour to applyColor with 2 as its second argument; cancelling changes nothing.
 */
package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.QuoreText;
import yuku.ambilwarna.AmbilWarnaDialog;

public class TextStyleClickListener implements View.OnClickListener {

    public final QuoreText quoreText;

    public TextStyleClickListener(QuoreText quoreText) {
        this.quoreText = quoreText;
    }

    @Override
    public void onClick(View view) {

        // Each click builds a new dialog, so it always starts from the shadowColor current at that
        // moment.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(quoreText, quoreText.shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog picker, int color) {
                quoreText.applyColor(color, 2);
            }

            @Override
            public void onCancel(AmbilWarnaDialog picker) {
            }
        });

        dialog.show();
    }
}
