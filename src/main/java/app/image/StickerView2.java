/*
 * Shows one sticker image in a RelativeLayout together with a border and three corner handles:
 * delete at top left, flip at top right and scale at bottom right. Resizing rewrites the view's
 * own layout params from raw touch deltas, while dragging is delegated to a
 * DragRotateTouchListener that setMovable attaches or removes. getComponentInfo captures position,
 * size, margins, rotation, mirroring, colour, opacity, lock state and drawable name into a
 * StickerInfo. restoreFrom applies such a record back and loads the image by name through
 * loadDrawable. The view must sit in a RelativeLayout parent, because the scale listener casts
 * both its params and its parent to RelativeLayout types.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Sticker view with an image child and border, flip, delete and scale handles. Dragging the body
 * goes through DragRotateTouchListener. Resizing goes through scaleTouchListener on the scale handle.
 */
public class StickerView2 extends RelativeLayout implements DragRotateTouchListener.TouchCallback {
    public Animation borderAnim;
    public String currentLanguage;
    public StickerInfo componentInfo;
    public Context context;
    /**
     * Saved size in pixels, together with width: it is set by the constructor, by restoreFrom and
     * at the end of a resize, and getComponentInfo reads it, so during a resize it lags behind the
     * live layout size.
     */
    public int height;
    public ImageView imageView;
    public StickerTouchListener listener = null;
    /**
     * Opacity in percent, applied as alpha percent/100, so 100 is fully opaque.
     */
    public int opacity = 100;
    public ImageView scaleHandle;
    public int width;
    public boolean flipEnabled = true;
    public ImageView flipHandle;
    public float imageRotationY;
    /**
     * Margins are copied from the layout params at scale down and up, and from the StickerInfo in
     * restoreFrom.
     */
    public int marginLeft;
    public int marginTop;
    public ImageView borderView;
    /**
     * Handle size in pixels (25dp); a resize ignores any width or height at or below this value.
     */
    public int minHandleSize;
    public ImageView deleteHandle;
    public int imgColor = 0;
    public boolean borderVisible = false;
    public String drawableId;
    /**
     * setMovable writes 1 when movable and 0 when locked.
     */
    public int unlocked = 1;
    /**
     * Captured at scale ACTION_DOWN: the raw touch point, the view size and the parent size, all
     * in pixels, and every following ACTION_MOVE measures against them.
     */
    public int startWidth;
    public float rotation;
    public int startHeight;
    public int touchStartX;
    public int touchStartY;
    public int parentWidth;
    public int parentHeight;
    public Animation zoomOutAnim;
    public Animation zoomInAnim;

