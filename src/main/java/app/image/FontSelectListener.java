package app.image;

import android.view.View;
import android.widget.AdapterView;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Applies the chosen font only to StickerView children of stickerContainer whose border is
 * visible. Other children keep their font. The position is stored in the adapter so the selection
 * is highlighted.
 */
public class FontSelectListener implements AdapterView.OnItemClickListener {
    public final CreatePictureActivity activity;

    public FontSelectListener(CreatePictureActivity createPictureActivity) {
        this.activity = createPictureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get the selected font name and store it in the activity
        String fontName = activity.selectedFontName = activity.fontAdapter.fontNames[position];
        // Apply the font to every sticker whose border is shown
        int childCount = CreatePictureActivity.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = CreatePictureActivity.stickerContainer.getChildAt(i);
            if (v instanceof StickerView) {
                StickerView st = (StickerView) v;
                if (st.getBorderVisbilty()) {
                    st.setTextFont(fontName);
                }
            }
        }
        // Update the adapter
        activity.fontAdapter.selectedPosition = position;
        activity.fontAdapter.notifyDataSetChanged();
    }
}
