/*
 * Draws the view's text bent along a circular arc when a curving angle is set, and otherwise draws
 * it as a normal TextView. onDraw turns the angle into an arc sweep, sizes a circle so that the
 * arc is as long as the text, and places the arc against the top edge for a positive sweep or the
 * bottom edge for a negative one. The seek bar values and the shadow colour are only held here for
 * callers to read back.
 */
package dorlenor.touchbar.babyphotoeditor.PhotoFramess.Text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextArtLibTextArtView extends TextView {
    public int curveSeekbarValue;
    public int curvingAngle;
    public Path path;
    public int shadowColor;
    public int textSizeSeekBarValue;

    public TextArtLibTextArtView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.path = new Path();
        this.curvingAngle = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.curvingAngle != 0) {
            int sweep;

            canvas.save();
            // drawTextOnPath lays out a single run, so line breaks become spaces and the whole
            // text follows one arc.
            String text = getText().toString().replace("\n", " ");
            // The sweep is the angle plus 6 degrees away from zero, capped at 359 in either
            // direction so the arc never closes into a full circle.
            int paddedAngle = curvingAngle < 0 ? curvingAngle - 6 : curvingAngle + 6;
            if (paddedAngle < 360) {
                sweep = paddedAngle;
            } else {
                sweep = 359;
            }
            if (paddedAngle <= -360) {
                sweep = -359;
            }
            // When the paint has a stroke, the text is widened by the stroke on both ends and
            // starts one stroke width in, so the outline is not clipped at the arc ends.
            float textWidth = this.getPaint().measureText(text);
            float hOffset = 0.0F;
            if (getPaint().getStrokeWidth() > 0.0F) {
                textWidth += getPaint().getStrokeWidth() * 2.0F;
                hOffset = 0.0F + getPaint().getStrokeWidth();
            }
            // Diameter of the circle on which an arc of the sweep angle is as long as the text
            float diameter = (float) (textWidth * 360.0F / Math.abs(sweep) / Math.PI);
            // Centres the circle horizontally in the view.
            float left = (getWidth() - 2.0F - diameter) / 2.0F;
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            int startAngle = 270;
            float top;
            // A positive sweep bows the text upward, so the circle hangs one ascent below the top
            // edge. A negative sweep sits the circle one descent above the bottom edge and centres
            // the arc on 90 degrees.
            if (sweep > 0) {
                top = 0.0F - fontMetrics.ascent;

                if (getPaint().getStrokeWidth() > 0.0F) {
                    top += getPaint().getStrokeWidth();
                }
            } else {
                top = getHeight() - 2.0F - diameter - fontMetrics.descent;

                if (getPaint().getStrokeWidth() > 0.0F) {
                    top -= getPaint().getStrokeWidth();
                }
                startAngle = 90;
            }
            this.path.reset();
            // The arc starts at half the sweep before the centre angle, so it is symmetric. With a
            // sweep of 36 it runs from 252 to 288 degrees.
            this.path.addArc(new RectF(left, top, left + diameter, top + diameter), startAngle - (sweep / 2), sweep);
            canvas.drawTextOnPath(text, this.path, hOffset, 0.0F, getPaint());
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }

    public int getCurveSeekbarValue() {
        return this.curveSeekbarValue;
    }

    public int getCurvingAngle() {
        return this.curvingAngle;
    }

    public int getTextSizeSeekBarValue() {
        return this.textSizeSeekBarValue;
    }

    public int getmShadowColor() {
        return this.shadowColor;
    }

    public void setCurveSeekbarValue(int value) {
        this.curveSeekbarValue = value;
    }

    public void setCurvingAngle(int value) {
        this.curvingAngle = value;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        getPaint().setShadowLayer(radius, dx, dy, color);
        setLayerType(LAYER_TYPE_SOFTWARE, getPaint());
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextSizeSeekBarValue(int value) {
        this.textSizeSeekBarValue = value;
    }

    public void setmShadowColor(int value) {
        this.shadowColor = value;
    }
}
