package stickers;

/**
 * Callback of the sticker grids: the hosting activity learns which sticker was tapped, by its
 * position in the grid and the grid's category code.
 */
public interface OnStickerSelectedListener {
    void onStickerSelected(int position, int category);
}
