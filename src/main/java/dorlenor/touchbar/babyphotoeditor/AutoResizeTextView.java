/*
 * Text view that picks the largest text size at which its text fits its content box. Changes to
 * size, text, line limits, caps, typeface or minimum size call resizeText. resizeText
 * binary-searches integer pixel sizes from minTextSize up to below maxTextSize and asks sizeTester
 * about each one. The tester lays the text out on a copied TextPaint, as one measured line or as a
 * StaticLayout wrapped to contentWidth. It rejects sizes that exceed maxLines, split a word or
 * overflow textBounds, which resizeText fills in just before searching.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * The available content box in pixels (right is width, bottom is height) that tested bounds
     * must fit inside.
     */
    public final RectF textBounds = new RectF();
    /**
     * Keeps its default false while the super constructor runs, so resizeText calls made from
     * there return before sizeTester exists.
     */
    public boolean autoSizeEnabled;
    public final SizeTester sizeTester;
    /**
     * Mirrored from setLineSpacing so that StaticLayout wraps with the same spacing as the view.
     */
    public float lineSpacingMultiplier;
    public float lineSpacingAdd;
    /**
     * Upper bound in pixels. The search starts at maxTextSize - 1, so this value itself is never
     * tried.
     */
    public float maxTextSize;
    /**
     * Lower bound in pixels. It is the result whenever no larger size fits.
     */
    public float minTextSize;
    /**
     * Copy of the view's paint, so trial sizes never change the displayed paint.
     */
    public TextPaint textPaint;
    /**
     * Wrapping width: the measured width minus the left and right compound padding.
     */
    public int contentWidth;
    /**
     * -1 means no line limit, and 1 switches the tester to a single unwrapped line.
     */
    public int maxLines;

    /**
     * A line ending just after one of these characters does not split a word.
     */
    public boolean isWordSeparator(char ch) {
        return ch == ' ' || ch == '-' || ch == '\n';
    }

    public AutoResizeTextView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        this.autoSizeEnabled = false;
        // 12sp converted with the current display metrics, e.g. 24px at a density scale of 2.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, this.getResources().getDisplayMetrics());
        this.maxTextSize = this.getTextSize();
        this.textPaint = new TextPaint(this.getPaint());
        // setMaxLines may already have stored a value during the super constructor. A remaining 0
        // is treated as unset and becomes -1, meaning unlimited.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }

        this.sizeTester = new SizeTester() {
            public final RectF bounds = new RectF();

            @Override
            public int testSize(int suggestedSize) {
                AutoResizeTextView.this.textPaint.setTextSize(suggestedSize);
                // Measures the text as it is shown, e.g. upper-cased when all caps installs a
                // transformation.
                TransformationMethod transformationMethod = AutoResizeTextView.this.getTransformationMethod();
                String source = (transformationMethod != null
                        ? transformationMethod.getTransformation(AutoResizeTextView.this.getText(), AutoResizeTextView.this)
                        : AutoResizeTextView.this.getText()).toString();
                // In single-line mode the height is one line's font spacing and the width is the
                // whole text's width, with no wrapping.
                if (AutoResizeTextView.this.getMaxLines() == 1) {
                    this.bounds.bottom = AutoResizeTextView.this.textPaint.getFontSpacing();
                    this.bounds.right = AutoResizeTextView.this.textPaint.measureText(source);
                } else {
                    StaticLayout layout = new StaticLayout(source, AutoResizeTextView.this.textPaint, AutoResizeTextView.this.contentWidth, Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.this.lineSpacingMultiplier, AutoResizeTextView.this.lineSpacingAdd, true);
                    // More lines than allowed means this size is too big.
                    if (AutoResizeTextView.this.getMaxLines() != -1 && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                        return 1;
                    }

                    this.bounds.bottom = layout.getHeight();
                    int maxWidth = -1;
                    int lineCount = layout.getLineCount();

                    for (int line = 0; line < lineCount; ++line) {
                        int end = layout.getLineEnd(line);
                        // A line that ends without a space, hyphen or line break splits a word, so
                        // this size is rejected. The last line is exempt.
                        if (line < lineCount - 1 && end > 0 && !AutoResizeTextView.this.isWordSeparator(source.charAt(end - 1))) {
                            return 1;
                        }

                        // Keeps the widest line, truncating each edge to int before subtracting.
                        if (maxWidth < layout.getLineRight(line) - layout.getLineLeft(line)) {
                            maxWidth = (int) layout.getLineRight(line) - (int) layout.getLineLeft(line);
                        }
                    }

                    this.bounds.right = maxWidth;
                }

                // textBounds starts at 0,0, so anchoring here makes contains compare width and
                // height only.
                this.bounds.offsetTo(0.0F, 0.0F);
                return textBounds.contains(this.bounds) ? -1 : 1;
            }
        };

        // Enabled only now, once sizeTester and the paint exist.
        this.autoSizeEnabled = true;
    }

    @Override
    public int getMaxLines() {
        // The tracked field rather than TextView's value, so -1 signals no limit.
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a real change of size starts a new search.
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
        // No resizeText here: new spacing is used from the next resize on.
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

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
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
        // Only the upper bound changes, given in scaled pixels (unit 2) as for TextView. The size
        // actually applied is chosen by resizeText.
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

        // Converted from the given unit to pixels. System metrics are used when there is no
        // context.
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
            // Also does nothing while contentWidth is not positive, e.g. before the first measure.
            int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.contentWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            if (this.contentWidth > 0) {
                this.textPaint = new TextPaint(this.getPaint());
                this.textBounds.right = this.contentWidth;
                this.textBounds.bottom = heightLimit;

                int low = minSize;
                int high = (int) this.maxTextSize - 1;
                int best = minSize;

                // Binary search over text sizes between the minimum and the maximum.
                while (low <= high) {
                    // The sum is halved with an unsigned shift, so it stays non-negative even if
                    // low + high overflows.
                    int middle = low + high >>> 1;
                    int fitResult = this.sizeTester.testSize(middle);

                    if (fitResult < 0) {
                        best = low;
                        low = middle + 1;
                    } else {
                        // A result of 0 would count as an exact fit and end the search. This
                        // tester only returns -1 or 1.
                        if (fitResult <= 0) {
                            best = middle;
                            break;
                        }

                        high = middle - 1;
                        // After a miss, best drops to the new upper bound, clamped so text that
                        // never fits ends at minTextSize.
                        best = Math.max(high, minSize);
                    }
                }

                // Calls super directly in pixels: the overridden setTextSize would overwrite
                // maxTextSize and search again.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            }
        }
    }

    /**
     * Queried by resizeText once per trial size.
     */
    public interface SizeTester {
        // Returns -1 when the text fits the available space at the given size, 1 otherwise.
        int testSize(int suggestedSize);
    }
}
