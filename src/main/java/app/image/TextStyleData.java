package app.image;

/**
 * Plain holder whose strings start empty and numbers start at zero.
 */
public class TextStyleData {
    public String bgDrawable = "";
    public int index = 0;
    public String note = "";
    public int rotation = 0;
    public int shadowColor = 0;
    public String text = "";
    public int textColor = 0;
    public int width = 0;
    public int x = 0;
    public String y = "";
    public String fontName = "";
}
