// Stand-in for uz.shift.colorpicker.LineColorPicker (ShiftColorPicker, not served).
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal colour cells; touching a cell selects its colour (drawn full height, the others
 * inset) and tells the listener when the selection changes. Only colours of the palette can be
 * selected.
 */
public class LineColorPicker extends View {
    private int[] colors = new int[1];
    private int selectedColor = colors[0];
    private boolean isColorSelected = false;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (!contains(selectedColor)) {
            selectedColor = colors[0];
        }
        invalidate();
    }

    public int[] getColors() {
        return colors;
    }

    /** Returns the selected colour (the first of the palette until one is selected). */
    public int getColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        if (!contains(color)) {
            return;
        }
        if (!isColorSelected || selectedColor != color) {
            selectedColor = color;
            isColorSelected = true;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private boolean contains(int color) {
        for (int paletteColor : colors) {
            if (paletteColor == color) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) colors.length;
        int inset = Math.round(getHeight() * 0.08f);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            boolean selected = isColorSelected && colors[i] == selectedColor;
            canvas.drawRect(i * cell, selected ? 0 : inset, (i + 1) * cell,
                    selected ? getHeight() : getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (getWidth() > 0) {
                int index = (int) (event.getX() * colors.length / getWidth());
                setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }
}
