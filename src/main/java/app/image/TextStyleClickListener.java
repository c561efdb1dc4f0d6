package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.QuoreText;
import x7.g_2;

/**
 * Opens a color dialog seeded with the current shadow color. The chosen color is passed to
 * applyColor with 2. Cancel leaves everything unchanged.
 */
public class TextStyleClickListener implements View.OnClickListener {

    public final QuoreText quoreText;

    public TextStyleClickListener(QuoreText quoreText) {
        this.quoreText = quoreText;
    }

    @Override
    public void onClick(View view) {

        g_2 dialog = new g_2(quoreText, quoreText.shadowColor, new g_2.a() {
            @Override
            public void a(g_2 picker, int color) {
                quoreText.applyColor(color, 2);
            }

            @Override
            public void b(g_2 picker) {
            }
        });

        dialog.a.show();
    }
}
