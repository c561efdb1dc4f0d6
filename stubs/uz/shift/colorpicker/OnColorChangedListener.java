package uz.shift.colorpicker;

/**
 * Stand-in for uz.shift.colorpicker.OnColorChangedListener (ShiftColorPicker, not served): told
 * the colour a LineColorPicker switches to.
 */
public interface OnColorChangedListener {
    void onColorChanged(int c);
}
