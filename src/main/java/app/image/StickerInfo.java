/*
 * A plain record of one sticker's saved state. StickerView2.getComponentInfo fills it from a live
 * view, and restoreFrom applies it back; the class has no logic beyond getters and setters.
 */
package app.image;

public class StickerInfo {

    public float rotation;
    public float rotationY;
    /**
     * 1 means movable; restoreFrom treats any other value as locked.
     */
    public int unlocked = 1;
    public String drawableId;
    public int color;
    public int opacity;

    public int height;
    public int width;
    public int marginLeft = 0;
    public int marginTop = 0;

    public float x;
    public float y;

    /**
     * restoreFrom checks for "SHAPE" or "STICKER"; the empty default leaves the flip handle as it
     * was.
     */
    public String type = "";
    public int componentId;

    public int templateId;

    public int index;


    public StickerInfo() {

    }

    public int getComponentId() {
        return componentId;
    }

    public void setWidth(int width) {

        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public int getMarginLeft() {
        return this.marginLeft;

    }

    public int getIndex() {
        return this.index;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getDrawableId() {
        return this.drawableId;
    }

    public float getRotation() {
        return this.rotation;
    }


    public int getWidth() {
        return this.width;

    }


}