    /**
     * Handles touches on the scale handle; returning true keeps the gesture, so move and up events
     * keep arriving.
     */
    public View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates are used, so the handle moving under the finger as the view
            // grows does not shift the reference point.
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) StickerView2.this.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    StickerView2.this.getWidth();
                    StickerView2.this.getHeight();
                    if (StickerView2.this.listener != null) {
                        StickerView2.this.listener.onScaleMove(StickerView2.this);
                    }
                    // Gives the drag direction in degrees, shifted into 0 to 360; for example,
                    // dragging straight up gives -90, which is stored as 270.
                    float angle = (float) Math.toDegrees(Math.atan2(touchY - StickerView2.this.touchStartY, touchX - StickerView2.this.touchStartX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    // project the drag onto the sticker's rotated axes
                    int deltaX = touchX - StickerView2.this.touchStartX;
                    int deltaY = touchY - StickerView2.this.touchStartY;
                    double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                    // Each component is truncated to int before it is doubled. For example, at
                    // rotation 0 a drag of (30, 40) gives distance 50, nW 30 and nH 80, so the
                    // view grows 60 wide and 80 tall. At rotation 90 the same drag gives nW 40 and
                    // nH -60, so the width grows by 80 and the height shrinks by 60.
                    int nW = (int) (Math.cos(Math.toRadians(angle - StickerView2.this.getRotation())) * distance);
                    int nH = ((int) (Math.sin(Math.toRadians(angle - StickerView2.this.getRotation())) * distance)) * 2;
                    int newWidth = StickerView2.this.startWidth + nW * 2;
                    int newHeight = StickerView2.this.startHeight + nH;
                    // A size at or below minHandleSize is skipped, which keeps the last accepted
                    // value. Once the view is wider than its parent, the left margin becomes the
                    // negative excess, so parent 1000 and width 1200 give -200; smaller widths
                    // leave the margin as it is.
                    if (newWidth > StickerView2.this.minHandleSize) {
                        params.width = newWidth;
                        if (newWidth > StickerView2.this.parentWidth) {
                            params.leftMargin = StickerView2.this.parentWidth - newWidth;
                        }
                    }
                    if (newHeight > StickerView2.this.minHandleSize) {
                        params.height = newHeight;
                        if (newHeight > StickerView2.this.parentHeight) {
                            params.topMargin = StickerView2.this.parentHeight - newHeight;
                        }
                    }
                    // Setting the params again requests a layout with the new size.
                    StickerView2.this.setLayoutParams(params);
                    StickerView2.this.performLongClick();
                    break;
                // Records the start state that every following move measures against.
                case MotionEvent.ACTION_DOWN:
                    if (StickerView2.this.listener != null) {
                        StickerView2.this.listener.onScaleDown(StickerView2.this);
                    }
                    StickerView2.this.invalidate();
                    StickerView2.this.touchStartX = touchX;
                    StickerView2.this.touchStartY = touchY;
                    StickerView2.this.startWidth = StickerView2.this.getWidth();
                    StickerView2.this.startHeight = StickerView2.this.getHeight();
                    StickerView2.this.parentWidth = ((RelativeLayout) StickerView2.this.getParent()).getWidth();
                    StickerView2.this.parentHeight = ((RelativeLayout) StickerView2.this.getParent()).getHeight();
                    StickerView2.this.getLocationOnScreen(new int[2]);
                    StickerView2.this.marginLeft = params.leftMargin;
                    StickerView2.this.marginTop = params.topMargin;
                    break;
                // Copies the final size and margins into the fields, so that getComponentInfo
                // saves the resized size.
                case MotionEvent.ACTION_UP:
                    StickerView2.this.width = StickerView2.this.getLayoutParams().width;
                    StickerView2.this.height = StickerView2.this.getLayoutParams().height;
                    StickerView2.this.marginLeft = ((RelativeLayout.LayoutParams) StickerView2.this.getLayoutParams()).leftMargin;
                    StickerView2.this.marginTop = ((RelativeLayout.LayoutParams) StickerView2.this.getLayoutParams()).topMargin;
                    if (StickerView2.this.listener != null) {
                        StickerView2.this.listener.onScaleUp(StickerView2.this);
                        break;
                    }
                    break;
            }
            return true;
        }
    };
    public float lastX = -1.0f;
    public float lastY = -1.0f;

    /**
     * Defaults to a 200dp square with 25dp handles.
     */
    public StickerView2(Context viewContext) {
        super(viewContext);
        context = viewContext;
        imageView = new ImageView(context);
        scaleHandle = new ImageView(context);
        borderView = new ImageView(viewContext);
        flipHandle = new ImageView(context);
        deleteHandle = new ImageView(context);
        minHandleSize = dpToPx(context, 25);
        width = dpToPx(context, 200);
        height = dpToPx(context, 200);
        scaleHandle.setImageResource(R.drawable.scale);
        borderView.setImageResource(R.drawable.border);
        flipHandle.setImageResource(R.drawable.icon_flip);
        deleteHandle.setImageResource(R.drawable.delete);
        // The sticker's own params are RelativeLayout params, which the scale listener and
        // restoreFrom cast to.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(minHandleSize, minHandleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams flipParams = new RelativeLayout.LayoutParams(minHandleSize, minHandleSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(minHandleSize, minHandleSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.border_gray);
        // Children are added in drawing order: the image at index 0, which StickerAdapter draws as
        // child 0, then the border, the flip and delete handles, and the scale handle on top.
        addView(imageView);
        imageView.setLayoutParams(imageParams);
        addView(borderView);
        borderView.setLayoutParams(borderParams);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderView.setTag("border_iv");
        addView(flipHandle);
        flipHandle.setLayoutParams(flipParams);
        flipHandle.setOnClickListener(new FlipClickListener(this));
        addView(deleteHandle);
        deleteHandle.setLayoutParams(deleteParams);
        deleteHandle.setOnClickListener(new DeleteClickListener(this));
        addView(scaleHandle);
        scaleHandle.setLayoutParams(scaleParams);
        scaleHandle.setOnTouchListener(scaleTouchListener);
        scaleHandle.setTag("scale_iv");
        // For a new view, rotation starts at the view's current rotation of 0.
        rotation = getRotation();
        borderAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_in);
        // Starts movable, which attaches the drag listener and sets unlocked to 1.
        setMovable(true);

    }

    /**
     * Builds a new StickerInfo on every call. x, y and the margins come from the live view, but
     * width and height come from the saved fields; type, componentId, templateId and index keep
     * their defaults.
     */
    public StickerInfo getComponentInfo() {

        StickerInfo info = new StickerInfo();
        info.x = getX();
        info.y = getY();
        info.width = width;
        info.height = height;
        info.drawableId = drawableId;
        info.color = imgColor;
        info.opacity = opacity;
        info.rotation = getRotation();
        info.rotationY = imageView.getRotationY();
        info.unlocked = unlocked;
        info.marginLeft = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
        info.marginTop = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
        return info;
    }

    /**
     * All steps run in order inside one try, so an exception keeps the steps already applied and
     * leaves the rest at their previous values.
     */
    public void restoreFrom(StickerInfo componentInfo, String language) {
        try {
            this.componentInfo = componentInfo;
            this.width = componentInfo.width;
            this.height = componentInfo.height;
            this.drawableId = componentInfo.drawableId;
            this.rotation = componentInfo.rotation;
            imageRotationY = componentInfo.rotationY;
            imgColor = componentInfo.color;
            opacity = componentInfo.opacity;
            currentLanguage = language;
            unlocked = componentInfo.unlocked;
            marginLeft = componentInfo.marginLeft;
            marginTop = componentInfo.marginTop;
            loadDrawable(drawableId, language);
            setColor(imgColor);
            setOpacity(opacity);
            setRotation(rotation);
            if ("SHAPE".equals(componentInfo.type)) {
                flipHandle.setVisibility(View.GONE);
                flipEnabled = false;
            }
            if ("STICKER".equals(componentInfo.type)) {
                flipHandle.setVisibility(View.VISIBLE);
                flipEnabled = true;
            }
            // setMovable writes back 1 or 0, so any unlocked value other than 1 is stored as 0.
            if (unlocked == 1) {
                setMovable(true);
            } else {
                setMovable(false);
            }
            imageView.setRotationY(imageRotationY);
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = marginLeft;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = marginTop;
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            // Subtracts each restored margin from the saved position; for example, x 300 with
            // marginLeft -200 gives setX(500), and with marginLeft 0 the saved x is used as is.
            setX(componentInfo.x + (marginLeft * -1.0f));
            setY(componentInfo.y + (marginTop * -1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by the system display density, not the context's, and truncates the result; 25dp
     * gives 50 pixels at density 2.0 and 37 at density 1.5.
     */
    public int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The drawable is resolved by name among the app's drawables. An id of 0 means not found and
     * shows the no_image placeholder. Other languages load the downloaded file when it exists,
     * else the English drawable. Any exception or OutOfMemoryError retries with "English", unless
     * the English drawable is the one that failed.
     */
    public void loadDrawable(final String drawableName, final String language) {
        int drawableResource;
        try {
            // A null language throws here and, through the outer catch, retries with English.
            if (language.equals("English")) {
                drawableResource = getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

                if (drawableResource != 0) {
                    // Found drawables load through Glide at 300x300 with disk caching but no
                    // memory cache, then play zoomOutAnim.
                    Glide.with(context).load(drawableResource).dontAnimate().override(300, 300).placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.imageView);

                    this.drawableId = drawableName;
                    this.imageView.startAnimation(this.zoomOutAnim);
                } else {
                    // An unknown name loads null, which shows the no_image placeholder, while
                    // drawableId still keeps the requested name.
                    Glide.with(context).load((String) null).placeholder(R.drawable.no_image).into(this.imageView);

                    this.drawableId = drawableName;
                    this.imageView.startAnimation(this.zoomOutAnim);
                }
                return;
            }
            if (!language.equals("French") && !language.equals("Spanish")) {
                language.equals("Portuguese");
            }
            // a downloaded sticker of this language is loaded from its file; otherwise the English one
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            try {
                // The file is <language>/<name>.png in a hidden folder under the public DCIM
                // directory, and it loads without a size override or animation.
                File file = new File(directory, ".Baby Pics Stickers/" + language + "/" + drawableName + ".png");
                if (file.exists()) {
                    Glide.with(context).load(file).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView);
                    this.drawableId = drawableName;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDrawable(drawableName, "English");
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                loadDrawable(drawableName, "English");
            }
            loadDrawable(drawableName, "English");
        } catch (Exception e) {
            e.printStackTrace();
            if (!"English".equals(language)) loadDrawable(drawableName, "English");
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            if (!"English".equals(language)) loadDrawable(drawableName, "English");
        }


    }

    /**
     * Each nudge moves the view one pixel through its translation, leaving the layout params and
     * the saved margins unchanged.
     */
    public void moveUp() {
        setY(getY() - 1.0f);
    }

    public void moveDown() {
        setY(getY() + 1.0f);
    }

    public void moveLeft() {
        setX(getX() - 1.0f);
    }

    public void moveRight() {
        setX(getX() + 1.0f);
    }


    /**
     * Attaches a new DragRotateTouchListener each time it is enabled, and removes the listener when
     * locked. Returns the argument.
     */
    public boolean setMovable(boolean movable) {
        // Locking clears only this view's touch listener; the flip, delete and scale handles keep
        // their own listeners.
        if (movable) {
            unlocked = 1;
            DragRotateTouchListener dragListener = new DragRotateTouchListener();
            dragListener.callback = this;
            setOnTouchListener(dragListener);
        } else {
            unlocked = 0;
            setOnTouchListener(null);
        }
        return movable;
    }

    public void setColor(int color) {
        try {
            // setColorFilter with a colour int tints in SRC_ATOP mode, and imgColor is stored only
            // if the call does not throw.
            this.imageView.setColorFilter(color);
            this.imgColor = color;
        } catch (Exception e) {
        }
    }

    public void setOpacity(int percent) {
        try {
            // For example, 50 gives alpha 0.5; opacity is stored only after the alpha has been
            // applied.
            this.imageView.setAlpha(percent / 100.0f);
            opacity = percent;
        } catch (Exception e) {
        }
    }

    public void setBitmap(Bitmap bmp) {
        try {
            this.imageView.setImageBitmap(bmp);
        } catch (Exception e) {
        }
    }

    public boolean getBorderVisbilty() {
        return this.borderVisible;
    }

    public int getImgColor() {
        return this.imgColor;
    }

    public int getOpecitySticker() {
        return this.opacity;
    }

    /**
     * Hiding clears the background and all handles at once. Showing acts only while the border is
     * hidden, so repeated calls do not restart borderAnim, and it shows the flip handle only when
     * flipEnabled is set. Right after construction the border is already visible, so a call to
     * show it then does nothing.
     */
    public void setBorderVisibility(boolean visibility) {
        borderVisible = visibility;
        if (!visibility) {
            borderView.setVisibility(View.GONE);
            scaleHandle.setVisibility(View.GONE);
            flipHandle.setVisibility(View.GONE);
            deleteHandle.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else if (borderView.getVisibility() != View.VISIBLE) {
            borderView.setVisibility(View.VISIBLE);
            scaleHandle.setVisibility(View.VISIBLE);
            if (flipEnabled) {
                flipHandle.setVisibility(View.VISIBLE);
            }


            deleteHandle.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.border_gray);
            this.imageView.startAnimation(this.borderAnim);
        }


    }

    public String getDrawableId() {
        return this.drawableId;
    }

    public String getCurrent_language() {
        return this.currentLanguage;
    }

    public void setCurrent_language(String value) {
        this.currentLanguage = value;
    }

    public void setUnlocked(int value) {
        this.unlocked = value;
    }

    /**
     * scaleTouchListener calls onScaleDown, onScaleMove and onScaleUp; listener may be null, and
     * each of those calls checks for null first.
     */
    public interface StickerTouchListener {
        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

}
