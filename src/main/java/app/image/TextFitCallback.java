package app.image;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

import dorlenor.touchbar.babyphotoeditor.AutoFitEditText;

/**
 * Fit callback for an {@link AutoFitEditText}.
 */
public class TextFitCallback implements AutoFitEditText.FitCallback
{

        public final AutoFitEditText editText;

        /**
         * Reusable rectangle for the text geometry.
         **/
        public final RectF bounds;

        /**
         * bounds is final, so one RectF instance serves for the callback's whole lifetime.
         */
        public TextFitCallback(AutoFitEditText editText)
        {
            this.editText = editText;
            this.bounds = new RectF();
        }

        /**
         * Lays the text out at the suggested size and compares it with the editor's content area.
         * Returns -1 when it fits, 1 when it is too big, has too many lines or splits a word.
         */
        @Override
        public int testSize(int suggestedSize)
        {
            editText.textPaint.setTextSize(suggestedSize);
            TransformationMethod transformationMethod = editText.getTransformationMethod();
            String source = (transformationMethod != null
                    ? transformationMethod.getTransformation(editText.getText(), editText)
                    : editText.getText()).toString();
            // Single line: one font-spacing of height and the full measured width.
            if (editText.getMaxLines() == 1) {
                this.bounds.bottom = editText.textPaint.getFontSpacing();
                this.bounds.right = editText.textPaint.measureText(source);
            } else {
                StaticLayout layout = new StaticLayout(source, editText.textPaint, editText.contentWidth, Layout.Alignment.ALIGN_NORMAL, editText.lineSpacingMultiplier, editText.lineSpacingAdd, true);
                if (editText.getMaxLines() != -1 && layout.getLineCount() > editText.getMaxLines()) {
                    return 1;
                }

                this.bounds.bottom = layout.getHeight();
                int maxWidth = -1;
                int lineCount = layout.getLineCount();

                for (int line = 0; line < lineCount; ++line) {
                    int end = layout.getLineEnd(line);
                    // A line that ends inside a word rejects this size; the last line is exempt.
                    if (line < lineCount - 1 && end > 0 && !editText.isWordSeparator(source.charAt(end - 1))) {
                        return 1;
                    }

                    if (maxWidth < layout.getLineRight(line) - layout.getLineLeft(line)) {
                        maxWidth = (int) layout.getLineRight(line) - (int) layout.getLineLeft(line);
                    }
                }

                this.bounds.right = maxWidth;
            }

            this.bounds.offsetTo(0.0F, 0.0F);
            return editText.textBounds.contains(this.bounds) ? -1 : 1;
        }
}
