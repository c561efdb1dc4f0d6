package dorlenor.touchbar.babyphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import app.image.BackgroundListAdapter;
import app.image.ColorPaletteAdapter;
import app.image.DeferredSelectionRunnable;
import app.image.FontGridAdapter;
import app.image.ImageUtils;
import app.image.OpenAnimationEndListener;
import app.image.OpenAnimationEndListenerAlt;
import app.image.OpenAnimationPreDrawListener;
import app.image.OptionBar;
import app.image.PostLayoutRunnable;
import app.image.StickerInfo;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TemplateDatabase;
import app.image.TextInfo;
import app.image.TextStyleData;
import java.util.ArrayList;

import stickers.ComponentListener;
import stickers.ItemSelectListener;

import uz.shift.colorpicker.LineColorPicker;

public class CreatePictureActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener , View.OnDragListener, ComponentListener, ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {

    /** SharedPreferences for user preferences */
    public SharedPreferences prefs;

    /** Width of the background bitmaps in pixels */
    public int screenWidth;

    /** Color palette adapter */
    public ColorPaletteAdapter colorAdapter;

    public LinearLayout toolbarLayout;
    public View currentView;

    /** Sticker overlay container */
    public static RelativeLayout stickerContainer;

    /** Main image view */
    public static ImageView mainImageView;

    public static boolean editorFlag;
    public static Bitmap sharedBitmap;

    /** Text alpha slider */
    public static SeekBar stickerSeekBar;

    /** Base crop bitmap drawn into the editor */
    public Bitmap baseBitmap = null;

    /** Selected bitmap mode: 1 image, 2 color, 3 texture, 4 background image */
    public int cropMode = 4;

    /** Selected background color */
    public int selectedIndex2 = -1;

    public RelativeLayout animatedPanel;

    /** Animation played when the frame is replaced */
    public Animation scaleAnimation;

    public Animation slideInAnim;

    /** Panel shown for texture settings */
    public RelativeLayout controlPanel;

    public Bitmap scaledBitmap = null;

    public boolean isEditing = false;

    public boolean hasSticker = false;

    /** Identifier of the current background (color value, texture or image name) */
    public String pendingText = "";

    /** Currently loaded template/crop data */
    public TextStyleData cropConfig = null;

    /** Drawable id of the selected texture, 0 when none */
    public int selectedIndex = 0;

    /** Current blur radius */
    public int blurRadius = 0;

    /** Language setting passed to new stickers */
    public String languageSetting = "";

    /** Additional UI panels */
    public RelativeLayout adjustPanel, stickerPanel, imageContainer, backgroundLayout, backgroundLayer, bgListContainer;

    /** Texture list */
    public OptionBar overlaySlider;

    /** Background image list */
    public OptionBar bgListAdapter;

    /** Texture size slider */
    public SeekBar sizeSeekBar;

    /** Sticker opacity slider */
    public SeekBar alphaSeekBar;

    /** Blur slider */
    public SeekBar blurSeekBar;

    /** Background alpha slider */
    public SeekBar bgAlphaSeekBar;

    /** Text shadow slider */
    public SeekBar shadowSeekBar;

    /** Color palette widget used by sticker UI */
    public LineColorPicker stickerColorPicker;

    /** Background color palette widget */
    public LineColorPicker bgColorPicker;

    /** Shadow color palette widget */
    public LineColorPicker shadowColorPicker;

    public ViewPager imageViewPager;

    public FontGridAdapter fontAdapter;
    public BackgroundListAdapter backgroundHelper;
    public boolean frameChanged = false;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public int shadowColor = 0xFF000000;

    /** Text color palette widget */
    public LineColorPicker textColorPicker;

    public int stickerColor = Color.parseColor("#ffffff"),textColor = Color.parseColor("#ffffff");

    public int previewHeight;
    public int imageWidth;
    public int imageHeight;

    /** Width scaling factor */
    public float scaleX = 1f;

