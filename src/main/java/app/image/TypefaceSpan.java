/*
 * Span that draws and measures the text it covers in the given typeface with fake bold. Both are
 * applied in updateMeasureState as well, so the measured width matches the drawn width.
 */
package app.image;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setFakeBoldText(true);
        tp.setTypeface(this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setFakeBoldText(true);
        tp.setTypeface(this.typeface);
    }

}
