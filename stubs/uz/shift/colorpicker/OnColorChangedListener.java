// Stand-in for uz.shift.colorpicker.OnColorChangedListener (ShiftColorPicker, not served).
package uz.shift.colorpicker;

/**
 * Told the colour a LineColorPicker switches to.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
