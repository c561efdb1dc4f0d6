package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.viewpager.widget.ViewPager;

import app.image.ColorPaletteAdapter;
import app.image.ImageUtils;
import app.image.MoveTouchListener;
import app.image.OptionBar;
import app.image.StickerColorRunnable;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TextBgRunnable;
import app.image.TextColorRunnable;
import app.image.TextInfo;
import app.image.TextShadowRunnable;
import app.image.TextStyleData;
import g.h_2;

import java.io.File;
import java.util.HashMap;

import stickers.ComponentListener;
import stickers.ItemSelectListener;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.QuoreCrop;

/**
 * Editor screen that places a main image, replaceable image slots, text stickers and picture
 * stickers, and routes each sub-screen's result through onActivityResult.
 */
public class CreatePictureActivity extends h_2 implements View.OnClickListener
        , SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener, ItemSelectListener, StickerView
        .StickerListener, StickerView2.StickerTouchListener {

    /**
     * These static fields hold one value per process, so views and bitmaps stored here outlive
     * this activity instance until they are overwritten or set to null.
     */
    public static Activity currentActivity;
    public static ImageView selectedImageView;
    public static ImageView mainImageView;
    public static Bitmap currentBitmap;
    public static RelativeLayout afterSPF;
    public static SeekBar stickerSeekBar;
    public OptionBar bgListAdapter;
    public String imagePath;
    public RelativeLayout stickerPanel;
    public RelativeLayout canvasLayout;
    public RelativeLayout adjustPanel;
    public Bitmap scaledBitmap;
    public RelativeLayout textPanel;
    public ImageButton undoButton;
    public OptionBar overlaySlider;
    public ImageButton nextButton;
    public ColorPaletteAdapter colorAdapter;
    public LinearLayout controlsLayout;
    public RelativeLayout rootLayout;
    public LinearLayout toolsLayout;
    public int screenWidth;
    public RelativeLayout imageContainer;
    public RelativeLayout animatedPanel;
    public Bitmap baseBitmap;
    public int previewHeight;
    public SeekBar bgAlphaSeekBar;
    public ViewPager imageViewPager;
    public SeekBar shadowSeekBar;
    public SeekBar blurSeekBar;
    public Animation hideAnimation;
    public ImageButton frameButton;
    public ImageView addImageView;
    public int bgColor = 0;
    public String[] backgroundKeys = {"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13",
            "b14", "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28",
            "b29", "b30"};
    public int cropMode = 4;
    public String tmpTxt = "";
    public TextStyleData styleData = null;
    public boolean isEditingText = false;
    public File cameraFile = null;
    public boolean hasMainImage = false;
    public String lastPath = "";
    /**
     * Key 0 holds the main image (request codes 9073 and 9063); other keys are the Integer tags of
     * the slot views that received a picture.
     */
    public HashMap<Integer, Bitmap> imageCache = new HashMap<>();
    public String language = "";
    public int IMAGE_BLUR = 0;
    public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    public int shadowColor = Color.BLACK;
    public int stickerColor = Color.parseColor("#ffffff");

    /**
     * Recording the touched view here decides which slot the next 9072 or 9062 result fills.
     */
    public MoveTouchListener.TouchCallback touchCallback = new MoveTouchListener.TouchCallback() {
        @Override
        public void onTouchCallback(View view) {
            selectedImageView = (ImageView) view;
        }

        @Override
        public void onTouchUpCallback(View view) {
        }
    };

    // Applies the results of the gallery, camera, crop, text and color screens to the editor views.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Only RESULT_OK results are applied; for any other result code, only 908 has an effect
        // (see the else branch).
        super.onActivityResult(requestCode, resultCode, i);
        if (resultCode == RESULT_OK) {
            if (requestCode == 9072) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(i.getData(), this);
                    if (b != null) {
                        // The slot's tag must be an Integer or null; any other tag type throws
                        // ClassCastException, which the catch below turns into the error dialog.
                        imageCache.put((Integer) selectedImageView.getTag(), b);
                        currentBitmap = null;
                        // With SRC_ATOP mode, a fully transparent color filter leaves the pixels
                        // unchanged, so any earlier tint stops showing.
                        selectedImageView.setColorFilter(0);
                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        Log.i("texting", "X: " + selectedImageView.getWidth() + "  Y : " + selectedImageView.getHeight());
                        selectedImageView.setImageBitmap(b);

                        // The slot loses its click handler and from here on gets only the move,
                        // rotate and scale touch listener.
                        selectedImageView.setOnClickListener(null);
                        ImageView view = selectedImageView;
                        MoveTouchListener moveListener = new MoveTouchListener();
                        moveListener.setRotateEnabled(true);
                        moveListener.setScaleEnabled(true);
                        moveListener.setTouchCallback(touchCallback);
                        moveListener.setGestureDetector(createGestureDetector());
                        moveListener.setLayerState(newLayerState());
                        view.setOnTouchListener(moveListener);

                        selectedImageView.setLayoutParams(new FrameLayout.LayoutParams(b.getWidth(), b.getHeight()));
                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        Log.i("texting", "X: " + selectedImageView.getWidth() + "  Y : " + selectedImageView.getHeight());

                        FrameLayout parent = (FrameLayout) selectedImageView.getParent();
                        // The parent's measured size is used, so it is 0 if the parent has not
                        // been laid out yet.
                        int parentWidth = parent.getWidth();
                        int parentHeight = parent.getHeight();
                        int imageWidth = b.getWidth();
                        int imageHeight = b.getHeight();
                        int[] dimensions = ImageUtils.computeFitSize(imageWidth, imageHeight, parentWidth, parentHeight);
                        selectedImageView.getLayoutParams().width = dimensions[0];
                        selectedImageView.getLayoutParams().height = dimensions[1];
                        // The larger ratio is taken so the scaled view covers the parent in both
                        // directions. For example, a 1000x800 parent and a 500x500 fit give 2.0
                        // and 1.6, so scale is 2.0 and the view covers 1000x1000. A zero fitted
                        // dimension gives Infinity or NaN here rather than an exception.
                        float scale = parentWidth / (float) dimensions[0] > parentHeight / (float) dimensions[1]
                                ? parentWidth / (float) dimensions[0]
                                : parentHeight / (float) dimensions[1];
                        // Integer division centers the view: a parent width of 1000 and a fitted
                        // width of 500 give x = 250. Odd sizes truncate, so 1001 and 501 also give
                        // 250.
                        selectedImageView.setX(parentWidth / 2 - dimensions[0] / 2);
                        selectedImageView.setY(parentHeight / 2 - dimensions[1] / 2);

                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        // Pivoting at the center keeps the view centered at the position set above
                        // while it scales.
                        selectedImageView.setPivotX(dimensions[0] / 2);
                        selectedImageView.setPivotY(dimensions[1] / 2);
                        selectedImageView.setScaleX(scale);
                        selectedImageView.setScaleY(scale);

                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        Log.i("texting", "X: " + selectedImageView.getWidth() + "  Y : " + selectedImageView.getHeight());

                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            if (requestCode == 9062) {
                try {
                    // The camera branches do not check for null. Any failure, including a null
                    // bitmap reaching b.getWidth(), is caught and only logged, with no dialog.
                    Bitmap b = ImageUtils.loadBitmapFromUri(Uri.fromFile(cameraFile), this);
                    imageCache.put((Integer) selectedImageView.getTag(), b);
                    currentBitmap = null;
                    selectedImageView.setColorFilter(0);
                    // Earlier drags move the view by translation, so this resets it before the new
                    // image is centered.
                    selectedImageView.setTranslationX(0);
                    selectedImageView.setTranslationY(0);
                    selectedImageView.setImageBitmap(b);

                    selectedImageView.setOnClickListener(null);
                    ImageView view = selectedImageView;
                    MoveTouchListener moveListener = new MoveTouchListener();
                    moveListener.rotateEnabled = true;
                    moveListener.scaleEnabled = true;
                    moveListener.touchCallback = touchCallback;
                    moveListener.gestureDetector = createGestureDetector();
                    moveListener.layerState = newLayerState();
                    view.setOnTouchListener(moveListener);
                    selectedImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    FrameLayout parent = (FrameLayout) selectedImageView.getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    int imageWidth = b.getWidth();
                    int imageHeight = b.getHeight();
                    int[] dimensions = ImageUtils.computeFitSize(imageWidth, imageHeight, parentWidth, parentHeight);
                    selectedImageView.getLayoutParams().width = dimensions[0];
                    selectedImageView.getLayoutParams().height = dimensions[1];
                    float scale = parentWidth / (float) dimensions[0] > parentHeight / (float) dimensions[1]
                            ? parentWidth / (float) dimensions[0]
                            : parentHeight / (float) dimensions[1];
                    selectedImageView.setX(parentWidth / 2 - dimensions[0] / 2);
                    selectedImageView.setY(parentHeight / 2 - dimensions[1] / 2);
                    Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                    selectedImageView.setPivotX(dimensions[0] / 2);
                    selectedImageView.setPivotY(dimensions[1] / 2);
                    selectedImageView.setScaleX(scale);
                    selectedImageView.setScaleY(scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 9073) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(i.getData(), this);
                    if (b != null) {
                        currentBitmap = b;
                        addImageView.setVisibility(View.GONE);
                        mainImageView.setVisibility(View.VISIBLE);
                        hasMainImage = true;
                        setPreviewBitmap(b);
                        imageCache.put(0, b);
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            if (requestCode == 9063) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(Uri.fromFile(cameraFile), this);
                    currentBitmap = b;
                    addImageView.setVisibility(View.GONE);
                    mainImageView.setVisibility(View.VISIBLE);
                    hasMainImage = true;
                    setPreviewBitmap(b);
                    imageCache.put(0, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 5073) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(i.getData(), this);
                    if (b != null) {
                        currentBitmap = b;
                        Intent intent = new Intent(this, QuoreCrop.class);
                        intent.putExtra("forSquareCrop", true);
                        startActivityForResult(intent, 9083);
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            if (requestCode == 5063) {
                try {
                    currentBitmap = ImageUtils.loadBitmapFromUri(Uri.fromFile(cameraFile), this);
                    Intent intent = new Intent(this, QuoreCrop.class);
                    intent.putExtra("forSquareCrop", true);
                    startActivityForResult(intent, 9083);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 9083) {
                // This needs styleData to be non-null and currentBitmap to still hold the picked
                // image.
                baseBitmap = applyFrameStyle(ImageUtils.scaleToFit(currentBitmap, screenWidth, previewHeight), styleData.index);
                IMAGE_BLUR = 0;
                // The listener is detached so that setting the progress does not fire this
                // activity's seek callback; it is reattached right after.
                blurSeekBar.setOnSeekBarChangeListener(null);
                blurSeekBar.setProgress(IMAGE_BLUR);
                blurSeekBar.setOnSeekBarChangeListener(this);
                mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, IMAGE_BLUR));
                // The container takes the exact size of the processed bitmap, so overlays line up
                // with the image edges.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                params.width = baseBitmap.getWidth();
                params.height = baseBitmap.getHeight();
                imageContainer.setLayoutParams(params);
                imageContainer.setBackgroundColor(0);
                cropMode = 1;
                colorAdapter.setSelectedIndex(500);
                overlaySlider.setSelectedIndex(500);
                bgListAdapter.setSelectedIndex(500);
                // Clearing the static reference stops it from keeping the source bitmap alive
                // after the crop.
                currentBitmap = null;
            }
            if (requestCode == 908) {
                // getExtras() must not be null here. Missing keys fall back to the defaults below,
                // for example a 200dp box and empty text.
                Bundle bundle = i.getExtras();
                TextInfo ts = new TextInfo();
                ts.x = bundle.getFloat("X", 0f);
                ts.y = bundle.getFloat("Y", 0f);
                ts.width = bundle.getInt("wi", (ImageUtils.dpToPx(this, 200)));
                ts.height = bundle.getInt("he", (ImageUtils.dpToPx(this, 200)));

                ts.text = bundle.getString("text", "");
                ts.fontName = bundle.getString("fontName", "");

                Log.d("===", lastPath);

                ts.textColor = bundle.getInt("tColor", Color.parseColor("#4149b6"));
                ts.textAlpha = bundle.getInt("tAlpha", 100);

                ts.shadowColor = bundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                ts.shadowProgress = bundle.getInt("shadowProg", 5);

                ts.bgColor = bundle.getInt("bgColor", 0);
                ts.bgDrawable = bundle.getString("bgDrawable", "0");
                ts.bgAlpha = bundle.getInt("bgAlpha", 255);

                ts.rotation = bundle.getFloat("rotation", 0);

                // In edit mode the topmost child of afterSPF is treated as the sticker being
                // edited; it must be a StickerView or the cast throws.
                if (isEditingText) {
                    RelativeLayout rl = afterSPF;
                    final StickerView sticker = (StickerView) rl.getChildAt(rl.getChildCount() - 1);
                    sticker.setTextInfo(ts, true);
                    isEditingText = false;
                } else {
                    final StickerView s = new StickerView(this);
                    afterSPF.addView(s);
                    s.setTextInfo(ts, false);
                    s.listener = this;
                    s.setBorderVisibility(true);
                    updateImageFilters("");
                    textPanel.setVisibility(View.VISIBLE);
                    if (animatedPanel.getVisibility() == View.VISIBLE) {
                        animatedPanel.startAnimation(hideAnimation);
                        animatedPanel.setVisibility(View.GONE);
                        frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                    }

                    // Every child writes the progress in turn, so the last child wins; that is the
                    // sticker just added.
                    int childCount = afterSPF.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = afterSPF.getChildAt(index);
                        if (child instanceof StickerView2) {
                            stickerSeekBar.setProgress(((StickerView2) child).getComponentInfo().alpha);
                        } else if (child instanceof StickerView) {
                            stickerSeekBar.setProgress(((StickerView) child).getTextInfo().textAlpha);
                        }
                    }

                    // Posting delays the panel until the new sticker has been attached and laid
                    // out.
                    s.post(new Runnable() {
                        @Override
                        public void run() {
                            showPanelFor(s);
                        }
                    });
                }
            }
            if (requestCode == 9003) {
                String str = i.getStringExtra("lang");
                String str2 = i.getStringExtra("type");
                // "type" must be present or this throws NullPointerException; only "main" updates
                // imagePath, while language is always updated.
                if (str2.equals("main")) {
                    imagePath = str;
                }
                language = str;
            }
            if (requestCode == 45670) {
                // A missing color yields -1, which as an ARGB int is opaque white, not the 0 that
                // closes the panels.
                int colorCode = i.getIntExtra("color", -1);
                String way = i.getStringExtra("way");
                int pos = i.getIntExtra("position", 0);
                // Color 0 closes the adjust and sticker panels instead of applying a color.
                if (colorCode == 0) {
                    resetScrollLayout();
                    if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(hideAnimation);
                        adjustPanel.setVisibility(View.GONE);
                    }
                    if (stickerPanel.getVisibility() == View.VISIBLE) {
                        stickerPanel.startAnimation(hideAnimation);
                        stickerPanel.setVisibility(View.GONE);
                    }
                } else {
                    if (way.equals("txtShadow")) {
                        int l = afterSPF.getChildCount();
                        // The color goes to the topmost child, while the border goes to the child
                        // at "position" (default 0); a non-StickerView at that index makes the
                        // cast throw.
                        View v = afterSPF.getChildAt(l - 1);
                        if (v instanceof StickerView) {
                            ((StickerView) afterSPF.getChildAt(pos)).setBorderVisibility(true);
                            // A shadow progress of 0 is raised to 5 so the chosen shadow color has
                            // a nonzero shadow to show on.
                            if (shadowSeekBar.getProgress() == 0)
                                shadowSeekBar.setProgress(5);
                            shadowColor = colorCode;
                            ((StickerView) v).setTextShadowColor(colorCode);
                            v.post(new TextShadowRunnable(this, v));
                        }
                    } else if (way.equals("txtBg")) {
                        int l = afterSPF.getChildCount();
                        View v = afterSPF.getChildAt(l - 1);
                        if (v instanceof StickerView) {
                            ((StickerView) afterSPF.getChildAt(pos)).setBorderVisibility(true);
                            // A background alpha of 0 is raised to 127, about half of 255, so the
                            // new background color shows.
                            if (bgAlphaSeekBar.getProgress() == 0)
                                bgAlphaSeekBar.setProgress(127);
                            bgColor = colorCode;
                            ((StickerView) v).setBgColor(colorCode);
                            ((StickerView) v).setBgAlpha(bgAlphaSeekBar.getProgress());
                            v.post(new TextBgRunnable(this, v));
                        }
                    } else if (way.equals("txtColor")) {
                        int l = afterSPF.getChildCount();
                        final View v = afterSPF.getChildAt(l - 1);
                        if (v instanceof StickerView) {
                            ((StickerView) afterSPF.getChildAt(pos)).setBorderVisibility(true);
                            if (bgAlphaSeekBar.getProgress() == 0)
                                bgAlphaSeekBar.setProgress(127);
                            bgColor = colorCode;
                            ((StickerView) v).setTextColor(colorCode);
                            v.post(new TextColorRunnable(this, v));
                        }
                    } else if (way.equals("stkr")) {
                        int l = afterSPF.getChildCount();
                        View v = afterSPF.getChildAt(l - 1);
                        // The "stkr" path applies only when the topmost child is a StickerView2,
                        // and the child at "position" must be one too.
                        if (v instanceof StickerView2) {
                            ((StickerView2) afterSPF.getChildAt(pos)).setBorderVisibility(true);
                            stickerColor = colorCode;
                            ((StickerView2) v).setColor(colorCode);
                            v.post(new StickerColorRunnable(this, v));
                        }
                    }
                }
            }
            if (requestCode == 8624) {
                int clrCde = i.getIntExtra("color", -1);
                applyBackgroundColor(clrCde);
            }
        } else {
            if (requestCode == 908) {
                // A non-OK result from the text screen sets edit mode, so the next 908 result
                // replaces the topmost sticker instead of adding a new one.
                isEditingText = true;
            }
        }
    }
}
