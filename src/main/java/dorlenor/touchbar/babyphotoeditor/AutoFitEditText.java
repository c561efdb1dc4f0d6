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

    public AutoFitEditText(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        // Stays false until the size tester and paint exist, so overrides called by the superclass
        // constructor return early from resizeText.
        this.autoSizeEnabled = false;
        // Unit 2 is scaled pixels, so the default floor is 12sp.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, this.getResources().getDisplayMetrics());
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
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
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
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.resizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.maxLines = singleLine ? 1 : -1;
        this.resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // Only the upper bound changes, in scaled pixels (unit 2) as for TextView; resizeText
        // chooses the size applied.
        this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, this.getResources().getDisplayMetrics());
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
            int minSize = (int) this.minTextSize;
            int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.contentWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            // Before the first measure the width is zero or less, and no size is applied.
            if (this.contentWidth > 0) {
                this.textPaint = new TextPaint(this.getPaint());
                this.textBounds.right = this.contentWidth;
                this.textBounds.bottom = heightLimit;

                int low = minSize;
                int high = (int) this.maxTextSize - 1;
                int best = minSize;

                // Binary search over text sizes between the minimum and the maximum.
                while (low <= high) {
                    int middle = low + high >>> 1;
                    int fitResult = this.sizeTester.testSize(middle);

                    if (fitResult < 0) {
                        best = low;
                        low = middle + 1;
                    } else {
                        if (fitResult <= 0) {
                            best = middle;
                            break;
                        }

                        high = middle - 1;
                        best = Math.max(high, minSize);
                    }
                }

                // Unit 0 is pixels; super skips this class's override, which would reset
                // maxTextSize.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            }
        }
    }

    public interface FitCallback {
        // Returns -1 when the text fits the available space at the given size, 1 otherwise.
        int testSize(int suggestedSize);
    }
}