    /**
     * Applies a template to the editor: builds the background bitmap for the
     * template's source type, cuts the frame's shapes out of it and starts
     * the open animation.
     */
    public static void loadTemplate(CreatePictureActivity activity, TextStyleData component) {
        activity.cropConfig = component;
        int frameId = component.index;
        Log.i("testing", "FrameURI " + component.fontName + "   Type " + component.note);
        Bitmap resultBitmap = null;

        // Determine bitmap content based on source type
        if (component.text.equals("USER_IMAGE")) {
            Uri imageUri = Uri.parse(component.bgDrawable);
            // Decodes against the larger of the screen width and preview height, then rescales to
            // the template's own size at 197.
            int maxDim = activity.screenWidth > activity.previewHeight ? activity.screenWidth : activity.previewHeight;
            Bitmap srcBitmap;
            try {
                srcBitmap = ImageUtils.decodeScaledFile(
                        ImageUtils.getPathFromUri(imageUri, activity), maxDim);
            } catch (Exception ex) {
                ex.printStackTrace();
                srcBitmap = null;
            }
            resultBitmap = Bitmap.createScaledBitmap(
                    srcBitmap, component.rotation, component.shadowColor, true);
            activity.cropMode = 1;
            activity.controlPanel.setVisibility(View.GONE);
        } else {
            resultBitmap = null;
        }

        if (component.text.equals("COLOR")) {
            activity.cropMode = 2;
            activity.pendingText = component.bgDrawable;
            for (int i = 0; i < activity.colorAdapter.colors.length; i++) {
                if (activity.pendingText == activity.colorAdapter.colors[i]) {
                    activity.colorAdapter.selectedPosition = i;
                    break;
                }
            }
            activity.colorAdapter.notifyDataSetChanged();
            // The other two background lists are given 500, the same position value this class
            // assigns when a text has no background drawable.
            activity.overlaySlider.setSelection(500);
            activity.bgListAdapter.setSelection(500);
            activity.controlPanel.setVisibility(View.GONE);
            resultBitmap = ImageUtils.createColorBitmap(
                    Integer.parseInt(component.bgDrawable), activity.screenWidth, activity.previewHeight);
            if (component.width == 1) {
                resultBitmap = ImageUtils.cropToSquare(resultBitmap);
            }
        }

        if (component.text.equals("TEXTURE")) {
            activity.cropMode = 3;
            activity.pendingText = component.bgDrawable;
            activity.overlaySlider.setSelectedName(activity.pendingText);
            activity.colorAdapter.setSelection(500);
            activity.bgListAdapter.setSelection(500);
            activity.controlPanel.setVisibility(View.VISIBLE);
            // The slider runs 10 below the tile size: a 60-pixel tile shows as progress 50.
            activity.sizeSeekBar.setProgress(component.x - 10);
            // selectedIndex keeps the texture's drawable id; it is 0 when the name does not
            // resolve.
            int imgResId = activity.selectedIndex = activity.getResources().getIdentifier(
                    component.bgDrawable, "drawable", activity.getPackageName());
            int tileSize = component.x;
            // The texture result is a screenWidth square, unlike the color and background-image
            // results, which are sized by previewHeight.
            Rect tileRect = new Rect(0, 0, activity.screenWidth, activity.screenWidth);
            Paint tilePaint = new Paint();
            BitmapFactory.Options texOpts = new BitmapFactory.Options();
            // Turns off density scaling so the texture is decoded at its stored size before it is
            // resized to tileSize.
            texOpts.inScaled = false;
            Bitmap srcImg = BitmapFactory.decodeResource(activity.getResources(), imgResId, texOpts);
            Bitmap scaledImg = Bitmap.createScaledBitmap(srcImg, tileSize, tileSize, true);
            // REPEAT in both directions tiles the tileSize square across the whole rectangle.
            BitmapShader shader = new BitmapShader(scaledImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tilePaint.setShader(shader);
            resultBitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth, Bitmap.Config.ARGB_8888);
            Canvas tileCanvas = new Canvas(resultBitmap);
            tileCanvas.drawRect(tileRect, tilePaint);
        }

        if (component.text.equals("BG_IMAGE")) {
            activity.cropMode = 4;
            activity.pendingText = component.bgDrawable;
            activity.bgListAdapter.setSelectedName(activity.pendingText);
            activity.colorAdapter.setSelection(500);
            activity.overlaySlider.setSelection(500);
            activity.controlPanel.setVisibility(View.GONE);
            int drawableId = activity.getResources().getIdentifier(
                    component.bgDrawable, "drawable", activity.getPackageName());
            resultBitmap = ImageUtils.decodeSampledResource(
                    activity.getResources(), drawableId, activity.screenWidth, activity.previewHeight);
            if (component.width == 1) {
                resultBitmap = ImageUtils.cropToSquare(resultBitmap);
            }
            resultBitmap = ImageUtils.scaleToFit(resultBitmap, activity.screenWidth, activity.previewHeight);
        }

        // Load shape stickers for this frame from database
        int frameIdVal = frameId;
        Context appCtx = activity.getApplicationContext();
        TemplateDatabase tplDb = new TemplateDatabase(appCtx);
        ArrayList<StickerInfo> shapes = tplDb.queryComponents(frameIdVal, "SHAPE");
        tplDb.close();

        // Cut the shapes out of the bitmap
        float newWidth = (float) resultBitmap.getWidth();
        float newHeight = (float) resultBitmap.getHeight();
        // Maps template coordinates to bitmap pixels; the code treats cropConfig.rotation as the
        // template width and cropConfig.shadowColor as its height. For example, a 1080-pixel-wide
        // bitmap over a 540-wide template gives scaleX 2.0.
        activity.scaleX = newWidth / activity.cropConfig.rotation;
        float scale = newHeight / activity.cropConfig.shadowColor;
        activity.scaleFactor = scale;

        Bitmap output = Bitmap.createBitmap(
                resultBitmap.getWidth(), resultBitmap.getHeight(), resultBitmap.getConfig());
        Canvas outputCanvas = new Canvas(output);
        outputCanvas.drawBitmap(resultBitmap, 0f, 0f, null);

        for (int i = 0; i < shapes.size(); i++) {
            StickerInfo si = shapes.get(i);
            float origX = si.x;
            float origY = si.y;
            float origW = si.width;
            float origH = si.height;

            // Trims the longer side to the shorter one and shifts the origin by half the
            // difference, so the shape stays centred and square in template units. For example,
            // 100x60 at x=10 becomes 60x60 at x=30.
            if (origW > origH) {
                float diff = (origW - origH) / 2f;
                origX += diff;
                origW = origH;
            } else if (origH > origW) {
                float diff = (origH - origW) / 2f;
                origY += diff;
                origH = origW;
            }

            // Width and height are scaled separately, so a square shape ends up non-square
            // whenever scaleX and scaleFactor differ.
            float newW = activity.scaleX * origW;
            float newH = activity.scaleFactor * origH;
            float px = (float) ((int) newW / 2);
            float py = (float) ((int) newH / 2);
            float rotation = si.rotation;

            int shapeResId = activity.getResources().getIdentifier(
                    si.resName, "drawable", activity.getPackageName());
            Bitmap shape = BitmapFactory.decodeResource(activity.getResources(), shapeResId);
            shape = Bitmap.createScaledBitmap(shape, (int) newW, (int) newH, true);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT erases the background wherever the shape is opaque, so each shape cuts a
            // hole through the background.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            Matrix m = new Matrix();
            // Rotation is applied first, about the shape's own centre, and the translation after
            // it. Swapping the order would rotate around the canvas origin and move the shape away
            // from its place.
            m.preRotate(rotation, px, py);
            m.postTranslate(origX * activity.scaleX, origY * activity.scaleFactor);
            outputCanvas.drawBitmap(shape, m, paint);
            paint.setXfermode(null);
            // Each decoded shape is freed once it has been drawn, since a new one is decoded on
            // every pass.
            shape.recycle();
        }

        activity.baseBitmap = output;
        // Only the source is recycled; output was drawn from it and stays as baseBitmap.
        resultBitmap.recycle();

        // Apply blur from component and show result
        activity.blurRadius = component.textColor;
        // The listener is detached while the progress is set, so this programmatic change does not
        // run the seek bar callback; it is reattached afterwards.
        activity.blurSeekBar.setOnSeekBarChangeListener(null);
        activity.blurSeekBar.setProgress(activity.blurRadius);
        activity.blurSeekBar.setOnSeekBarChangeListener(activity);
        mainImageView.setImageBitmap(ImageUtils.blurBitmap(activity, activity.baseBitmap, activity.blurRadius));

        activity.imageWidth = activity.baseBitmap.getWidth();
        activity.imageHeight = activity.baseBitmap.getHeight();
        activity.imageContainer.getLayoutParams().width = activity.imageWidth;
        activity.imageContainer.getLayoutParams().height = activity.imageHeight;
        activity.imageContainer.postInvalidate();
        activity.imageContainer.requestLayout();
        // Posted so that it runs after the container has been laid out at the new bitmap size.
        activity.imageContainer.post(new PostLayoutRunnable(activity));

        // Android 5.0+ waits for the next draw unless a frame is being replaced
        if (Build.VERSION.SDK_INT >= 21) {
            // Replacing a frame, or a busy editor, clears stickers and shapes at once and plays
            // the scale animation. Otherwise the open step waits for the next pre-draw.
            // frameChanged is cleared so that only one load takes this path.
            if (activity.frameChanged || activity.busy) {
                activity.frameChanged = false;
                stickerContainer.removeAllViews();
                activity.backgroundLayer.removeAllViews();
                activity.scaleAnimation.setAnimationListener(new OpenAnimationEndListenerAlt(activity, frameIdVal));
                mainImageView.startAnimation(activity.scaleAnimation);
            } else {
                mainImageView.getViewTreeObserver().addOnPreDrawListener(
                        new OpenAnimationPreDrawListener(activity, frameIdVal));
            }
        } else {
            // Below API 21 the views are always cleared and the animation always plays.
            stickerContainer.removeAllViews();
            activity.backgroundLayer.removeAllViews();
            activity.scaleAnimation.setAnimationListener(new OpenAnimationEndListener(activity, frameIdVal));
            mainImageView.startAnimation(activity.scaleAnimation);
        }
    }

