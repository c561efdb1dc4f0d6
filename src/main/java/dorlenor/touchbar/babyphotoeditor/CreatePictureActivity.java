package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.astuetz.PagerSlidingTabStrip;

import app.image.ColorPaletteAdapter;
import app.image.OptionBar;
import app.image.StickerView;
import app.image.StickerAdapter2;
import app.image.BackgroundListAdapter;
import app.image.FontGridAdapter;
import app.image.ImageUtils;
import app.image.StickerView2;
import image.DragListController;
import image.ImagePagerAdapter;
import app.image.MoveTouchListener;
import app.image.StickerInfo;
import app.image.TextStyleData;
import app.image.TextInfo;
import app.image.TemplateDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import stickers.ComponentListener;
import stickers.ItemSelectListener;

import uz.shift.colorpicker.LineColorPicker;

public class CreatePictureActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener,
        ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {
    public static Activity currentActivity;
    public static Button backButton2;
    public static ImageView selectedImageView;
    public static ImageView mainImageView;
    public static boolean isBorderVisible;
    public static boolean isStickerSelected;
    public static FrameLayout slidePanel;
    public static Bitmap currentBitmap;
    /**
     * Static views are shared by every instance of this activity, so a newer instance overwrites
     * what an older one set.
     */
    public static RelativeLayout stickerContainer;
    public static SeekBar stickerSeekBar;
    public static Bitmap patternBitmap;
    public Animation frameSlideAnim;
    public OptionBar overlaySlider;
    public String imagePath;
    public LinearLayout backgroundTabLayout;
    public RelativeLayout backgroundPanel;
    public RelativeLayout filterPanel;
    public RelativeLayout frameBrowsePanel;
    public RelativeLayout adjustPanel;
    public RelativeLayout stickerPanel;
    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout canvasLayout;
    public RelativeLayout sizePanel;
    public RelativeLayout shapePanel;
    public Bitmap editBitmap;
    public RelativeLayout controlStickerLayout;
    public int previewHeight;
    public LinearLayout shadowLayout;
    public ImageButton backButton;
    public RelativeLayout cropPanel;
    public ImageButton addButton;
    public RelativeLayout colorOpacityRelative;
    public OptionBar bgListAdapter;
    public ImageButton undoButton;
    public LinearLayout dupliTextLayout;
    public RelativeLayout centerRelative;
    public ImageButton frameButton;
    public LinearLayout fontsLayout;
    public int extraHeight;
    public RelativeLayout colorPanel;
    public LinearLayout stickerLayout;
    public int extraTop;
    public RelativeLayout colorLayout;
    public RelativeLayout controlPanel;
    public int extraWidth;
    public LottieAnimationView loadingAnimation;
    public RelativeLayout animatedPanel;
    public int extraLeft;
    public ScrollView scrollView;
    public ColorPaletteAdapter colorAdapter;
    public RelativeLayout alphaPanel;
    public TextView titleText;
    public LinearLayout seekbarHandle;
    public LinearLayout borderOptionsLayout;
    public StickerAdapter2 templateAdapter;
    public RelativeLayout backgroundLayout;
    public RelativeLayout framePanel;
    public LinearLayout bottomRightLayout;
    public DragListController dragListController;
    public RecyclerView templateRecycler;
    public LinearLayout bottomLayout;
    public float scrollLimit;
    public int screenWidth;
    public int cursorStartX;
    public int cursorStartY;
    public float adjustedScreenHeight;
    public RelativeLayout imageContainer;
    public StickerAdapter2 defaultFrameAdapter;
    public RecyclerView defaultFrameRecycler;
    public StickerAdapter2 newFrameAdapter;
    public float startScaleDistance;
    public int backgroundIndex;
    public RecyclerView newFrameRecycler;
    public SharedPreferences.Editor prefsEditor;
    public String currentLanguage;
    public float previousSeekBarProgress;
    public LineColorPicker stickerColorPicker;
    public SharedPreferences prefs;
    public View currentView;
    public int currentIndex;
    public LinearLayout colorOptionsLayout;
    public RelativeLayout textPanel;
    public Bitmap baseBitmap;
    public LinearLayout editLayout;
    public int viewWidth;
    public Animation expandAnim;
    public int viewHeight;
    public float scaleWidth;
    public RelativeLayout editorPanel;
    public float scaleHeight;
    public FontGridAdapter fontAdapter;
    public int selectedColor;
    public SeekBar hueSeekBar;
    public ViewPager imageViewPager;
    public LineColorPicker bgColorPicker;
    public SeekBar shadowSeekBar;
    public ImagePagerAdapter pagerAdapter;
    public LineColorPicker shadowColorPicker;
    public BackgroundListAdapter backgroundHelper;
    public SeekBar blurSeekBar;
    public SeekBar alphaSeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar bgAlphaSeekBar;
    public LinearLayout toolsLayout;
    public Animation slideInAnim;
    public LinearLayout optionsLayout;
    public Animation hideAnimation;
    public ImageButton controlsDownButton;
    public Animation scaleAnimation;
    public ImageView previewImage;
    public Button doneButton;
    public LineColorPicker textColorPicker;
    public RelativeLayout backgroundLayer;
    /**
     * The list skips sh_08 and sh_38, so a position in it does not equal the number in the name
     * after sh_07.
     */
    public String[] shapeNames = new String[]{"sh_01", "sh_02", "sh_03", "sh_04", "sh_05", "sh_06", "sh_07", "sh_09", "sh_10", "sh_11", "sh_12", "sh_13", "sh_14", "sh_15", "sh_16", "sh_17", "sh_18", "sh_19", "sh_20", "sh_21", "sh_22", "sh_23", "sh_24", "sh_25", "sh_26", "sh_27", "sh_28", "sh_29", "sh_30", "sh_31", "sh_32", "sh_33", "sh_34", "sh_35", "sh_36", "sh_37", "sh_39", "sh_40", "sh_41", "sh_42", "sh_43", "sh_44", "sh_45", "sh_46", "sh_47", "sh_48", "sh_49", "sh_50", "sh_51", "sh_52", "sh_53"};
    public int selectedIndex2 = -1;
    public int bgColor = 0;
    public String[] backgroundKeys = new String[]{"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14", "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28", "b29", "b30"};
    public int cropMode = 4;
    public boolean isEditing = false;
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast means this listener may only be attached to ImageViews.
            CreatePictureActivity.selectedImageView = (ImageView) view;
            CreatePictureActivity.this.showImageOptions(1);
        }
    };
    public String pendingText = "";
    public TextStyleData selectedStyle = null;
    public int selectedIndex = 0;
    public List<TextStyleData> firstTemplates = new ArrayList<>();
    public boolean hasSticker = false;
    public File tempFile = null;
    public boolean hasImage = false;
    public View lastView = null;
    public String lastPath = "";
    public float scaleFactor = 1.0F;
    /**
     * Bitmaps are cached by integer key and held until removed from the map.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public int[] textureIds = new int[]{R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2, R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5, R.drawable.btxt6, R.drawable.btxt7, R.drawable.btxt8, R.drawable.btxt9, R.drawable.btxt10, R.drawable.btxt11, R.drawable.btxt12, R.drawable.btxt13, R.drawable.btxt14, R.drawable.btxt15, R.drawable.btxt16, R.drawable.btxt17, R.drawable.btxt18, R.drawable.btxt19, R.drawable.btxt20, R.drawable.btxt21, R.drawable.btxt22, R.drawable.btxt23, R.drawable.btxt24};
    public boolean hasText = false;
    public String languageSetting = "";
    public View[] tabViews = new View[5];
    public int blurRadius = 0;
    public List<TextStyleData> savedTemplates = new ArrayList<>();
    public boolean isChanged = false;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public String[] colorHexes = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#e1aa24", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    public BroadcastReceiver removeWatermarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CreatePictureActivity.this.getClass();
        }
    };
    /**
     * This is 0xFF000000, opaque black.
     */
    public int shadowColor = -16777216;
    public int stickerColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    public String[] textStyleNames = new String[]{"t_1", "t_2", "t_3", "t_4", "t_5", "t_6", "t_7", "t_8", "t_9", "t_10", "t_11", "t_12", "t_13", "t_14", "t_15", "t_16", "t_17", "t_18", "t_19", "t_20", "t_21", "t_22", "t_23", "t_24", "t_25", "t_26", "t_27", "t_28", "t_29", "t_30", "t_31", "t_32", "t_33", "t_34", "t_35", "t_36", "t_37", "t_38", "t_39", "t_40", "t_41", "t_42", "t_43", "t_44", "t_45", "t_46", "t_47", "t_48", "t_49", "t_50"};
    public MoveTouchListener.TouchCallback touchCallback = new MoveTouchListener.TouchCallback() {
        @Override
        public void onTouchCallback(View view) {
            // Only touch-down records the selection; lifting the touch changes nothing.
            CreatePictureActivity.selectedImageView = (ImageView) view;
        }

        @Override
        public void onTouchUpCallback(View view) {
        }
    };
    public List<TextStyleData> userTemplates = new ArrayList<>();
    public float scaleX = 1.0F;

    // Moves every component whose border is shown by one pixel in the given direction.
    public static void nudgeBorders(CreatePictureActivity activity, String direction) {
        StickerView stickerView;
        for (int i = 0; i < stickerContainer.getChildCount(); ++i) {
            View child = stickerContainer.getChildAt(i);
            // A child matched as StickerView2 is not tested again as StickerView, since the
            // branches are exclusive.
            if (child instanceof StickerView2) {
                StickerView2 imageView = (StickerView2) child;
                if (imageView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        imageView.moveRight();
                    }

                    if (direction.equals("decX")) {
                        imageView.moveLeft();
                    }

                    if (direction.equals("incrY")) {
                        imageView.moveDown();
                    }

                    if (direction.equals("decY")) {
                        imageView.moveUp();
                    }
                }
            } else if (child instanceof StickerView) {
                stickerView = (StickerView) child;
                if (stickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        // Text components are shifted by changing their x and y directly, one
                        // pixel per call.
                        stickerView.setX(stickerView.getX() + 1.0F);
                    }

                    if (direction.equals("decX")) {
                        stickerView.setX(stickerView.getX() - 1.0F);
                    }

                    if (direction.equals("incrY")) {
                        stickerView.setY(stickerView.getY() + 1.0F);
                    }

                    if (direction.equals("decY")) {
                        stickerView.setY(stickerView.getY() - 1.0F);
                    }
                }
            }
        }

    }

    // Rebuilds the canvas from the stickers, texts and shapes stored for a template,
    // adding stickers and texts in their saved order.
    public static void loadTemplate(CreatePictureActivity activity, int templateId) {
        Context context = activity.getApplicationContext();
        TemplateDatabase templateDb = new TemplateDatabase(context);
        ArrayList<StickerInfo> shapeList = templateDb.queryComponents(templateId, "SHAPE");
        ArrayList textList = new ArrayList();
        SQLiteDatabase db = templateDb.getReadableDatabase();
        // SELECT * ties the column indexes below to the TEXT_INFO column order, so reordering or
        // inserting columns in that table shifts every field read here.
        Cursor cursor = db.rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'", (String[]) null);
        // With no matching rows the list stays empty and only stickers and shapes are rebuilt.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TextInfo textInfo = new TextInfo();
                cursor.getInt(0);
                textInfo.templateId = cursor.getInt(1);
                textInfo.text = cursor.getString(2);
                textInfo.fontName = cursor.getString(3);
                textInfo.textColor = cursor.getInt(4);
                textInfo.textAlpha = cursor.getInt(5);
                textInfo.shadowColor = cursor.getInt(6);
                textInfo.shadowProgress = cursor.getInt(7);
                textInfo.bgDrawable = cursor.getString(8);
                textInfo.bgColor = cursor.getInt(9);
                textInfo.bgAlpha = cursor.getInt(10);
                textInfo.posX = cursor.getFloat(11);
                textInfo.posY = cursor.getFloat(12);
                textInfo.width = cursor.getInt(13);
                textInfo.height = cursor.getInt(14);
                textInfo.rotation = cursor.getFloat(15);
                textInfo.type = cursor.getString(16);
                textInfo.order = cursor.getInt(17);
                textInfo.styleValue = cursor.getInt(18);
                textList.add(textInfo);
            } while (cursor.moveToNext());
        }

        db.close();
        ArrayList<StickerInfo> stickerList = templateDb.queryComponents(templateId, "STICKER");
        templateDb.close();
        HashMap map = new HashMap();
        Iterator it = textList.iterator();

        int i;
        while (it.hasNext()) {
            TextInfo textInfo = (TextInfo) it.next();
            // Texts and stickers share one map keyed by their saved order, and stickers are put in
            // second, so a sticker whose order equals a text's replaces that text and only one of
            // them is rebuilt.
            map.put(textInfo.order, textInfo);
        }

        it = stickerList.iterator();

        while (it.hasNext()) {
            StickerInfo stickerInfo = (StickerInfo) it.next();
            map.put(stickerInfo.order, stickerInfo);
        }

        ArrayList keys = new ArrayList(map.keySet());
        // Keys are sorted ascending and views are added in that order, so a component with a
        // higher order is added later and draws above those before it.
        Collections.sort(keys);
        int total = keys.size();
        // The container is emptied first so a load replaces the current components instead of
        // stacking on them.
        CreatePictureActivity.stickerContainer.removeAllViews();

        int height;
        for (i = 0; i < total; ++i) {
            Object object = map.get(keys.get(i));
            if (object instanceof StickerInfo) {
                StickerView2 stickerView = new StickerView2(activity);
                // The view is added before its layout params are read, because a view placed with
                // addView and no params only then gets the container's RelativeLayout params that
                // the casts below rely on.
                CreatePictureActivity.stickerContainer.addView(stickerView);
                stickerView.setComponentInfo((StickerInfo) object, activity.imagePath);
                // Saved values are scaled by scaleX horizontally and scaleFactor vertically, e.g.
                // a saved marginLeft of 100 with scaleX 1.5 gives a leftMargin of 150.
                float widthRatio = activity.scaleX;
                float heightRatio = activity.scaleFactor;
                height = (int) ((float) stickerView.stickerInfo.marginLeft * widthRatio);
                ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).leftMargin = height;
                stickerView.baseLeftMargin = height;
                height = (int) ((float) stickerView.stickerInfo.marginTop * heightRatio);
                ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).topMargin = height;
                stickerView.baseTopMargin = height;
                height = (int) ((float) stickerView.stickerInfo.width * widthRatio);
                stickerView.getLayoutParams().width = height;
                stickerView.baseWidth = height;
                height = (int) ((float) stickerView.stickerInfo.height * heightRatio);
                stickerView.getLayoutParams().height = height;
                stickerView.baseHeight = height;
                // The scaled margin is subtracted from the scaled position, e.g. posX 40 and
                // marginLeft 10 at ratio 2 give setX(80 - 20) = 60.
                stickerView.setX((float) stickerView.stickerInfo.posX * widthRatio + (float) (stickerView.baseLeftMargin * -1));
                stickerView.setY((float) stickerView.stickerInfo.posY * heightRatio + (float) (stickerView.baseTopMargin * -1));
                stickerView.touchListener = activity;
                // Components come back with borders hidden, so nothing looks selected and
                // nudgeBorders leaves them in place until one is selected.
                stickerView.setBorderVisibility(false);
            } else {
                StickerView stickerView = new StickerView(activity);
                CreatePictureActivity.stickerContainer.addView(stickerView);
                stickerView.restoreText((TextInfo) object, false);
                float widthRatio = activity.scaleX;
                float heightRatio = activity.scaleFactor;
                // Unlike stickers, text positions are set with no margin correction.
                stickerView.setX((float) stickerView.textInfo.posX * widthRatio);
                stickerView.setY((float) stickerView.textInfo.posY * heightRatio);
                height = (int) ((float) stickerView.textInfo.width * widthRatio);
                stickerView.getLayoutParams().width = height;
                stickerView.baseWidth = height;
                height = (int) ((float) stickerView.textInfo.height * heightRatio);
                stickerView.getLayoutParams().height = height;
                stickerView.baseHeight = height;
                stickerView.stickerListener = activity;
                stickerView.setBorderVisibility(false);
            }
        }

        // Shapes go into the background layer, which is cleared separately from the sticker
        // container.
        activity.backgroundLayer.removeAllViews();

        for (i = 0; i < shapeList.size(); ++i) {
            activity.placeComponent((StickerInfo) shapeList.get(i), templateDb);
        }

    }

    // Fills the square background with the given drawable tiled at the size chosen on the seek bar.
    public static void applyBackgroundPattern(CreatePictureActivity activity, int resourceId, boolean resetBlur) {
        // A resource id of 0 is never a valid resource, so the call does nothing in that case.
        if (resourceId != 0) {
            activity.controlPanel.setVisibility(View.VISIBLE);
            // selectedIndex holds the resource id itself, not a position in a list.
            activity.selectedIndex = resourceId;
            // The background is square, screenWidth on each side.
            Rect rect = new Rect(0, 0, activity.screenWidth, activity.screenWidth);
            Paint paint = new Paint();
            // The tile is never smaller than 10 px, e.g. progress 0 gives a 10 x 10 tile and
            // progress 40 a 50 x 50 one.
            int size = activity.sizeSeekBar.getProgress() + 10;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false decodes the drawable at its own pixel size without density scaling,
            // before it is scaled to the tile size.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            Bitmap outputBitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            canvas.drawRect(rect, paint);
            activity.baseBitmap = outputBitmap;
            // selectedStyle must be set before this runs, since its color is read for the tint.
            activity.baseBitmap = activity.tintBitmap(outputBitmap, activity.selectedStyle.color);
            if (resetBlur) {
                activity.blurRadius = 0;
                // The listener is detached while the progress is reset so setProgress does not
                // call back into this activity's seek bar handler.
                activity.blurSeekBar.setOnSeekBarChangeListener(null);
                activity.blurSeekBar.setProgress(activity.blurRadius);
                activity.blurSeekBar.setOnSeekBarChangeListener(activity);
            }

            // Only the displayed image is blurred; baseBitmap keeps the sharp tiled image, so each
            // later blur starts from it rather than compounding.
            mainImageView.setImageBitmap(ImageUtils.blurBitmap(activity, activity.baseBitmap, activity.blurRadius));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.imageContainer.getLayoutParams();
            // The image container is resized to the bitmap, so it stays square at screenWidth.
            params.width = activity.baseBitmap.getWidth();
            params.height = activity.baseBitmap.getHeight();
            activity.imageContainer.setLayoutParams(params);
            // Color 0 is fully transparent, so only the pattern shows behind the components.
            activity.imageContainer.setBackgroundColor(0);
        }
    }

}
