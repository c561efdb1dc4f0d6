/*
 * Reacts to a tap on a background grid item by picking the drawable named "btxt" plus the tapped
 * position, tiling it to editText's current size and showing it in bgPreview of the QuoreText it
 * holds.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import dorlenor.touchbar.babyphotoeditor.QuoreText;

public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    public final QuoreText quoreText;

    public BackgroundItemClickListener(QuoreText quoreText) {
        this.quoreText = quoreText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        quoreText.bgPreview.setVisibility(View.VISIBLE);
        // Position 3, for example, gives "btxt3"; getIdentifier returns 0 when no drawable has
        // that name.
        String bgDrawable = "btxt" + String.valueOf(position);
        int bgResId = quoreText.getResources().getIdentifier(bgDrawable, "drawable", quoreText.getPackageName());
        quoreText.bgDrawable = bgDrawable;
        // Clearing bgColor marks the drawable, not a picked colour, as the current background.
        quoreText.bgColor = 0;
        Bitmap bitmap = ImageUtils.createTiledBitmap(quoreText, bgResId, quoreText.editText.getWidth(), quoreText.editText.getHeight());
        quoreText.bgPreview.setImageBitmap(bitmap);
    }
}
