/*
 * Item-click listener for a swatch grid. It parses the hex string at the tapped position in
 * colorHexes and passes it to QuoreText.applyColor with mode 2, unlike the mode 1 of the other
 * swatch listener.
 */
package app.image;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import dorlenor.touchbar.babyphotoeditor.QuoreText;

/**
 * Applies the tapped color to the text with mode 2.
 */
public class TextColorSelectMode2Listener implements AdapterView.OnItemClickListener {
    public final QuoreText text;
    public final ColorSwatchAdapter colors;

    public TextColorSelectMode2Listener(QuoreText quoreText, ColorSwatchAdapter colorAdapter) {
        text = quoreText;
        colors = colorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes colorHexes directly, so the array must cover every grid item.
        text.applyColor(Color.parseColor(colors.colorHexes[position]), 2);
    }
}
