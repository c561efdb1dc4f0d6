package dorlenor.touchbar.babyphotoeditor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import base.BaseActivity;

import app.image.ImageUtils;
import app.image.MaskView;
import app.image.MoveTouchListener;
import app.image.StickerInfo;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TemplateDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import stickers.ComponentListener;
import stickers.ItemSelectListener;

/**
 * Editor screen that lays template components over the base bitmap and lets the user fill each
 * with a picture. It is the listener for its own clicks, seek bars, drags and sticker events.
 */
public class CreatePictureActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener, ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {
    public ImageButton undoButton;
    public ImageButton addButton;
    public RelativeLayout animatedPanel;
    public SharedPreferences prefs;
    public RelativeLayout alphaPanel;
    public Bitmap baseBitmap;
    public RelativeLayout backgroundLayer;
    /**
     * Records the tapped placeholder as the view to fill, then opens the picture source dialog
     * with mode 1.
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CreatePictureActivity.selectedImageView = (ImageView) view;
            CreatePictureActivity.this.showPictureSourceDialog(1);
        }
    };
    public float scaleFactor = 1.0f;
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public boolean stateFlag = false;
    /**
     * A touch only marks the view as selected; lifting the finger needs no action.
     */
    public MoveTouchListener.TouchCallback touchCallback = new MoveTouchListener.TouchCallback() {
        @Override
        public void onTouchCallback(View view) {
            CreatePictureActivity.selectedImageView = (ImageView) view;
        }

        @Override
        public void onTouchUpCallback(View view) {
        }
    };
    public float scaleX = 1.0f;

