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

/**
 * TextView that picks the largest text size between a minimum and a maximum that fits the content
 * area within the line limit.
 */
public class AutoResizeTextView extends AppCompatTextView {
    public final RectF textBounds = new RectF();
    public boolean autoSizeEnabled;
    public final BoundsHolder sizeTester;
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

    public AutoResizeTextView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context ctx, AttributeSet attrs, int default_Style) {
        super(ctx, attrs, default_Style);
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingAdd = 0.0F;
        // Stays false until the size tester and paint exist. Overrides called by the superclass
        // constructor then reach resizeText and return early.
        this.autoSizeEnabled = false;
        // Unit 2 is scaled pixels, so the default floor is 12sp.
        this.minTextSize = TypedValue.applyDimension(2, 12.0F, this.getResources().getDisplayMetrics());
        this.maxTextSize = this.getTextSize();
        this.textPaint = new TextPaint(this.getPaint());
        // The superclass constructor may already have set maxLines through the setLines or
        // setMaxLines overrides. A value of 0 means unset, and -1 means no line limit.
        if (this.maxLines == 0) {
            this.maxLines = -1;
        }

        this.sizeTester = new BoundsHolder() {
            public final RectF bounds = new RectF();

            @Override
            public int testSize(int suggestedSize) {
                AutoResizeTextView.this.textPaint.setTextSize(suggestedSize);
                TransformationMethod transformationMethod = AutoResizeTextView.this.getTransformationMethod();
                String source = (transformationMethod != null
                        ? transformationMethod.getTransformation(AutoResizeTextView.this.getText(), AutoResizeTextView.this)
                        : AutoResizeTextView.this.getText()).toString();
                // Single line: the text needs one font-spacing of height and its full measured
                // width.
                if (AutoResizeTextView.this.getMaxLines() == 1) {
                    this.bounds.bottom = AutoResizeTextView.this.textPaint.getFontSpacing();
                    this.bounds.right = AutoResizeTextView.this.textPaint.measureText(source);
                } else {
                    StaticLayout layout = new StaticLayout(source, AutoResizeTextView.this.textPaint, AutoResizeTextView.this.contentWidth, Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.this.lineSpacingMultiplier, AutoResizeTextView.this.lineSpacingAdd, true);
                    // Laying out into more lines than allowed counts as not fitting.
                    if (AutoResizeTextView.this.getMaxLines() != -1 && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                        return 1;
                    }

                    this.bounds.bottom = (float) layout.getHeight();
                    int maxWidth = -1;
                    int widthLimit = layout.getLineCount();

                    for (int widthLine = 0; widthLine < widthLimit; ++widthLine) {
                        int end = layout.getLineEnd(widthLine);
                        // A line that ends without a space, hyphen or line break splits a word, so
                        // this size is rejected. The last line is exempt.
                        if (widthLine < widthLimit - 1 && end > 0 && !AutoResizeTextView.this.isWordSeparator(source.charAt(end - 1))) {
                            return 1;
                        }

                        // The text's width is that of its widest line.
                        if (maxWidth < layout.getLineRight(widthLine) - layout.getLineLeft(widthLine)) {
                            maxWidth = (int) layout.getLineRight(widthLine) - (int) layout.getLineLeft(widthLine);
                        }
                    }

                    this.bounds.right = (float) maxWidth;
                }

                this.bounds.offsetTo(0.0F, 0.0F);
                return textBounds.contains(this.bounds) ? -1 : 1;
            }
        };

        this.autoSizeEnabled = true;
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);
        // Only a real change in dimensions triggers a new fit.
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

    public void setMinTextSize(float min_text_size) {
        this.minTextSize = min_text_size;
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
        // Only the upper bound changes, given in scaled pixels (unit 2) as for TextView. The size
        // actually applied is chosen by resizeText.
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
                // Trial sizes go to a fresh copy, so the view's own paint stays untouched and the
                // copy picks up the current typeface.
                this.textPaint = new TextPaint(this.getPaint());
                this.textBounds.right = (float) this.contentWidth;
                this.textBounds.bottom = (float) height_limit;

                int low = min_size;
                // Example: a min of 12 and a max of 20 give a search range of 12..19. If the max
                // is not above the min, the loop is skipped and the min is applied.
                int high = (int) this.maxTextSize - 1;
                int best = min_size;

                // Binary search over text sizes between the minimum and the maximum.
                while (low <= high) {
                    // Addition binds before >>>, so this is (low + high) / 2.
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

                // Unit 0 is pixels. Calling super skips this class's override, which would reset
                // maxTextSize and start another resize.
                super.setTextSize(0, (float) best);
            }
        }
    }

    public interface BoundsHolder {
        // Returns -1 when the text fits the available space at the given size, 1 otherwise.
        int testSize(int suggestedSize);
    }
}