    public float scaleFactor = 1.0F;
    public boolean busy = false;

    /** Applies solid color background. */
    public final void applyColorBackground(int colorValue) {
        // Stored as a decimal string, matching what the COLOR branch of loadTemplate parses.
        pendingText = String.valueOf(colorValue);
        cropMode = 2;
        // 0 marks that no texture is selected.
        selectedIndex = 0;
        controlPanel.setVisibility(View.GONE);
        selectedIndex2 = colorValue;
        Bitmap colorBitmap = ImageUtils.createColorBitmap(colorValue, screenWidth, previewHeight);
        // The shapes are cut again at the current positions of the shape views, using the current
        // template's frame id.
        baseBitmap = renderStickers(colorBitmap, cropConfig.index);
        // A new solid color starts without blur, and the slider is synced without firing its
        // callback.
        blurRadius = 0;
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurRadius);
        blurSeekBar.setOnSeekBarChangeListener(this);
        mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, blurRadius));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.width = baseBitmap.getWidth();
        params.height = baseBitmap.getHeight();
        imageContainer.setLayoutParams(params);
        // Transparent, so only the cut bitmap shows through the container.
        imageContainer.setBackgroundColor(0);
    }

    /** Cuts the frame's shapes out of a bitmap at the positions of the shape views. */
    public final Bitmap renderStickers(Bitmap sourceBitmap, int frameId) {
        Context appCtx = getApplicationContext();
        TemplateDatabase db = new TemplateDatabase(appCtx);
        ArrayList<StickerInfo> shapes = db.queryComponents(frameId, "SHAPE");
        db.close();

        float newWidth = (float) sourceBitmap.getWidth();
        float newHeight = (float) sourceBitmap.getHeight();
        scaleX = newWidth / cropConfig.rotation;
        float scale = newHeight / cropConfig.shadowColor;
        scaleFactor = scale;

        Bitmap output = Bitmap.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(sourceBitmap, 0f, 0f, null);

        for (int i = 0; i < shapes.size(); i++) {
            StickerInfo si = shapes.get(i);
            // Shape i takes its position and size from child i of backgroundLayer, so that layer
            // must hold one view per SHAPE row, in the order the query returns them. The position
            // comes from view pixels rather than template units, so no squaring or scaling is done
            // here.
            View stickerView = backgroundLayer.getChildAt(i);
            float x = stickerView.getX();
            float y = stickerView.getY();
            int w = stickerView.getWidth();
            int h = stickerView.getHeight();
            float px = (float) (w / 2);
            float py = (float) (h / 2);
            float rotation = si.rotation;

            int resId = getResources().getIdentifier(si.resName, "drawable", getPackageName());
            Bitmap shape = BitmapFactory.decodeResource(getResources(), resId);
            shape = Bitmap.createScaledBitmap(shape, w, h, true);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            Matrix m = new Matrix();
            m.preRotate(rotation, px, py);
            m.postTranslate(x, y);
            canvas.drawBitmap(shape, m, paint);
            paint.setXfermode(null);
            shape.recycle();
        }
        return output;
    }

    /** Opens the text editor for the last text sticker. */
    public final void openTextEditor() {
        try {
            hasSticker = true;
            // Expects the topmost child to be a text StickerView. If it is another type the cast
            // fails, and if the container is empty getChildAt returns null; both land in the
            // catch, which resets the toolbar.
            StickerView sv = (StickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
            TextInfo textInfo = sv.getTextInfo();
            Intent intent = new Intent(this, QuoreText.class);
            Bundle extras = new Bundle();
            extras.putFloat("X", textInfo.x);
            extras.putFloat("Y", textInfo.y);
            extras.putInt("wi", textInfo.width);
            extras.putInt("he", textInfo.height);
            extras.putString("text", textInfo.text);
            extras.putString("fontName", textInfo.fontName);
            Log.d("===", textInfo.fontName);
            extras.putInt("tColor", textInfo.textColor);
            extras.putInt("tAlpha", textInfo.textAlpha);
            extras.putInt("shadowColor", textInfo.shadowColor);
            extras.putInt("shadowProg", textInfo.shadowProgress);
            extras.putString("bgDrawable", textInfo.bgDrawable);
            extras.putInt("bgColor", textInfo.bgColor);
            extras.putInt("bgAlpha", textInfo.bgAlpha);
            extras.putFloat("rotation", textInfo.rotation);
            intent.putExtras(extras);
            // The edited text comes back through the result for request code 908.
            startActivityForResult(intent, 908);
        } catch (Exception ex) {
            ex.printStackTrace();
            resetToolbar();
        }
    }

    /** Add sticker to sticker container. */
    public final void addSticker(String filePathLocal, String stickerPath, boolean isNew) {
        languageSetting = prefs.getString("setLanguage", "");
        // When isNew is false nothing is added; only the language preference is refreshed.
        if (isNew) {
            StickerInfo info = new StickerInfo();
            // Places a 200dp square sticker centred in the container: its top-left corner is the
            // centre minus 100dp on each axis.
            int cx = imageContainer.getWidth() / 2;
            int cy = imageContainer.getHeight() / 2;
            int h = ImageUtils.dpToPx(CreatePictureActivity.this, 200);
            float cxF = cx - ImageUtils.dpToPx(CreatePictureActivity.this, 100);
            float cyF = cy - ImageUtils.dpToPx(CreatePictureActivity.this, 100);
            info.x = cxF;
            info.y = cyF;
            int w = ImageUtils.dpToPx(CreatePictureActivity.this, 200);
            info.width = w;
            info.height = h;
            info.rotation = 0f;
            info.resName = stickerPath;
            info.color = 0;
            info.opacity = 100;
            info.type = "STICKER";
            StickerView2 sv = new StickerView2(CreatePictureActivity.this);
            // The tag holds the local file path of the sticker.
            sv.setTag(filePathLocal);
            sv.restoreFrom(info, languageSetting);
            stickerContainer.addView(sv);
            sv.stickerTouchListener = CreatePictureActivity.this;
            sv.setBorderVisibility(true);
            // Selection is posted so that it runs once the new view has been attached and laid
            // out.
            sv.post(new DeferredSelectionRunnable(this, sv));
        }
    }

    /** Handle sticker selection. */
    public void onStickerSelected(View view, String action) {
        currentView = view;
        // Compared with the literal "hideboder" as passed by the caller.
        if (action.equals("hideboder")) {
            hideBorder();
        }
        if (view instanceof StickerView2) {
            adjustPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            StickerView2 sv2 = (StickerView2) view;
            stickerColor = sv2.getImgColor();
            stickerColorPicker.setSelectedColor(sv2.getImgColor());
            alphaSeekBar.setProgress(sv2.getOpecitySticker());
        }
        if (view instanceof StickerView) {
            StickerView sv = (StickerView) view;
            TextInfo info = sv.getTextInfo();
            stickerPanel.setVisibility(View.GONE);
            adjustPanel.setVisibility(View.GONE);
            // Select the text's font; a font missing from the list keeps the current selection
            FontGridAdapter fonts = fontAdapter;
            String fontName = info.fontName;
            int fontIndex = -1;
            // "default" or an empty name selects the first font. A name missing from the list
            // leaves the current selection as it is.
            if (fontName.equals("default") || fontName.equals("")) {
                fontIndex = 0;
            } else {
                for (int i = 0; i < fonts.fontNames.length; i++) {
                    if (fontName.equals(fonts.fontNames[i])) {
                        fontIndex = i;
                        break;
                    }
                }
            }
            if (fontIndex >= 0) {
                fonts.selectedPosition = fontIndex;
            }
            fonts.notifyDataSetChanged();
            textColor = sv.getTextColor();
            textColorPicker.setSelectedColor(textColor);
            shadowColorPicker.setSelectedColor(info.shadowColor);
            // "0" means the text has no background drawable, and its bgColor is shown instead.
            // Otherwise the drawable is matched by resource id and the color picker is set to 0.
            if (!info.bgDrawable.equals("0")) {
                BackgroundListAdapter backgrounds = backgroundHelper;
                int bgResId = getResources().getIdentifier(info.bgDrawable, "drawable", getPackageName());
                for (int i = 0; i < backgrounds.drawableIds.length; i++) {
                    if (bgResId == backgrounds.drawableIds[i]) {
                        backgrounds.selectedPosition = i;
                        break;
                    }
                }
                backgrounds.notifyDataSetChanged();
                bgColorPicker.setSelectedColor(0);
            } else {
                // 500 is the position used when no background drawable applies.
                backgroundHelper.selectedPosition = 500;
                backgroundHelper.notifyDataSetChanged();
                bgColorPicker.setSelectedColor(info.bgColor);
            }
            stickerSeekBar.setProgress(info.textAlpha);
            shadowSeekBar.setProgress(info.shadowProgress);
            bgAlphaSeekBar.setProgress(info.bgAlpha);
        }
    }
}