    /**
     * Squares, scales and clips the component's frame, then adds a mask view to backgroundLayer.
     * Inside it goes either the cached bitmap for the component id or a tappable gallery
     * placeholder. The scaled frame is written back into componentInfo, so placing the same object
     * twice scales it twice.
     */
    public final void placeComponent(StickerInfo componentInfo, final TemplateDatabase db) {

        float x, y, w, h, rotation;
        componentInfo.getUnlocked();
        float f_x = componentInfo.getX();
        float f_y = componentInfo.getY();
        float f_w = componentInfo.getWidth();
        float f_h = componentInfo.getHeight();
        // rectangle to square
        if (f_w > f_h) {
            // Example: x=10, w=200, h=100 gives x=60, w=100, a square centred in the old
            // rectangle.
            f_x += (f_w - f_h) / 2;
            f_w = f_h;
        } else if (f_h > f_w) {
            f_y += (f_h - f_w) / 2;
            f_h = f_w;
        }
        // Horizontal values use scaleX and vertical ones scaleFactor; the two can differ. Width
        // and height are truncated to whole pixels before rounding.
        x = f_x * scaleX;
        y = f_y * scaleFactor;
        w = (int) (f_w * scaleX);
        h = (int) (f_h * scaleFactor);
        rotation = componentInfo.getRotation();
        componentInfo.setX(x);
        componentInfo.setY(y);
        componentInfo.setWidth(Math.round(w));
        componentInfo.setHeight(Math.round(h));

        float baseBitmapWidth = baseBitmap.getWidth();
        float baseBitmapHeight = baseBitmap.getHeight();

        // x2/y2/w2/h2 is the part of the frame that lies on the base bitmap. Example: x=-20, w=100
        // gives x2=0, w2=80. The view itself keeps the full frame; this is used only to centre the
        // placeholder.
        float x2 = (x < 0) ? 0 : x;
        float y2 = (y < 0) ? 0 : y;
        float w2 = (int) (w - (x2 - x));
        float h2 = (int) (h - (y2 - y));

        // Clip again at the right and bottom edges. If x2 is past the edge, w2 goes negative.
        if (x2 + w2 > baseBitmapWidth) {
            w2 = (int) (baseBitmapWidth - x2);
        }
        if (y2 + h2 > baseBitmapHeight) {
            h2 = (int) (baseBitmapHeight - y2);
        }

        final float finalRotation = rotation;

        int id;
        // Resolves the component source as a drawable name. An unknown name yields 0, which is
        // still used as mask and tag.
        id = getResources().getIdentifier(componentInfo.getSource(),
                "drawable", CreatePictureActivity.this.getPackageName());

        final MaskView componentImageView = new MaskView(CreatePictureActivity.this);
        float offsetLeft = 0;
        float offsetTop = 0;
        final RelativeLayout.LayoutParams componentLayoutParams = new RelativeLayout.LayoutParams(Math.round(w), Math.round(h));
        // A frame larger than the layer gets a negative margin equal to the overflow. The X/Y set
        // later is shifted by the same amount in the other direction.
        if (w > backgroundLayer.getWidth()) {
            offsetLeft = backgroundLayer.getWidth() - w;
            componentLayoutParams.leftMargin = (int) offsetLeft;
        }
        if (h > backgroundLayer.getHeight()) {
            offsetTop = backgroundLayer.getHeight() - h;
            componentLayoutParams.topMargin = (int) offsetTop;
        }

        componentImageView.setLayoutParams(componentLayoutParams);
        componentImageView.setMask(id);
        componentImageView.setTag(id);
        componentImageView.setOnDragListener(this);
        componentImageView.setmComponentInfo(componentInfo);

        final int size = ImageUtils.dpToPx(CreatePictureActivity.this, 50);
        final ImageView resultImageView = new ImageView(CreatePictureActivity.this);
        resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the first IMAGE row for this layer is loaded. With no rows, any bitmap already
        // cached for the id is still used below.
        final ArrayList<StickerInfo> data = db.queryComponents(componentInfo.getLayer(), "IMAGE");

        if (data.size() > 0) { // this is an image for the component
            try {
                // On success this falls through to the common path after the if. Only the failure
                // handlers return early.
                bitmapCache.put(componentInfo.getId(),
                        ImageUtils.loadBitmapFromUri(Uri.parse(new File(data.get(0).getSource()).getPath()), CreatePictureActivity.this));
            } catch (IOException e1) {
                e1.printStackTrace();
                backgroundLayer.addView(componentImageView);
                componentImageView.addView(resultImageView);
                componentImageView.setX(x + offsetLeft * -1);
                componentImageView.setY(y + offsetTop * -1);
                componentImageView.setRotation(rotation);
                componentImageView.requestLayout();
                componentImageView.postInvalidate();
                // A failed load leaves any earlier cached bitmap for this id in place. So the
                // previous picture is shown if there is one, otherwise the placeholder.
                if (!bitmapCache.containsKey(componentInfo.getId())) {
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                    resultImageView.setImageResource(R.drawable.gallery);
                    resultImageView.setTag(componentInfo.getId());
                    // Counter-rotates the placeholder so the icon stays upright inside the rotated
                    // mask view.
                    resultImageView.setRotation(-rotation);
                    // Centres the icon on the visible part of the frame, relative to the mask
                    // view's origin. Example with size 50: x=-20, w=100 gives 20 + 40 - 25 = 35.
                    resultImageView.setX((x2 - x) + (w2 / 2.0f) - size / 2);
                    resultImageView.setY((y2 - y) + (h2 / 2.0f) - size / 2);
                    resultImageView.setOnClickListener(imageClickListener);
                } else {
                    resultImageView.setTag(componentInfo.getId());
                    resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getId()));
                    resultImageView.setOnClickListener(null);
                    MoveTouchListener moveTouchListener = new MoveTouchListener();
                    moveTouchListener.setMoveEnabled(true);
                    moveTouchListener.setScaleEnabled(true);
                    moveTouchListener.setCallback(touchCallback);
                    moveTouchListener.setGestureDetector(
                            CreatePictureActivity.this.createGestureDetector());
                    moveTouchListener.setGestureCallback(newLayerState());
                    resultImageView.setOnTouchListener(moveTouchListener);
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int maxWidth = (int) (w);
                    int maxHeight = (int) (h);
                    int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getId()).getWidth(),
                            bitmapCache.get(componentInfo.getId()).getHeight(), maxWidth, maxHeight);
                    resultImageView.getLayoutParams().width = dimensions[0];
                    resultImageView.getLayoutParams().height = dimensions[1];
                    // Takes the smaller of the two ratios, the uniform scale that keeps the fitted
                    // size inside the frame.
                    float factor = ((float) maxWidth / dimensions[0] > (float) maxHeight / dimensions[1]) ? (float) maxHeight / dimensions[1] : (float) maxWidth / dimensions[0];
                    resultImageView.setX(maxWidth / 2 - dimensions[0] / 2);
                    resultImageView.setY(maxHeight / 2 - dimensions[1] / 2);
                    resultImageView.setPivotX(dimensions[0] / 2);
                    resultImageView.setPivotY(dimensions[1] / 2);
                    resultImageView.setScaleX(factor);
                    resultImageView.setScaleY(factor);
                }

                // Runs after layout has had time to happen. The counter-rotation is undone only
                // for angles of 0, ±90, ±180 or ±360; other angles keep the rotation set above.
                resultImageView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        float r = Math.abs(finalRotation);
                        if (r == 90 || r == 180 || r == 0 || r == 360) {
                            resultImageView.setRotation(-finalRotation);
                        }

                    }
                }, 500);
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                backgroundLayer.addView(componentImageView);
                componentImageView.addView(resultImageView);
                componentImageView.setX(x + offsetLeft * -1);
                componentImageView.setY(y + offsetTop * -1);
                componentImageView.setRotation(rotation);
                componentImageView.requestLayout();
                componentImageView.postInvalidate();
                if (!bitmapCache.containsKey(componentInfo.getId())) {
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                    resultImageView.setImageResource(R.drawable.gallery);
                    resultImageView.setTag(componentInfo.getId());
                    resultImageView.setRotation(-rotation);
                    resultImageView.setX((x2 - x) + (w2 / 2.0f) - size / 2);
                    resultImageView.setY((y2 - y) + (h2 / 2.0f) - size / 2);
                    resultImageView.setOnClickListener(imageClickListener);
                } else {
                    resultImageView.setTag(componentInfo.getId());
                    resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getId()));
                    resultImageView.setOnClickListener(null);
                    MoveTouchListener moveTouchListener = new MoveTouchListener();
                    moveTouchListener.setMoveEnabled(true);
                    moveTouchListener.setScaleEnabled(true);
                    moveTouchListener.setCallback(touchCallback);
                    moveTouchListener.setGestureDetector(
                            CreatePictureActivity.this.createGestureDetector());
                    moveTouchListener.setGestureCallback(newLayerState());
                    resultImageView.setOnTouchListener(moveTouchListener);
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int maxWidth = 0;
                    int maxHeight = 0;
                    int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getId()).getWidth(),
                            bitmapCache.get(componentInfo.getId()).getHeight(), maxWidth, maxHeight);
                    resultImageView.getLayoutParams().width = dimensions[0];
                    resultImageView.getLayoutParams().height = dimensions[1];
                    float factor = ((float) maxWidth / dimensions[0] > (float) maxHeight / dimensions[1]) ? (float) maxHeight / dimensions[1] : (float) maxWidth / dimensions[0];
                    resultImageView.setX(maxWidth / 2 - dimensions[0] / 2);
                    resultImageView.setY(maxHeight / 2 - dimensions[1] / 2);
                    resultImageView.setPivotX(dimensions[0] / 2);
                    resultImageView.setPivotY(dimensions[1] / 2);
                    resultImageView.setScaleX(factor);
                    resultImageView.setScaleY(factor);
                }
                resultImageView.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                    }
                }, 500);
                return;
            }
        }

        // The view must be attached to the layer before the X/Y, rotation and layout requests are
        // applied to it.
        backgroundLayer.addView(componentImageView);
        componentImageView.addView(resultImageView);
        componentImageView.setX(x + offsetLeft * -1);
        componentImageView.setY(y + offsetTop * -1);
        componentImageView.setRotation(rotation);
        componentImageView.requestLayout();
        componentImageView.postInvalidate();
        // A cached bitmap makes the image movable and scalable instead of clickable. Its touch
        // listener reports selection through touchCallback.
        if (bitmapCache.containsKey(componentInfo.getId())) {
            resultImageView.setTag(componentInfo.getId());
            resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getId()));
            resultImageView.setOnClickListener(null);
            MoveTouchListener moveTouchListener = new MoveTouchListener();
            moveTouchListener.setMoveEnabled(true);
            moveTouchListener.setScaleEnabled(true);
            moveTouchListener.setCallback(touchCallback);
            moveTouchListener.setGestureDetector(
                    CreatePictureActivity.this.createGestureDetector());
            moveTouchListener.setGestureCallback(newLayerState());
            resultImageView.setOnTouchListener(moveTouchListener);
            resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int maxWidth = (int) (w);
            int maxHeight = (int) (h);
            int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getId()).getWidth(),
                    bitmapCache.get(componentInfo.getId()).getHeight(), maxWidth, maxHeight);
            resultImageView.getLayoutParams().width = dimensions[0];
            resultImageView.getLayoutParams().height = dimensions[1];
            resultImageView.setX(maxWidth / 2 - dimensions[0] / 2);
            resultImageView.setY(maxHeight / 2 - dimensions[1] / 2);
            resultImageView.setPivotX(dimensions[0] / 2);
            resultImageView.setPivotY(dimensions[1] / 2);
            resultImageView.setScaleX(0.0f);
            resultImageView.setScaleY(0.0f);
        } else {
            // With no bitmap, the view is a fixed 50 dp tappable icon; tapping it starts the
            // picture selection.
            resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            resultImageView.setImageResource(R.drawable.gallery);
            resultImageView.setTag(componentInfo.getId());
            resultImageView.setRotation(-rotation);
            resultImageView.setX((x2 - x) + (w2 / 2.0f) - size / 2);
            resultImageView.setY((y2 - y) + (h2 / 2.0f) - size / 2);
            resultImageView.setOnClickListener(imageClickListener);
        }
        resultImageView.postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 500);
    }

}
