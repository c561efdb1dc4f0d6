/*
 * Wraps a view's context in a ContextThemeWrapper for its materialThemeOverlay attribute. It then
 * reapplies the view's own theme attribute on top, so that theme still overrides the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import dorlenor.touchbar.babyphotoeditor.R;

public class ThemeOverlayHelper {

    public static final int[] androidThemeAttrs = new int[] {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = new int[] {R.attr.materialThemeOverlay};

    /**
     * Returns the context unchanged when no overlay is set, or when it is already an
     * ContextThemeWrapper for the same overlay, so one overlay is never wrapped twice.
     */
    public static Context wrapWithThemeOverlay(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The overlay is resolved through the default style attribute and resource, so a style can
        // supply it as well as the XML attributes.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int materialThemeOverlayId = typedArray.getResourceId(0, 0);
        // A TypedArray must be recycled once read, and the variable is reassigned below for the
        // second lookup.
        typedArray.recycle();

        boolean createNewContextWrapper =
                materialThemeOverlayId != 0
                        && !(context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId);

        if (!createNewContextWrapper) {
            return context;
        }

        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(context, materialThemeOverlayId);

        // This lookup uses only the attributes given, with no default style.
        typedArray = context.obtainStyledAttributes(attrs, androidThemeAttrs);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // The platform theme attribute wins; the app's theme attribute is used only when the
        // platform one is unset.
        int themeId = androidThemeId != 0 ? androidThemeId : appThemeId;
        if (themeId != 0) {
            // With force set to true, values from the view's theme replace those the overlay
            // already set.
            contextThemeWrapper.getTheme().applyStyle(themeId, true);
        }
        return contextThemeWrapper;
    }
}
