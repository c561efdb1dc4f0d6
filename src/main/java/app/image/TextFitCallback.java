package app.image;

import android.graphics.RectF;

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
}
