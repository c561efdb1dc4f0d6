package app.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorlenor.touchbar.babyphotoeditor.AutoResizeTextView;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Text sticker with a background image, border, the text and rotate and scale handles. Dragging
 * the body goes through DragRotateTouchListener, a double tap through DoubleTapListener. Every
 * setter also writes textInfo, which is what gets saved.
 */
public class StickerView extends RelativeLayout implements DragRotateTouchListener.TouchCallback {
    public Context context;
    public TextInfo textInfo = new TextInfo();
    public int width;
    public int height;
    public int minHandleSize;
    public StickerListener listener = null;
    /**
     * 1 means a drag listener is attached and 0 means it is locked, as in StickerView2.
     */
    public int unlocked = 1;
    public boolean borderVisible = false;
    public ImageView bgImageView;
    public ImageView borderView;
    public AutoResizeTextView textView;
    public ImageView rotateHandle;
    public ImageView scaleHandle;
    /**
     * Start size, angle and touch point captured on ACTION_DOWN of a handle.
     */
    public int startWidth;
    public int startHeight;
    public int touchStartX;
    public int touchStartY;
    public float startRotation;
    public double startAngle;

    /**
     * Resizes the sticker from the scale handle, following the drag in the sticker's own rotated
     * axes. Sizes at or below two handles are ignored.
     */
    public View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = touchX;
                    touchStartY = touchY;
                    startWidth = getWidth();
                    startHeight = getHeight();
                    if (listener != null) {
                        listener.onScaleDown(StickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    double angle = Math.toRadians(getRotation());
                    int deltaX = touchX - touchStartX;
                    int deltaY = touchY - touchStartY;
                    int newWidth = startWidth + (int) (deltaX * Math.cos(angle) + deltaY * Math.sin(angle));
                    int newHeight = startHeight + (int) (deltaY * Math.cos(angle) - deltaX * Math.sin(angle));
                    if (newWidth > minHandleSize * 2) {
                        getLayoutParams().width = newWidth;
                    }
                    if (newHeight > minHandleSize * 2) {
                        getLayoutParams().height = newHeight;
                    }
                    requestLayout();
                    if (listener != null) {
                        listener.onScaleMove(StickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    width = getLayoutParams().width;
                    height = getLayoutParams().height;
                    if (listener != null) {
                        listener.onScaleUp(StickerView.this);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Turns the sticker around its centre by the angle the finger sweeps around that centre.
     */
    public View.OnTouchListener rotateTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int[] parentLocation = new int[2];
            ((View) getParent()).getLocationOnScreen(parentLocation);
            float centreX = parentLocation[0] + getX() + getWidth() / 2.0f;
            float centreY = parentLocation[1] + getY() + getHeight() / 2.0f;
            double angle = Math.toDegrees(Math.atan2(event.getRawY() - centreY, event.getRawX() - centreX));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startAngle = angle;
                    startRotation = getRotation();
                    if (listener != null) {
                        listener.onRotateDown(StickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    setRotation((float) (startRotation + angle - startAngle));
                    if (listener != null) {
                        listener.onRotateMove(StickerView.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    textInfo.rotation = getRotation();
                    if (listener != null) {
                        listener.onRotateUp(StickerView.this);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Defaults to a 200dp square with 25dp handles. Children are added as background (0), border
     * (1), text (2), rotate (3), scale (4); StickerAdapter reads the text at index 2.
     */
    public StickerView(Context viewContext) {
        super(viewContext);
        context = viewContext;
        minHandleSize = ImageUtils.dpToPx(context, 25);
        width = ImageUtils.dpToPx(context, 200);
        height = ImageUtils.dpToPx(context, 200);
        bgImageView = new ImageView(context);
        borderView = new ImageView(context);
        textView = new AutoResizeTextView(context, null);
        rotateHandle = new ImageView(context);
        scaleHandle = new ImageView(context);
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bgParams.setMargins(minHandleSize / 2, minHandleSize / 2, minHandleSize / 2, minHandleSize / 2);
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgImageView, bgParams);

        borderView.setImageResource(R.drawable.border);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(borderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.setMargins(minHandleSize, minHandleSize, minHandleSize, minHandleSize);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(400F);
        textView.setMinTextSize(10f);
        addView(textView, textParams);

        // The rotate handle sits in the top-left corner, the scale handle in the bottom-right.
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(minHandleSize, minHandleSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotateHandle.setImageResource(R.drawable.rotate);
        rotateHandle.setOnTouchListener(rotateTouchListener);
        addView(rotateHandle, rotateParams);

        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(minHandleSize, minHandleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleHandle.setImageResource(R.drawable.scale);
        scaleHandle.setOnTouchListener(scaleTouchListener);
        addView(scaleHandle, scaleParams);

        textInfo.width = width;
        textInfo.height = height;
        // A new text starts unlocked and draggable.
        setMovable(true);
    }

    /**
     * Applies a text's content and style. editing = true keeps the place, size and rotation the
     * sticker has on screen (an existing text came back from the editor); false also takes them
     * from info. The values are copied, so two stickers never share one TextInfo.
     */
    public void setTextInfo(TextInfo info, boolean editing) {
        if (!editing) {
            width = info.width;
            height = info.height;
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            setX(info.x);
            setY(info.y);
            setRotation(info.rotation);
            textInfo.x = info.x;
            textInfo.y = info.y;
            textInfo.width = info.width;
            textInfo.height = info.height;
            textInfo.rotation = info.rotation;
        }
        textInfo.templateId = info.templateId;
        textInfo.layer = info.layer;
        textInfo.type = info.type;
        textInfo.fontStyle = info.fontStyle;
        textInfo.text = info.text;
        textView.setText(info.text);
        setTextFont(info.fontName);
        setTextColor(info.textColor);
        setTextAlpha(info.textAlpha);
        textInfo.shadowProgress = info.shadowProgress;
        setTextShadowColor(info.shadowColor);
        // "0" means no background drawable; then the background colour is used.
        if (!"0".equals(info.bgDrawable)) {
            setBgDrawable(info.bgDrawable);
        } else {
            setBgColor(info.bgColor);
        }
        setBgAlpha(info.bgAlpha);
    }

    /**
     * Snapshot for saving: the place and rotation on screen and the last committed size.
     */
    public TextInfo getTextInfo() {
        textInfo.x = getX();
        textInfo.y = getY();
        textInfo.width = width;
        textInfo.height = height;
        textInfo.rotation = getRotation();
        return textInfo;
    }

    public int getTextColor() {
        return textInfo.textColor;
    }

    /**
     * "default" or an empty name is the system font; any other name is an asset path.
     */
    public void setTextFont(String fontName) {
        textInfo.fontName = fontName;
        if (fontName.equals("default") || fontName.equals("")) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        }
    }

    public void setTextColor(int color) {
        textInfo.textColor = color;
        textView.setTextColor(color);
    }

    /**
     * Percentage from 0 to 100, e.g. 50 becomes alpha 0.5.
     */
    public void setTextAlpha(int alpha) {
        textInfo.textAlpha = alpha;
        textView.setAlpha(alpha / 100.0f);
    }

    /**
     * The shadow progress is the shadow radius, as in QuoreText; 0 shows no shadow.
     */
    public void setTextShadowColor(int color) {
        textInfo.shadowColor = color;
        textView.setShadowLayer(textInfo.shadowProgress, 0f, 0f, color);
    }

    public void setTextShadowProg(int progress) {
        textInfo.shadowProgress = progress;
        textView.setShadowLayer(progress, 0f, 0f, textInfo.shadowColor);
    }

    /**
     * A background colour replaces the background drawable.
     */
    public void setBgColor(int color) {
        textInfo.bgColor = color;
        textInfo.bgDrawable = "0";
        bgImageView.setImageDrawable(null);
        bgImageView.setBackgroundColor(color);
    }

    /**
     * Alpha from 0 to 255, e.g. 127 becomes about 0.5.
     */
    public void setBgAlpha(int alpha) {
        textInfo.bgAlpha = alpha;
        bgImageView.setAlpha(alpha / 255f);
    }

    /**
     * The drawable is named, e.g. "btxt3", and tiled over the sticker; it replaces the background
     * colour. "0" clears it.
     */
    public void setBgDrawable(String drawableName) {
        textInfo.bgDrawable = drawableName;
        textInfo.bgColor = 0;
        bgImageView.setBackgroundColor(Color.TRANSPARENT);
        if ("0".equals(drawableName)) {
            bgImageView.setImageDrawable(null);
        } else {
            bgImageView.setImageBitmap(ImageUtils.createTiledBitmap(context,
                    getResources().getIdentifier(drawableName, "drawable", context.getPackageName()), width, height));
        }
    }

    public String getBgDrawable() {
        return textInfo.bgDrawable;
    }

    /**
     * Attaches a new DragRotateTouchListener, fed with a double-tap detector, each time it is
     * enabled, and removes it when locked. Returns the argument.
     */
    public boolean setMovable(boolean movable) {
        if (movable) {
            unlocked = 1;
            DragRotateTouchListener touchListener = new DragRotateTouchListener();
            touchListener.callback = this;
            touchListener.gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
            setOnTouchListener(touchListener);
        } else {
            unlocked = 0;
            setOnTouchListener(null);
        }
        return movable;
    }

    public boolean getBorderVisbilty() {
        return this.borderVisible;
    }

    public void setBorderVisibility(boolean visibility) {
        borderVisible = visibility;
        int state = visibility ? View.VISIBLE : View.GONE;
        borderView.setVisibility(state);
        rotateHandle.setVisibility(state);
        scaleHandle.setVisibility(state);
    }

    /**
     * Touch, scale and rotate callbacks, each with this sticker.
     */
    public interface StickerListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);
    }
}
