/*
 * Turns a tapped swatch into a solid background: it parses the hex string at the tapped position,
 * stores it as the text's bgColor and shows it in the preview.
 */
package app.image;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import dorlenor.touchbar.babyphotoeditor.QuoreText;

/**
 * Sets the background color.
 */
public class ColorSelectListener implements AdapterView.OnItemClickListener {

    public final QuoreText text;
    public final ColorSwatchAdapter colors;

    public ColorSelectListener(QuoreText quoreText, ColorSwatchAdapter colorAdapter) {
        text = quoreText;
        colors = colorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        text.bgDrawable = "0";
        // Color.parseColor throws IllegalArgumentException on a malformed entry, and by that point
        // bgDrawable has already been reset.
        text.bgColor = Color.parseColor(colors.colorHexes[position]);

        // Clearing the bitmap leaves only the background color, set next, visible in the preview.
        text.bgPreview.setImageBitmap(null);
        text.bgPreview.setBackgroundColor(text.bgColor);
        text.bgPreview.setVisibility(View.VISIBLE);
    }
}
