/*
 * PointF that can scale itself to unit length.
 */
package app.image;

import android.graphics.PointF;

public class UnitPointF extends PointF {
    public static final int FLAG_NONE = 0;

    public void normalize() {
        // For example, (3, 4) has length 5 and becomes (0.6, 0.8). A zero vector divides by 0 and
        // gives NaN.
        float length = (float) Math.sqrt((this.y * this.y) + (this.x * this.x));
        this.x /= length;
        this.y /= length;
    }

}
