/*
 * Callback contract that reports a selected item's position to its implementer.
 */
package stickers;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
