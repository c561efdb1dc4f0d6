/*
 * Plain holder for a template's size, square flag, category, background type and drawable, blur
 * and texture progress, and thumbnail and frame URIs; every field starts out empty or zero.
 */
package app.image;

public class TextStyleData {
    public String bgDrawable = "";
    public int templateId = 0;
    public String category = "";
    public int templateWidth = 0;
    public int templateHeight = 0;
    public String bgType = "";
    public int blurProgress = 0;
    public int isSquare = 0;
    public int textureProgress = 0;
    public String thumbUri = "";
    public String frameUri = "";
}
