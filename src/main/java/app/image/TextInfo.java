/*
 * Mutable record of a text sticker: its text, font, colors, alphas, shadow, background, position,
 * size, rotation, layer and template id. FrameGestureListener copies most of these fields into the
 * edit Intent.
 */
package app.image;

import androidx.core.view.ViewCompat;

public class TextInfo {
    public int bgAlpha = 255;
    public int bgColor = 0;
    public String bgDrawable = "0";
    public String fontName = "default";
    public int fontStyle = 1;
    public int height;
    public int layer;
    public String type = "";
    public int templateId;
    public float rotation;
    public int shadowColor = 0;
    public int shadowProgress = 0;
    public String text = "";
    public int textAlpha = 100;
    /**
     * MEASURED_STATE_MASK is 0xff000000, so text defaults to opaque black.
     */
    public int textColor = ViewCompat.MEASURED_STATE_MASK;
    public int width;
    public float x = 0.0f;
    public float y = 0.0f;

}
