package dorlenor.touchbar.babyphotoeditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.image.TextFitCallback;

/**
 * EditText twin of {@link AutoResizeTextView}: while the user types, it picks the largest text size
 * between a minimum and a maximum that fits the content area within the line limit. The fit test
 * is done by a {@link FitCallback} ({@link TextFitCallback}).
 */
public class AutoFitEditText extends AppCompatEditText {
    public final RectF textBounds = new RectF();
    public boolean autoSizeEnabled;
    public final FitCallback sizeTester;
    public float lineSpacingMultiplier;
    public float lineSpacingAdd;
    public float maxTextSize;
    public float minTextSize;
    public TextPaint textPaint;
    public int contentWidth;
    public int maxLines;

    public boolean isWordSeparator(char ch) {
        return ch == ' ' || ch == '-' || ch == '\n';
    }

    public AutoFitEditText(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, android.R.attr.editTextStyle);
    }

    public AutoFitEditText(Context ctx, AttributeSet attrs, int default_Style) {
        super(ctx, attrs, default_Style);
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        // Stays false until the size tester and paint exist, so overrides called by the superclass
        // constructor return early from resizeText.
        this.autoSizeEnabled = false;
        // Unit 2 is scaled pixels, so the default floor is 12sp.
        this.minTextSize = TypedValue.applyDimension(2, 12.0F, this.getResources().getDisplayMetrics());
        this.maxTextSize = this.getTextSize();
        this.textPaint = new TextPaint(this.getPaint());
        // 0 means unset, -1 means no line limit.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }

        this.sizeTester = new TextFitCallback(this);

        this.autoSizeEnabled = true;
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);
        if (width != old_width || height != old_height) {
            this.resizeText();
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        this.resizeText();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.resizeText();
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        super.setLineSpacing(add, multiplier);
        this.lineSpacingMultiplier = multiplier;
        this.lineSpacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.resizeText();
    }

    @Override
    public void setMaxLines(int max_lines) {
        super.setMaxLines(max_lines);
        this.maxLines = max_lines;
        this.resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.resizeText();
    }

    @Override
    public void setSingleLine(boolean single_line) {
        super.setSingleLine(single_line);
        this.maxLines = single_line ? 1 : -1;
        this.resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // Only the upper bound changes, in scaled pixels (unit 2) as for TextView; resizeText
        // chooses the size applied.
        this.maxTextSize = TypedValue.applyDimension(2, size, this.getResources().getDisplayMetrics());
        this.resizeText();
    }

    @Override
    public void setTextSize(int units, float size) {
        Context context = this.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        this.maxTextSize = TypedValue.applyDimension(units, size, resources.getDisplayMetrics());
        this.resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.resizeText();
    }

    public final void resizeText() {
        if (this.autoSizeEnabled) {
            int min_size = (int) this.minTextSize;
            int height_limit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.contentWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            // Before the first measure the width is zero or less, and no size is applied.
            if (this.contentWidth > 0) {
                this.textPaint = new TextPaint(this.getPaint());
                this.textBounds.right = (float) this.contentWidth;
                this.textBounds.bottom = (float) height_limit;

                int low = min_size;
                int high = (int) this.maxTextSize - 1;
                int best = min_size;

                // Binary search over text sizes between the minimum and the maximum.
                while (low <= high) {
                    int middle = low + high >>> 1;
                    int top = this.sizeTester.testSize(middle);

                    if (top < 0) {
                        best = low;
                        low = middle + 1;
                    } else {
                        if (top <= 0) {
                            best = middle;
                            break;
                        }

                        high = middle - 1;
                        best = Math.max(high, min_size);
                    }
                }

                // Unit 0 is pixels; super skips this class's override, which would reset
                // maxTextSize.
                super.setTextSize(0, (float) best);
            }
        }
    }

    public interface FitCallback {
        // Returns -1 when the text fits the available space at the given size, 1 otherwise.
        int testSize(int suggestedSize);
    }
}
