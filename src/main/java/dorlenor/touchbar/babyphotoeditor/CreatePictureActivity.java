/*
 * Builds a picture from a template. A background bitmap is made from a user photo, a solid colour,
 * a tiled texture or a bundled image, and the template's shapes are cut out of it with a DST_OUT
 * paint. Photo slots (MaskView children of backgroundLayer) and text and image stickers
 * (StickerView and StickerView2 children of stickerContainer) are then laid over it. onCreate
 * binds every control to this activity's listeners, loads the USER, DEFAULT and FIRST template
 * lists from TemplateDatabase, and opens the template named by the launch intent's categoryName
 * and index. Results from the gallery, camera, crop, text and colour-picking screens return
 * through onActivityResult, keyed by request code. Most styling actions change only stickers whose
 * border is visible, so the border acts as the selection. currentTemplate, scaleX and scaleFactor
 * must be set before any background is cut or any slot is placed.
 */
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

import stickers.OnStickerSelectedListener;
import stickers.ItemSelectListener;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import base.BaseActivity;
import app.image.DeferredSelectionRunnable;
import app.image.OpenAnimationEndListener;
import app.image.OpenAnimationEndListenerAlt;
import app.image.OpenAnimationPreDrawListener;
import app.image.PostLayoutRunnable;
import app.image.StickerColorRunnable;
import app.image.TextBgRunnable;
import app.image.TextColorRunnable;
import app.image.TextShadowRunnable;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.QuoreCrop;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.woxthebox.draglistview.DragListView;
import app.image.StickerAdapter;
import app.image.StickerScrollRunnable;
import app.image.StickerScrollTask;
import app.image.TextScrollJob;
import app.image.TextScrollTask;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.PhotoEditor;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import app.image.ColorTapListener;
import app.image.RepeatingTouchListener;
import app.image.TileSeekListener;
import app.image.OptionsClickListener;
import app.image.EmptyClickListener;
import app.image.IdleClickListener;
import app.image.CreatePictureClickListener;
import app.image.FontSelectListener;
import app.image.ActivityHolder;
import app.image.PageChangeListener;
import android.view.GestureDetector;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import app.image.MaskView;
import java.io.IOException;
import android.animation.ObjectAnimator;
import android.os.Environment;
import androidx.core.content.FileProvider;
import java.io.FileOutputStream;
import android.view.DragEvent;
import android.view.Gravity;

public class CreatePictureActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnDragListener, OnStickerSelectedListener,
        ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {
    /**
     * Set to this instance in onCreate; being static, it holds whichever instance ran onCreate
     * last.
     */
    public static Activity currentActivity;
    /**
     * Toggle for the layer panel. onCreate also stores the same view in layerControlsButton, and
     * the layer panel, onBackPressed and the sticker picker show or hide it.
     */
    public static Button layersButton;
    /**
     * The photo slot last clicked through imageClickListener or touched through touchCallback. Its
     * Integer tag is the bitmapCache key under which the slot results 9072 and 9062 and
     * onItemSelected store the picked picture, so it must point at a slot image view before those
     * run.
     */
    public static ImageView selectedImageView;
    /** Main image view */
    public static ImageView mainImageView;
    public static boolean isBorderVisible;
    public static boolean isStickerSelected;
    /**
     * Set when a picture or a template has been saved, so the lists showing them reload.
     */
    public static boolean imageSaved;
    public static boolean templateSaved;
    /**
     * The lay_container frame that holds the DragListController fragment. onClick for
     * btn_layControls and onBackPressed slide it in and out horizontally and hide it after the 200
     * ms animation.
     */
    public static FrameLayout slidePanel;
    /**
     * The most recently picked picture, or null. Results 9073 and 9063 make it the main preview.
     * Results 5073 and 5063 keep it for the square crop screen, and the 9083 result reads it back
     * and clears it. clearImageFilters("remove") and setStickerImagesVisible also clear it.
     * select_edit opens the photo editor only while it is non-null, and the blur bar blurs it when
     * hasImage is true.
     */
    public static Bitmap currentBitmap;
    /**
     * Holds text stickers (StickerView) and image stickers (StickerView2) in drawing order, so the
     * last child is on top. openTextEditor and the 908 and 45670 results treat that last child as
     * the sticker being edited. The loops here pick the selected stickers by their visible border.
     */
    public static RelativeLayout stickerContainer;
    /** Text alpha slider */
    public static SeekBar textAlphaSeekBar;
    public static Bitmap patternBitmap;
    public Animation frameSlideAnim;
    /** Texture list */
    public OptionBar textureListAdapter;
    /**
     * Passed to restoreFrom when loadTemplate(int) rebuilds template stickers. The 9003 result
     * sets it to the returned language when the type extra is main.
     */
    public String imagePath;
    public String savedImagePath;
    public LinearLayout backgroundTabLayout;
    public RelativeLayout userFramesTab;
    public RelativeLayout blurPanel;
    public RelativeLayout frameBrowsePanel;
    public RelativeLayout textPanel;
    public RelativeLayout stickerPanel;
    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout newFramesTab;
    public Bitmap editedBitmap;
    public RelativeLayout controlStickerLayout;
    /**
     * Display height minus 105 dp, set in onCreate. With screenWidth it bounds every background
     * bitmap built for a template.
     */
    public int previewHeight;
    public LinearLayout shadowLayout;
    public ImageButton backButton;
    public RelativeLayout huePanel;
    public ImageButton stickerUpDownButton;
    public RelativeLayout colorOpacityRelative;
    /** Background image list */
    public OptionBar bgListAdapter;
    public ImageButton upButton;
    public LinearLayout dupliTextLayout;
    public RelativeLayout centerRelative;
    public ImageButton frameButton;
    public LinearLayout fontsLayout;
    /**
     * extraHeight, extraTop, extraWidth and extraLeft are copied from the launch intent's height,
     * top, width and left extras in onCreate when extras are present; otherwise they stay 0.
     */
    public int extraHeight;
    public RelativeLayout defaultFramesTab;
    public int extraTop;
    public RelativeLayout colorLayout;
    /** Panel shown for texture settings */
    public RelativeLayout tileSizePanel;
    public int extraWidth;
    public LottieAnimationView doneButton;
    public RelativeLayout animatedPanel;
    public int extraLeft;
    /**
     * Scroll view around the canvas. resetScrollLayout returns it to wrap-content height, and
     * stickerScrollView and textScrollView shrink it so the selected sticker stays above the
     * bottom control strips.
     */
    public ScrollView scrollView;
    /** Color palette adapter */
    public ColorPaletteAdapter colorAdapter;
    public TextView titleText;
    public LinearLayout seekbarHandle;
    public LinearLayout colorOpacityLayout;
    public StickerAdapter2 templateAdapter;
    public RelativeLayout backgroundLayout;
    public RelativeLayout framePanel;
    public LinearLayout bottomRightLayout;
    /**
     * Fragment committed into lay_container in onCreate. Its layerItems and layerViews are cleared
     * and refilled from stickerContainer each time the layer panel opens.
     */
    public DragListController dragListController;
    public RecyclerView templateRecycler;
    public LinearLayout bottomLayout;
    /**
     * Screen Y of scrollView's top minus 50 dp, recomputed by stickerScrollView and textScrollView
     * before each overlap check.
     */
    public float scrollLimit;
    /** Width of the background bitmaps in pixels */
    public int screenWidth;
    public int cursorStartX;
    public int cursorStartY;
    /**
     * Display height minus 100 dp. With maxSize it is the bound setPreviewBitmap scales the main
     * picture into.
     */
    public float adjustedScreenHeight;
    public RelativeLayout imageContainer;
    public StickerAdapter2 defaultFrameAdapter;
    public RecyclerView defaultFrameRecycler;
    public StickerAdapter2 newFrameAdapter;
    public float startScaleDistance;
    public int backgroundIndex;
    public RecyclerView newFrameRecycler;
    /**
     * Editor of the MY_PREFS_NAME preferences. It writes setLanguage and setMainLanguage, and it
     * records the language picked on the language row.
     */
    public SharedPreferences.Editor prefsEditor;
    public float previousSeekBarProgress;
    /** Color palette widget used by sticker UI */
    public LineColorPicker stickerColorPicker;
    /** SharedPreferences for user preferences */
    public SharedPreferences prefs;
    /**
     * The sticker last passed to onStickerSelected. showPanelFor compares it with lastView to
     * decide whether the control strips must be reopened.
     */
    public View currentView;
    public int currentIndex;
    public LinearLayout dupliStickerLayout;
    /** Base crop bitmap drawn into the editor */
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
    /** Background color palette widget */
    public LineColorPicker bgColorPicker;
    /** Text shadow slider */
    public SeekBar shadowSeekBar;
    public ImagePagerAdapter pagerAdapter;
    /** Shadow color palette widget */
    public LineColorPicker shadowColorPicker;
    public BackgroundListAdapter textBgAdapter;
    /** Blur slider */
    public SeekBar blurSeekBar;
    /** Sticker opacity slider */
    public SeekBar alphaSeekBar;
    /** Texture size slider */
    public SeekBar sizeSeekBar;
    /** Background alpha slider */
    public SeekBar bgAlphaSeekBar;
    public LinearLayout toolsLayout;
    public Animation slideInAnim;
    public LinearLayout optionsLayout;
    public Animation hideAnimation;
    public ImageButton textUpDownButton;
    /** Animation played when the frame is replaced */
    public Animation scaleAnimation;
    public Button layerControlsButton;
    /** Text color palette widget */
    public LineColorPicker textColorPicker;
    public RelativeLayout backgroundLayer;
    /**
     * Drawable names for category 8 stickers from position 38 on, where onStickerSelected uses
     * index pos + 1 - 39. An index does not always equal the number in its name: index 7 is sh_09
     * and index 35 is sh_37.
     */
    public String[] shapeNames = new String[]{"sh_01", "sh_02", "sh_03", "sh_04", "sh_05", "sh_06", "sh_07", "sh_09", "sh_10", "sh_11", "sh_12", "sh_13", "sh_14", "sh_15", "sh_16", "sh_17", "sh_18", "sh_19", "sh_20", "sh_21", "sh_22", "sh_23", "sh_24", "sh_25", "sh_26", "sh_27", "sh_28", "sh_29", "sh_30", "sh_31", "sh_32", "sh_33", "sh_34", "sh_35", "sh_36", "sh_37", "sh_39", "sh_40", "sh_41", "sh_42", "sh_43", "sh_44", "sh_45", "sh_46", "sh_47", "sh_48", "sh_49", "sh_50", "sh_51", "sh_52", "sh_53"};
    /** Selected background color */
    public int canvasColor = Color.WHITE;
    /**
     * Last background colour given to a text sticker, through applyBackgroundColor or the txtBg
     * colour result.
     */
    public int bgColor = 0;
    /**
     * Drawable names offered in the bundled background list (bgListAdapter). A tap resolves the
     * tapped name with getIdentifier and builds the background from it.
     */
    public String[] backgroundKeys = new String[]{"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10", "b11", "b12", "b13", "b14", "b15", "b16", "b17", "b18", "b19", "b20", "b21", "b22", "b23", "b24", "b25", "b26", "b27", "b28", "b29", "b30"};
    /** Selected bitmap mode: 1 image, 2 color, 3 texture, 4 background image */
    public int backgroundType = 4;
    public boolean isTransparentTouch = false;
    /**
     * Attached by placeComponent to the gallery placeholder of a slot that has no picture. A click
     * marks that placeholder as selectedImageView and opens the source dialog with which 1, so the
     * result arrives as 9062 (camera) or 9072 (gallery).
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CreatePictureActivity.selectedImageView = (ImageView) view;
            CreatePictureActivity.this.showPictureSourceDialog(1);
        }
    };
    /** Identifier of the current background (color value, texture or image name) */
    public String backgroundValue = "";
    /** Drawable id of the selected texture, 0 when none */
    public int textureResId = 0;
    /**
     * Templates of type FIRST. newFrameAdapter shows them, and a FIRST launch indexes this list
     * directly.
     */
    public List<TextStyleData> firstTemplates = new ArrayList<>();
    /**
     * temp.jpg in external storage, created by launchCamera as the camera's output file. The
     * camera results 9062, 9063 and 5063 decode this same file.
     */
    public File tempFile = null;
    /**
     * True when the canvas shows a main photo rather than a template background. It is set for the
     * blank DEFAULT canvas, for FREETEMPLATE and for results 9073 and 9063, and cleared when a
     * template is tapped. It decides which bitmap the blur bar blurs, where onItemSelected stores
     * a picture, and whether resetToolbar drops currentBitmap.
     */
    public boolean hasImage = false;
    /**
     * Copy of currentView taken by the two up/down toggle buttons; showPanelFor compares the two.
     */
    public View lastView = null;
    public String selectedFontName = "";
    /**
     * Vertical template-to-bitmap ratio, bitmap height over templateHeight, set by
     * loadTemplate(TextStyleData) and cutShapes. placeComponent and loadTemplate(int) multiply
     * saved y positions and heights by it, so both must run after a cut for the current template.
     */
    public float scaleFactor = 1.0F;
    /**
     * Pictures chosen for the canvas. Key 0 is the main preview; any other key is a slot's
     * component id, which is also the Integer tag of that slot's image view. placeComponent shows
     * a slot's picture when its key is present, and otherwise shows the gallery placeholder.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Drawables listed by textBgAdapter for text backgrounds. onStickerSelected matches a text's
     * bgDrawable resource id against these entries to reselect it.
     */
    public int[] textureIds = new int[]{R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2, R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5, R.drawable.btxt6, R.drawable.btxt7, R.drawable.btxt8, R.drawable.btxt9, R.drawable.btxt10, R.drawable.btxt11, R.drawable.btxt12, R.drawable.btxt13, R.drawable.btxt14, R.drawable.btxt15, R.drawable.btxt16, R.drawable.btxt17, R.drawable.btxt18, R.drawable.btxt19, R.drawable.btxt20, R.drawable.btxt21, R.drawable.btxt22, R.drawable.btxt23, R.drawable.btxt24};
    public boolean hasText = false;
    /** Language setting passed to new stickers */
    public String languageSetting = "";
    /**
     * The five text tool tabs, filled in onCreate before the first selectTab call, which reads
     * each slot's id.
     */
    public View[] tabViews = new View[5];
    /** Current blur radius */
    public int blurRadius = 0;
    public List<TextStyleData> savedTemplates = new ArrayList<>();
    public boolean isChanged = false;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Palette shared by colorAdapter and the four line colour pickers. onCreate parses it into
     * ints, and entry 5, "#000000", is the initial selection of the shadow and text background
     * pickers.
     */
    public String[] colorHexes = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#e1aa24", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Registered for the Remove_Watermark action in onCreate and unregistered in onDestroy; both
     * calls sit inside try blocks that only print failures.
     */
    public BroadcastReceiver removeWatermarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CreatePictureActivity.this.getClass();
        }
    };
    /**
     * shadowColor, stickerColor and textColor remember the last colours applied. They are the
     * starting colours of the matching colour dialogs and are sent as the color extra to the
     * colour-picking screen.
     */
    public int shadowColor = Color.BLACK;
    public int stickerColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    /**
     * Drawable names offered in the texture list. A tap tiles the named drawable over the
     * background through applyBackgroundPattern.
     */
    public String[] textureNames = new String[]{"t_1", "t_2", "t_3", "t_4", "t_5", "t_6", "t_7", "t_8", "t_9", "t_10", "t_11", "t_12", "t_13", "t_14", "t_15", "t_16", "t_17", "t_18", "t_19", "t_20", "t_21", "t_22", "t_23", "t_24", "t_25", "t_26", "t_27", "t_28", "t_29", "t_30", "t_31", "t_32", "t_33", "t_34", "t_35", "t_36", "t_37", "t_38", "t_39", "t_40", "t_41", "t_42", "t_43", "t_44", "t_45", "t_46", "t_47", "t_48", "t_49", "t_50"};
    /**
     * Given to every MoveTouchListener set on a slot picture. Touching a picture makes it
     * selectedImageView, so a later picture result or onItemSelected replaces the picture in that
     * slot.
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
    /**
     * Templates of type USER, shown by userFrameAdapter and indexed directly by a USER launch.
     */
    public List<TextStyleData> userTemplates = new ArrayList<>();
    /** Width scaling factor */
    public float scaleX = 1.0F;

    // Moves every component whose border is shown by one pixel in the given direction.
    public static void nudgeBorders(CreatePictureActivity activity, String direction) {
        StickerView stickerView;
        // Only children with a visible border move, so all selected stickers shift together by one
        // step. Any direction string other than the four handled ones moves nothing.
        for (int i = 0; i < stickerContainer.getChildCount(); ++i) {
            View child = stickerContainer.getChildAt(i);
            // An image sticker moves through its own moveRight, moveLeft, moveDown and moveUp, so
            // its step is whatever those methods apply.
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
        // Shapes are fetched first but placed last, after the stickers and after backgroundLayer
        // is cleared, so the new slots do not pile onto the old ones.
        ArrayList<StickerInfo> shapeList = templateDb.queryComponents(templateId, "SHAPE");
        ArrayList textList = new ArrayList();
        SQLiteDatabase db = templateDb.getReadableDatabase();
        // Text rows are read directly from TEXT_INFO. The column positions read below, from
        // template id at 1 to font style at 18, must match that table's column order.
        Cursor cursor = db.rawQuery("SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + templateId + "'", null);
        // An empty result leaves textList empty, so only the stickers and shapes are restored.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TextInfo textInfo = new TextInfo();
                // Column 0, the row id, is read and discarded.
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
                textInfo.x = cursor.getFloat(11);
                textInfo.y = cursor.getFloat(12);
                textInfo.width = cursor.getInt(13);
                textInfo.height = cursor.getInt(14);
                textInfo.rotation = cursor.getFloat(15);
                textInfo.type = cursor.getString(16);
                textInfo.layer = cursor.getInt(17);
                textInfo.fontStyle = cursor.getInt(18);
                textList.add(textInfo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        ArrayList<StickerInfo> stickerList = templateDb.queryComponents(templateId, "STICKER");
        templateDb.close();
        // Texts and stickers share one map keyed by layer for texts and index for stickers, so one
        // sorted key list gives a single stacking order. A text and a sticker with the same number
        // share one key, and the sticker, put later, replaces the text.
        HashMap map = new HashMap();
        Iterator it = textList.iterator();

        int i;
        while (it.hasNext()) {
            TextInfo textInfo = (TextInfo) it.next();
            map.put(textInfo.layer, textInfo);
        }

        it = stickerList.iterator();

        while (it.hasNext()) {
            StickerInfo stickerInfo = (StickerInfo) it.next();
            map.put(stickerInfo.index, stickerInfo);
        }

        // Keys sort ascending, so the lowest layer is added first and ends up underneath, because
        // later children draw on top.
        ArrayList keys = new ArrayList(map.keySet());
        Collections.sort(keys);
        int total = keys.size();
        CreatePictureActivity.stickerContainer.removeAllViews();

        int height;
        for (i = 0; i < total; ++i) {
            Object object = map.get(keys.get(i));
            if (object instanceof StickerInfo) {
                StickerView2 stickerView = new StickerView2(activity);
                CreatePictureActivity.stickerContainer.addView(stickerView);
                stickerView.restoreFrom((StickerInfo) object, activity.imagePath);
                // Saved values are scaled by the ratios from the last cut. Example: a saved
                // marginLeft of 40 with scaleX 2.0 gives a left margin of 80 px, stored in both
                // the layout params and the view.
                float widthRatio = activity.scaleX;
                float heightRatio = activity.scaleFactor;
                height = (int) ((float) stickerView.componentInfo.marginLeft * widthRatio);
                ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).leftMargin = height;
                stickerView.marginLeft = height;
                height = (int) ((float) stickerView.componentInfo.marginTop * heightRatio);
                ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).topMargin = height;
                stickerView.marginTop = height;
                height = (int) ((float) stickerView.componentInfo.width * widthRatio);
                stickerView.getLayoutParams().width = height;
                stickerView.width = height;
                height = (int) ((float) stickerView.componentInfo.height * heightRatio);
                stickerView.getLayoutParams().height = height;
                stickerView.height = height;
                // The left margin is subtracted from the scaled position before setX. A saved x of
                // 100 with scaleX 2.0 and a margin of 80 gives 200 - 80 = 120.
                stickerView.setX(stickerView.componentInfo.x * widthRatio + stickerView.marginLeft * -1);
                stickerView.setY(stickerView.componentInfo.y * heightRatio + stickerView.marginTop * -1);
                stickerView.listener = activity;
                // Restored stickers start unselected, and this activity receives their callbacks.
                stickerView.setBorderVisibility(false);
            } else {
                StickerView stickerView = new StickerView(activity);
                CreatePictureActivity.stickerContainer.addView(stickerView);
                // Text stickers keep no margin; their saved x, y, width and height are scaled
                // directly by the same two ratios.
                stickerView.setTextInfo((TextInfo) object, false);
                float widthRatio = activity.scaleX;
                float heightRatio = activity.scaleFactor;
                stickerView.setX(stickerView.textInfo.x * widthRatio);
                stickerView.setY(stickerView.textInfo.y * heightRatio);
                height = (int) ((float) stickerView.textInfo.width * widthRatio);
                stickerView.getLayoutParams().width = height;
                stickerView.width = height;
                height = (int) ((float) stickerView.textInfo.height * heightRatio);
                stickerView.getLayoutParams().height = height;
                stickerView.height = height;
                stickerView.listener = activity;
                stickerView.setBorderVisibility(false);
            }
        }

        activity.backgroundLayer.removeAllViews();

        // Each shape becomes a MaskView slot in backgroundLayer, in database order. cutShapes
        // later pairs shape row i with child i, so this order must be kept.
        for (i = 0; i < shapeList.size(); ++i) {
            activity.placeComponent(shapeList.get(i), templateDb);
        }

    }

    // Fills the square background with the given drawable tiled at the size chosen on the seek bar.
    public static void applyBackgroundPattern(CreatePictureActivity activity, int resourceId, boolean resetBlur) {
        // A resource id of 0, which getIdentifier returns for an unknown name, leaves everything
        // unchanged.
        if (resourceId != 0) {
            activity.tileSizePanel.setVisibility(View.VISIBLE);
            // textureResId holds the resource id itself, not a position in a list.
            activity.textureResId = resourceId;
            Rect rect = new Rect(0, 0, activity.screenWidth, activity.screenWidth);
            Paint paint = new Paint();
            // Tile edge in px is the seek bar progress plus 10. The initial progress of 90 gives
            // 100 by 100 px tiles, and the maximum of 290 gives 300.
            int size = activity.sizeSeekBar.getProgress() + 10;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false decodes the drawable at its stored pixel size, so the resize to size
            // is the only scaling applied.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // The pattern fills a square screenWidth px on each side, whereas loadTemplate's
            // texture branch fills screenWidth by previewHeight.
            Bitmap outputBitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            canvas.drawRect(rect, paint);
            // cutShapes, called next, recomputes scaleX and scaleFactor from this square's size
            // and reads shape positions from the views in backgroundLayer.
            activity.baseBitmap = outputBitmap;
            // currentTemplate must be set before this runs; its templateId names the frame to cut.
            activity.baseBitmap = activity.cutShapes(outputBitmap, activity.currentTemplate.templateId);
            // resetBlur is true for a texture tap and puts the blur back to 0. The listener is
            // detached while the bar moves, so onProgressChanged does not re-blur with the old
            // bitmap.
            if (resetBlur) {
                activity.blurRadius = 0;
                activity.blurSeekBar.setOnSeekBarChangeListener(null);
                activity.blurSeekBar.setProgress(activity.blurRadius);
                activity.blurSeekBar.setOnSeekBarChangeListener(activity);
            }

            // The view shows a blurred copy while baseBitmap stays sharp, so each later blur
            // change starts again from the unblurred pattern.
            mainImageView.setImageBitmap(ImageUtils.blurBitmap(activity, activity.baseBitmap, activity.blurRadius));
            // The canvas container takes the bitmap's size so the shape and sticker layers line up
            // with the background.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.imageContainer.getLayoutParams();
            params.width = activity.baseBitmap.getWidth();
            params.height = activity.baseBitmap.getHeight();
            activity.imageContainer.setLayoutParams(params);
            activity.imageContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public LinearLayout toolbarLayout;

    public static boolean editorFlag;
    public static Bitmap sharedBitmap;

    /**
     * The picked photo scaled to the screen bounds by the 9083 crop result. It is still held after
     * currentBitmap is cleared.
     */
    public Bitmap scaledBitmap = null;

    /** Currently loaded template/crop data */
    public TextStyleData currentTemplate = null;
    /**
     * When true on API 21+, loadTemplate plays the scale animation at once instead of waiting for
     * a pre-draw, and then clears this flag.
     */
    public boolean frameChanged = false;
    /**
     * Size of the bitmap last shown, set by loadTemplate(TextStyleData) and setPreviewBitmap.
     */
    public int imageWidth;
    public int imageHeight;

    /**
     * Applies a template to the editor: builds the background bitmap for the
     * template's source type, cuts the frame's shapes out of it and starts
     * the open animation.
     */
    public static void loadTemplate(CreatePictureActivity activity, TextStyleData component) {
        // currentTemplate is set before anything else because cutShapes, the background handlers
        // and the ratio computation below read its templateId, templateWidth and templateHeight.
        activity.currentTemplate = component;
        int frameId = component.templateId;
        Log.i("testing", "FrameURI " + component.frameUri + "   Type " + component.category);
        Bitmap resultBitmap = null;

        // Determine bitmap content based on source type
        if (component.bgType.equals("USER_IMAGE")) {
            Uri imageUri = Uri.parse(component.bgDrawable);
            // The user photo is decoded with the larger screen bound as its maximum dimension,
            // then stretched to exactly templateWidth by templateHeight, whatever its aspect
            // ratio.
            int maxDim = activity.screenWidth > activity.previewHeight ? activity.screenWidth : activity.previewHeight;
            Bitmap srcBitmap;
            try {
                srcBitmap = ImageUtils.decodeScaledFile(
                        ImageUtils.getPathFromUri(imageUri, activity), maxDim);
            } catch (Exception ex) {
                ex.printStackTrace();
                srcBitmap = null;
            }
            // A picture that can no longer be read leaves the canvas as it is and shows the error.
            if (srcBitmap == null) {
                activity.showErrorDialog();
                return;
            }
            resultBitmap = Bitmap.createScaledBitmap(
                    srcBitmap, component.templateWidth, component.templateHeight, true);
            // Type 1 marks a user image; the tile panel is hidden because there is no texture.
            activity.backgroundType = 1;
            activity.tileSizePanel.setVisibility(View.GONE);
        } else {
            // bgType must be one of USER_IMAGE, COLOR, TEXTURE or BG_IMAGE, because the steps
            // after the four branches read resultBitmap's width and height.
            resultBitmap = null;
        }

        if (component.bgType.equals("COLOR")) {
            activity.backgroundType = 2;
            activity.backgroundValue = component.bgDrawable;
            // Looks for the palette swatch whose parsed colour equals the stored int and keeps the
            // previous selection when none matches. For example, a stored "-1" is 0xFFFFFFFF,
            // which equals Color.parseColor("#ffffff"), the first swatch.
            for (int i = 0; i < activity.colorAdapter.colors.length; i++) {
                if (Integer.parseInt(activity.backgroundValue) == Color.parseColor(activity.colorAdapter.colors[i])) {
                    activity.colorAdapter.selectedIndex = i;
                    break;
                }
            }
            activity.colorAdapter.notifyDataSetChanged();
            // The texture and image lists get 500 as their selection, the same value each branch
            // gives to the lists it does not use.
            activity.textureListAdapter.setSelection(500);
            activity.bgListAdapter.setSelection(500);
            activity.tileSizePanel.setVisibility(View.GONE);
            resultBitmap = ImageUtils.createColorBitmap(
                    Integer.parseInt(component.bgDrawable), activity.screenWidth, activity.previewHeight);
            // isSquare 1 crops the screen-sized colour bitmap to a square before the cut.
            if (component.isSquare == 1) {
                resultBitmap = ImageUtils.cropToSquare(resultBitmap);
            }
        }

        if (component.bgType.equals("TEXTURE")) {
            activity.backgroundType = 3;
            activity.backgroundValue = component.bgDrawable;
            activity.textureListAdapter.setSelectedName(activity.backgroundValue);
            activity.colorAdapter.setSelectedIndex(500);
            activity.bgListAdapter.setSelection(500);
            activity.tileSizePanel.setVisibility(View.VISIBLE);
            // The bar shows textureProgress minus 10 because applyBackgroundPattern adds 10 back.
            // A textureProgress of 100 puts the bar at 90, matching its initial value.
            activity.sizeSeekBar.setProgress(component.textureProgress - 10);
            // textureResId keeps the texture's drawable id; it is 0 when the name does not
            // resolve.
            int imgResId = activity.textureResId = activity.getResources().getIdentifier(
                    component.bgDrawable, "drawable", activity.getPackageName());
            int tileSize = component.textureProgress;
            // Sized by previewHeight like the color result, and squared the same way.
            Rect tileRect = new Rect(0, 0, activity.screenWidth, activity.previewHeight);
            Paint tilePaint = new Paint();
            BitmapFactory.Options texOpts = new BitmapFactory.Options();
            texOpts.inScaled = false;
            Bitmap srcImg = BitmapFactory.decodeResource(activity.getResources(), imgResId, texOpts);
            // Each tile is textureProgress px square, the size the seek bar position shown would
            // also produce.
            Bitmap scaledImg = Bitmap.createScaledBitmap(srcImg, tileSize, tileSize, true);
            BitmapShader shader = new BitmapShader(scaledImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tilePaint.setShader(shader);
            resultBitmap = Bitmap.createBitmap(activity.screenWidth, activity.previewHeight, Bitmap.Config.ARGB_8888);
            Canvas tileCanvas = new Canvas(resultBitmap);
            tileCanvas.drawRect(tileRect, tilePaint);
            if (component.isSquare == 1) {
                resultBitmap = ImageUtils.cropToSquare(resultBitmap);
            }
        }

        if (component.bgType.equals("BG_IMAGE")) {
            activity.backgroundType = 4;
            activity.backgroundValue = component.bgDrawable;
            activity.bgListAdapter.setSelectedName(activity.backgroundValue);
            activity.colorAdapter.setSelectedIndex(500);
            activity.textureListAdapter.setSelection(500);
            activity.tileSizePanel.setVisibility(View.GONE);
            // A bundled image is decoded sampled to the screen bounds, squared when isSquare is 1,
            // and then scaled to fit those bounds.
            int drawableId = activity.getResources().getIdentifier(
                    component.bgDrawable, "drawable", activity.getPackageName());
            resultBitmap = ImageUtils.decodeSampledResource(
                    activity.getResources(), drawableId, activity.screenWidth, activity.previewHeight);
            if (component.isSquare == 1) {
                resultBitmap = ImageUtils.cropToSquare(resultBitmap);
            }
            resultBitmap = ImageUtils.scaleToFit(resultBitmap, activity.screenWidth, activity.previewHeight);
        }

        // Load shape stickers for this frame from database
        Context appCtx = activity.getApplicationContext();
        // The shape rows come from their own short-lived TemplateDatabase. This cut reads
        // positions from the rows, whereas cutShapes reads them from the laid-out slot views.
        TemplateDatabase tplDb = new TemplateDatabase(appCtx);
        ArrayList<StickerInfo> shapes = tplDb.queryComponents(frameId, "SHAPE");
        tplDb.close();

        // Cut the shapes out of the bitmap
        float newWidth = (float) resultBitmap.getWidth();
        float newHeight = (float) resultBitmap.getHeight();
        // Maps template coordinates to bitmap pixels. For example, a 1080-pixel-wide
        // bitmap over a 540-wide template gives scaleX 2.0.
        activity.scaleX = newWidth / activity.currentTemplate.templateWidth;
        activity.scaleFactor = newHeight / activity.currentTemplate.templateHeight;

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

            // Each shape is cut as a square centred in its saved rectangle, with the shorter side
            // as its edge. A 200 by 100 shape at x 50 becomes 100 by 100 at x 100. placeComponent
            // squares shapes the same way, so cuts and slots line up.
            if (origW > origH) {
                float diff = (origW - origH) / 2f;
                origX += diff;
                origW = origH;
            } else if (origH > origW) {
                float diff = (origH - origW) / 2f;
                origY += diff;
                origH = origW;
            }

            // Width uses scaleX and height scaleFactor, so the square stretches back into a
            // rectangle when the two ratios differ.
            float newW = activity.scaleX * origW;
            float newH = activity.scaleFactor * origH;
            // The pivot is the centre of the scaled shape in whole pixels; a width of 151 px
            // pivots at 75.
            float px = (float) ((int) newW / 2);
            float py = (float) ((int) newH / 2);
            float rotation = si.rotation;

            int shapeResId = activity.getResources().getIdentifier(
                    si.drawableId, "drawable", activity.getPackageName());
            Bitmap shape = BitmapFactory.decodeResource(activity.getResources(), shapeResId);
            shape = Bitmap.createScaledBitmap(shape, (int) newW, (int) newH, true);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT clears the destination wherever the shape drawable is opaque, leaving
            // transparent holes in the background in the shape's outline.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            Matrix m = new Matrix();
            // Rotation about the shape's own centre comes before the move to its scaled position,
            // so the shape turns in place.
            m.preRotate(rotation, px, py);
            m.postTranslate(origX * activity.scaleX, origY * activity.scaleFactor);
            outputCanvas.drawBitmap(shape, m, paint);
            paint.setXfermode(null);
            shape.recycle();
        }

        activity.baseBitmap = output;
        // Once copied into output, resultBitmap is recycled, and output becomes baseBitmap.
        resultBitmap.recycle();

        // Apply blur from component and show result
        activity.blurRadius = component.blurProgress;
        activity.blurSeekBar.setOnSeekBarChangeListener(null);
        activity.blurSeekBar.setProgress(activity.blurRadius);
        activity.blurSeekBar.setOnSeekBarChangeListener(activity);
        mainImageView.setImageBitmap(ImageUtils.blurBitmap(activity, activity.baseBitmap, activity.blurRadius));

        activity.imageWidth = activity.baseBitmap.getWidth();
        activity.imageHeight = activity.baseBitmap.getHeight();
        // The container takes the bitmap's size before the layers are rebuilt.
        activity.imageContainer.getLayoutParams().width = activity.imageWidth;
        activity.imageContainer.getLayoutParams().height = activity.imageHeight;
        activity.imageContainer.postInvalidate();
        activity.imageContainer.requestLayout();
        activity.imageContainer.post(new PostLayoutRunnable(activity));

        // Android 5.0+ waits for the next draw unless a frame is being replaced
        if (Build.VERSION.SDK_INT >= 21) {
            // busy also takes the immediate path. It clears both layers here and starts the
            // animation, whereas the pre-draw path leaves both layers as they are at this point.
            if (activity.frameChanged || activity.busy) {
                activity.frameChanged = false;
                stickerContainer.removeAllViews();
                activity.backgroundLayer.removeAllViews();
                activity.scaleAnimation.setAnimationListener(new OpenAnimationEndListenerAlt(activity, frameId));
                mainImageView.startAnimation(activity.scaleAnimation);
            } else {
                mainImageView.getViewTreeObserver().addOnPreDrawListener(
                        new OpenAnimationPreDrawListener(activity, frameId));
            }
        } else {
            // Below API 21 both layers are always cleared and the animation always plays.
            stickerContainer.removeAllViews();
            activity.backgroundLayer.removeAllViews();
            activity.scaleAnimation.setAnimationListener(new OpenAnimationEndListener(activity, frameId));
            mainImageView.startAnimation(activity.scaleAnimation);
        }
    }
    public boolean busy = false;

    /** Applies solid color background. */
    public final void applyColorBackground(int colorValue) {
        // The colour is stored as its decimal int string, the form loadTemplate's COLOR branch
        // reads back with Integer.parseInt.
        backgroundValue = String.valueOf(colorValue);
        backgroundType = 2;
        // textureResId 0 records that no texture is in use.
        textureResId = 0;
        tileSizePanel.setVisibility(View.GONE);
        canvasColor = colorValue;
        Bitmap colorBitmap = ImageUtils.createColorBitmap(colorValue, screenWidth, previewHeight);
        // currentTemplate must be set. The colour fills screenWidth by previewHeight and is then
        // cropped square when the template is square.
        if (currentTemplate.isSquare == 1) {
            colorBitmap = ImageUtils.cropToSquare(colorBitmap);
        }
        baseBitmap = cutShapes(colorBitmap, currentTemplate.templateId);
        // A new colour starts with no blur; the listener is detached so the reset does not
        // re-blur.
        blurRadius = 0;
        blurSeekBar.setOnSeekBarChangeListener(null);
        blurSeekBar.setProgress(blurRadius);
        blurSeekBar.setOnSeekBarChangeListener(this);
        mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, blurRadius));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        params.width = baseBitmap.getWidth();
        params.height = baseBitmap.getHeight();
        imageContainer.setLayoutParams(params);
        imageContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Cuts the frame's shapes out of a bitmap at the positions of the shape views. */
    public final Bitmap cutShapes(Bitmap sourceBitmap, int frameId) {
        Context appCtx = getApplicationContext();
        TemplateDatabase db = new TemplateDatabase(appCtx);
        ArrayList<StickerInfo> shapes = db.queryComponents(frameId, "SHAPE");
        db.close();

        float newWidth = (float) sourceBitmap.getWidth();
        float newHeight = (float) sourceBitmap.getHeight();
        // Both ratios are recomputed from the bitmap passed in, so later placements and template
        // loads use this bitmap's scale.
        scaleX = newWidth / currentTemplate.templateWidth;
        scaleFactor = newHeight / currentTemplate.templateHeight;

        Bitmap output = Bitmap.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(sourceBitmap, 0f, 0f, null);

        // Shape row i is cut where child i of backgroundLayer stands, so the layer must hold one
        // slot per row in the same order. Only the rotation is taken from the row.
        for (int i = 0; i < shapes.size(); i++) {
            StickerInfo si = shapes.get(i);
            View stickerView = backgroundLayer.getChildAt(i);
            // Position and size come from the laid-out slot view, so each hole is cut exactly
            // where placeComponent put the slot, including any clipping margin.
            float x = stickerView.getX();
            float y = stickerView.getY();
            int w = stickerView.getWidth();
            int h = stickerView.getHeight();
            // Integer halving gives the pivot; a 151 px wide view pivots at 75.
            float px = (float) (w / 2);
            float py = (float) (h / 2);
            float rotation = si.rotation;

            int resId = getResources().getIdentifier(si.drawableId, "drawable", getPackageName());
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
            // Expects the topmost child to be a text StickerView. If it is another type the cast
            // fails, and if the container is empty getChildAt returns null; both land in the
            // catch, which resets the toolbar and leaves edit mode off.
            StickerView sv = (StickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
            TextInfo textInfo = sv.getTextInfo();
            Intent intent = new Intent(this, QuoreText.class);
            // The extras use the same keys the 908 handler reads, so the text screen can return
            // the edited values under those keys.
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
            // isEditingText tells the 908 handler to update the topmost sticker in place rather
            // than add a new one.
            isEditingText = true;
            startActivityForResult(intent, 908);
        } catch (Exception ex) {
            ex.printStackTrace();
            resetToolbar();
        }
    }

    /** Add sticker to sticker container. */
    public final void addSticker(String colorType, String stickerName, boolean isNew) {
        // The language read here is passed to restoreFrom for the new sticker.
        languageSetting = prefs.getString("setLanguage", "");
        // Nothing is added when isNew is false.
        if (isNew) {
            StickerInfo info = new StickerInfo();
            // A new sticker is 200 dp square and centred: its corner is the container centre minus
            // 100 dp on each axis. If 100 dp is 300 px, a 1080 px wide container gives x = 540 -
            // 300 = 240.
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
            info.drawableId = stickerName;
            // Colour 0 and opacity 100 are the starting values the new sticker is restored with.
            info.color = 0;
            info.opacity = 100;
            info.type = "STICKER";
            StickerView2 sv = new StickerView2(CreatePictureActivity.this);
            // The tag holds the sticker's colour type, "white" or "colored".
            sv.setTag(colorType);
            sv.restoreFrom(info, languageSetting);
            stickerContainer.addView(sv);
            sv.listener = CreatePictureActivity.this;
            // The new sticker starts selected. The selection step is posted so it runs after this
            // method returns.
            sv.setBorderVisibility(true);
            sv.post(new DeferredSelectionRunnable(this, sv));
        }
    }

    /** Handle sticker selection. */
    public void onStickerSelected(View view, String action) {
        currentView = view;
        // Only "hideboder" (touch down) clears every border first; "viewboder" from rotate and
        // scale starts keeps the current selection.
        if (action.equals("hideboder")) {
            hideAllBorders();
        }
        // An image sticker closes both panels and loads its colour and opacity into the sticker
        // controls.
        if (view instanceof StickerView2) {
            textPanel.setVisibility(View.GONE);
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
            textPanel.setVisibility(View.GONE);
            // Select the text's font; a font missing from the list keeps the current selection
            FontGridAdapter fonts = fontAdapter;
            String fontName = info.fontName;
            int fontIndex = -1;
            // "default" or an empty font name selects the first font.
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
            // A bgDrawable other than "0" means an image background: its list entry is reselected
            // and the colour picker is set to 0. "0" means a colour background, so the list gets
            // 500 and the picker shows bgColor.
            if (!info.bgDrawable.equals("0")) {
                BackgroundListAdapter backgrounds = textBgAdapter;
                int bgResId = getResources().getIdentifier(info.bgDrawable, "drawable", getPackageName());
                for (int i = 0; i < backgrounds.imageIds.length; i++) {
                    if (bgResId == backgrounds.imageIds[i]) {
                        backgrounds.selectedPosition = i;
                        break;
                    }
                }
                backgrounds.notifyDataSetChanged();
                bgColorPicker.setSelectedColor(0);
            } else {
                textBgAdapter.selectedPosition = 500;
                textBgAdapter.notifyDataSetChanged();
                bgColorPicker.setSelectedColor(info.bgColor);
            }
            // These setProgress calls trigger onProgressChanged, which writes the same alpha,
            // shadow and background alpha to every bordered text.
            textAlphaSeekBar.setProgress(info.textAlpha);
            shadowSeekBar.setProgress(info.shadowProgress);
            bgAlphaSeekBar.setProgress(info.bgAlpha);
        }
    }

    public ImageButton nextButton;
    public LinearLayout controlsLayout;
    public RelativeLayout rootLayout;
    public ImageView addImageView;
    public String tmpTxt = "";
    public boolean isEditingText = false;
    public String language = "";
    public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

    // Applies the results of the gallery, camera, crop, text and color screens to the editor views.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; otherwise only code 908 is handled, to end text
        // editing.
        if (resultCode == RESULT_OK) {
            // 9072 is the gallery result for the photo slot in selectedImageView, started by
            // pickFromGallery(1).
            if (requestCode == 9072) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(data.getData(), this);
                    if (b != null) {
                        // The picture is cached under the slot's Integer tag, where
                        // placeComponent, clearImageFilters and setStickerImagesVisible look it
                        // up.
                        bitmapCache.put((Integer) selectedImageView.getTag(), b);
                        currentBitmap = null;
                        selectedImageView.setColorFilter(Color.TRANSPARENT);
                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        Log.i("texting", "X: " + selectedImageView.getWidth() + "  Y : " + selectedImageView.getHeight());
                        selectedImageView.setImageBitmap(b);

                        // The placeholder click is removed and a move, scale and rotate touch
                        // listener takes over, with touchCallback and a double-tap detector.
                        selectedImageView.setOnClickListener(null);
                        MoveTouchListener moveListener = new MoveTouchListener();
                        moveListener.setRotateEnabled(true);
                        moveListener.setScaleEnabled(true);
                        moveListener.setCallback(touchCallback);
                        moveListener.setGestureDetector(createGestureDetector());
                        moveListener.setLayerState(newLayerState());
                        selectedImageView.setOnTouchListener(moveListener);

                        selectedImageView.setLayoutParams(new FrameLayout.LayoutParams(b.getWidth(), b.getHeight()));
                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
                        Log.i("texting", "X: " + selectedImageView.getWidth() + "  Y : " + selectedImageView.getHeight());

                        FrameLayout parent = (FrameLayout) selectedImageView.getParent();
                        int parentWidth = parent.getWidth();
                        int parentHeight = parent.getHeight();
                        int imageWidth = b.getWidth();
                        int imageHeight = b.getHeight();
                        // computeFitSize fits the picture into the slot, and the larger of the two
                        // parent-to-fit ratios becomes the scale, so the picture covers the slot.
                        // If the fit is 400 by 200 in a 400 by 400 slot, the ratios are 1.0 and
                        // 2.0, so the scale is 2.
                        int[] dimensions = ImageUtils.computeFitSize(imageWidth, imageHeight, parentWidth, parentHeight);
                        selectedImageView.getLayoutParams().width = dimensions[0];
                        selectedImageView.getLayoutParams().height = dimensions[1];
                        float scale = parentWidth / (float) dimensions[0] > parentHeight / (float) dimensions[1]
                                ? parentWidth / (float) dimensions[0]
                                : parentHeight / (float) dimensions[1];
                        // The view is centred in its parent and scaled about its own centre.
                        selectedImageView.setX(parentWidth / 2 - dimensions[0] / 2);
                        selectedImageView.setY(parentHeight / 2 - dimensions[1] / 2);

                        Log.i("texting", "X: " + selectedImageView.getX() + "  Y : " + selectedImageView.getY());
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
            // 9062 is the camera result for the slot, read back from tempFile. The slot's
            // translation is reset before the new picture is placed, then it is fitted as in 9072.
            if (requestCode == 9062) {
                try {
                    // A picture that cannot be decoded, or any failure while placing it, shows the
                    // error dialog as the gallery branch does.
                    Bitmap b = ImageUtils.loadBitmapFromUri(Uri.fromFile(tempFile), this);
                    if (b != null) {
                        bitmapCache.put((Integer) selectedImageView.getTag(), b);
                        currentBitmap = null;
                        selectedImageView.setColorFilter(Color.TRANSPARENT);
                        selectedImageView.setTranslationX(0);
                        selectedImageView.setTranslationY(0);
                        selectedImageView.setImageBitmap(b);

                        selectedImageView.setOnClickListener(null);
                        MoveTouchListener moveListener = new MoveTouchListener();
                        moveListener.rotateEnabled = true;
                        moveListener.scaleEnabled = true;
                        moveListener.touchCallback = touchCallback;
                        moveListener.gestureDetector = createGestureDetector();
                        moveListener.layerState = newLayerState();
                        selectedImageView.setOnTouchListener(moveListener);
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
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            // 9073 (gallery) and 9063 (camera) set the main preview: the picture becomes
            // currentBitmap, hides the add prompt, is shown through setPreviewBitmap and is cached
            // under key 0.
            if (requestCode == 9073) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(data.getData(), this);
                    if (b != null) {
                        currentBitmap = b;
                        addImageView.setVisibility(View.GONE);
                        mainImageView.setVisibility(View.VISIBLE);
                        hasImage = true;
                        setPreviewBitmap(b);
                        bitmapCache.put(0, b);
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
                    Bitmap b = ImageUtils.loadBitmapFromUri(Uri.fromFile(tempFile), this);
                    if (b != null) {
                        currentBitmap = b;
                        addImageView.setVisibility(View.GONE);
                        mainImageView.setVisibility(View.VISIBLE);
                        hasImage = true;
                        setPreviewBitmap(b);
                        bitmapCache.put(0, b);
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            // 5073 (gallery) and 5063 (camera) keep the picture in currentBitmap and open the
            // square crop screen, whose result returns as 9083.
            if (requestCode == 5073) {
                try {
                    Bitmap b = ImageUtils.loadBitmapFromUri(data.getData(), this);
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
                    Bitmap b = ImageUtils.loadBitmapFromUri(Uri.fromFile(tempFile), this);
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
            if (requestCode == 9083) {
                // This needs currentTemplate to be non-null and currentBitmap to still hold the picked
                // image.
                baseBitmap = cutShapes(scaledBitmap = ImageUtils.scaleToFit(currentBitmap, screenWidth, previewHeight), currentTemplate.templateId);
                // The scaled photo becomes the background as type 1 with no blur. The three
                // background lists get 500, and currentBitmap is cleared once it is used.
                blurRadius = 0;
                blurSeekBar.setOnSeekBarChangeListener(null);
                blurSeekBar.setProgress(blurRadius);
                blurSeekBar.setOnSeekBarChangeListener(this);
                mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, blurRadius));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                params.width = baseBitmap.getWidth();
                params.height = baseBitmap.getHeight();
                imageContainer.setLayoutParams(params);
                imageContainer.setBackgroundColor(Color.TRANSPARENT);
                backgroundType = 1;
                colorAdapter.setSelectedIndex(500);
                textureListAdapter.setSelectedIndex(500);
                bgListAdapter.setSelectedIndex(500);
                currentBitmap = null;
            }
            // 908 is the text screen's result, read with the keys openTextEditor and add_text
            // send. A missing key falls back to the default given here.
            if (requestCode == 908) {
                Bundle bundle = data.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.x = bundle.getFloat("X", 0f);
                textInfo.y = bundle.getFloat("Y", 0f);
                textInfo.width = bundle.getInt("wi", (ImageUtils.dpToPx(this, 200)));
                textInfo.height = bundle.getInt("he", (ImageUtils.dpToPx(this, 200)));

                textInfo.text = bundle.getString("text", "");
                textInfo.fontName = bundle.getString("fontName", "");

                Log.d("===", selectedFontName);

                textInfo.textColor = bundle.getInt("tColor", Color.parseColor("#4149b6"));
                textInfo.textAlpha = bundle.getInt("tAlpha", 100);

                textInfo.shadowColor = bundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                textInfo.shadowProgress = bundle.getInt("shadowProg", 5);

                textInfo.bgColor = bundle.getInt("bgColor", 0);
                textInfo.bgDrawable = bundle.getString("bgDrawable", "0");
                textInfo.bgAlpha = bundle.getInt("bgAlpha", 255);

                textInfo.rotation = bundle.getFloat("rotation", 0);

                // In edit mode the topmost child of stickerContainer is treated as the sticker being
                // edited; it must be a StickerView or the cast throws.
                if (isEditingText) {
                    final StickerView sticker = (StickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
                    sticker.setTextInfo(textInfo, true);
                    isEditingText = false;
                } else {
                    // A new text is added on top, selected, with this activity as its listener.
                    // Its panel opens in a post, after the view has been added.
                    final StickerView s = new StickerView(this);
                    stickerContainer.addView(s);
                    s.setTextInfo(textInfo, false);
                    s.listener = this;
                    s.setBorderVisibility(true);
                    clearImageFilters("");
                    bottomRightLayout.setVisibility(View.VISIBLE);
                    if (animatedPanel.getVisibility() == View.VISIBLE) {
                        animatedPanel.startAnimation(hideAnimation);
                        animatedPanel.setVisibility(View.GONE);
                        frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                    }

                    // Each setProgress replaces the previous one, so the bar ends on the value of
                    // the last child, which is the new text's alpha.
                    int childCount = stickerContainer.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = stickerContainer.getChildAt(index);
                        if (child instanceof StickerView2) {
                            textAlphaSeekBar.setProgress(((StickerView2) child).getComponentInfo().opacity);
                        } else if (child instanceof StickerView) {
                            textAlphaSeekBar.setProgress(((StickerView) child).getTextInfo().textAlpha);
                        }
                    }

                    s.post(new Runnable() {
                        @Override
                        public void run() {
                            showPanelFor(s);
                        }
                    });
                }
            }
            // 9003 is the download screen's result. The add_sticker click then rebuilds the
            // sticker pager when the saved setLanguage differs from currentLanguage.
            if (requestCode == 9003) {
                String lang = data.getStringExtra("lang");
                String type = data.getStringExtra("type");
                if (type.equals("main")) {
                    imagePath = lang;
                }
                language = lang;
                // ViewSticker has set the language: show its stickers
                onClick(findViewById(R.id.add_sticker));
            }
            // 45670 is the colour-picking screen's result. way names the target, the colour goes
            // to the topmost child, and position picks the child whose border is turned back on.
            if (requestCode == 45670) {
                int colorCode = data.getIntExtra("color", -1);
                String way = data.getStringExtra("way");
                int pos = data.getIntExtra("position", 0);
                // Color 0 closes the text and sticker panels instead of applying a color.
                if (colorCode == 0) {
                    resetScrollLayout();
                    if (textPanel.getVisibility() == View.VISIBLE) {
                        textPanel.startAnimation(hideAnimation);
                        textPanel.setVisibility(View.GONE);
                    }
                    if (stickerPanel.getVisibility() == View.VISIBLE) {
                        stickerPanel.startAnimation(hideAnimation);
                        stickerPanel.setVisibility(View.GONE);
                    }
                } else {
                    if (way.equals("txtShadow")) {
                        int l = stickerContainer.getChildCount();
                        View v = stickerContainer.getChildAt(l - 1);
                        // Shadow, background and text colours apply only when the topmost child is
                        // a text; stkr applies only when it is an image sticker.
                        if (v instanceof StickerView) {
                            ((StickerView) stickerContainer.getChildAt(pos)).setBorderVisibility(true);
                            // A zero shadow is raised to 5 so the new colour is visible.
                            if (shadowSeekBar.getProgress() == 0)
                                shadowSeekBar.setProgress(5);
                            shadowColor = colorCode;
                            ((StickerView) v).setTextShadowColor(colorCode);
                            v.post(new TextShadowRunnable(this, v));
                        }
                    } else if (way.equals("txtBg")) {
                        int l = stickerContainer.getChildCount();
                        View v = stickerContainer.getChildAt(l - 1);
                        if (v instanceof StickerView) {
                            ((StickerView) stickerContainer.getChildAt(pos)).setBorderVisibility(true);
                            // A zero background alpha is raised to 127 before it is applied with
                            // the colour.
                            if (bgAlphaSeekBar.getProgress() == 0)
                                bgAlphaSeekBar.setProgress(127);
                            bgColor = colorCode;
                            ((StickerView) v).setBgColor(colorCode);
                            ((StickerView) v).setBgAlpha(bgAlphaSeekBar.getProgress());
                            v.post(new TextBgRunnable(this, v));
                        }
                    } else if (way.equals("txtColor")) {
                        int l = stickerContainer.getChildCount();
                        final View v = stickerContainer.getChildAt(l - 1);
                        if (v instanceof StickerView) {
                            ((StickerView) stickerContainer.getChildAt(pos)).setBorderVisibility(true);
                            textColor = colorCode;
                            ((StickerView) v).setTextColor(colorCode);
                            v.post(new TextColorRunnable(this, v));
                        }
                    } else if (way.equals("stkr")) {
                        int l = stickerContainer.getChildCount();
                        View v = stickerContainer.getChildAt(l - 1);
                        if (v instanceof StickerView2) {
                            ((StickerView2) stickerContainer.getChildAt(pos)).setBorderVisibility(true);
                            stickerColor = colorCode;
                            ((StickerView2) v).setColor(colorCode);
                            v.post(new StickerColorRunnable(this, v));
                        }
                    }
                }
            }
            // 8624 is the colour picked from the canvas snapshot, applied as a solid background
            // through applyColorBackground.
            if (requestCode == 8624) {
                int color = data.getIntExtra("color", -1);
                applyColorBackground(color);
            }
        } else {
            if (requestCode == 908) {
                // A non-OK result from the text screen ends edit mode, so the next 908 result
                // adds a new sticker.
                isEditingText = false;
            }
        }
    }

    /**
     * Snapshot of the canvas handed to the colour picking screen.
     */
    public static Bitmap canvasSnapshot;
    public RelativeLayout backgroundTabPanel;
    public ImageButton extraButton;
    public RelativeLayout textureTabPanel;
    public RelativeLayout cameraGalleryTabPanel;
    public RelativeLayout extraPanel;
    public ColorPaletteAdapter paletteAdapter;
    public RelativeLayout colorTabPanel;
    public RecyclerView userFrameRecycler;
    public StickerAdapter2 frameAdapter;
    public SharedPreferences.Editor editor;
    public LineColorPicker lineColorPicker;
    public int selectedPosition;
    public SeekBar textSizeSeekBar;
    /**
     * Background colour of the selected text sticker.
     */
    public int textBgColor = 0;
    public String editableText = "";
    public TextStyleData styleBundle = null;
    public int index = 0;
    public List<TextStyleData> dataList = new ArrayList<>();
    public boolean isSticker = false;
    public File file = null;
    /**
     * Set once a frame has been applied; the background picker is then blocked.
     */
    public boolean isFrameApplied = false;
    /**
     * Language the sticker pager was last built for; add_sticker rebuilds the pager when
     * setLanguage differs or no pager exists yet.
     */
    public String currentLanguage = "";
    public boolean isTouchMode = false;
    public BitmapFactory.Options options = new BitmapFactory.Options();

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; every case returns, so only one action runs per
        // click.
        int id = view.getId();
        int childIndex = 0;
        // Key 0 is the main preview's entry in bitmapCache, which btn_cFrame falls back to.
        Integer firstKey = 0;
        TextInfo textInfo = null;
        switch (id) {
            case R.id.add_sticker:
                // Rebuild the sticker pages when the language changed
                if (!prefs.getString("setLanguage", "").equals(currentLanguage) || pagerAdapter == null) {
                    currentLanguage = prefs.getString("setLanguage", "");
                    pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), currentLanguage);
                    imageViewPager.setAdapter(pagerAdapter);
                    tabStrip.setViewPager(imageViewPager);
                    imageViewPager.setCurrentItem(0);
                }
                // Opening the sticker picker keeps currentBitmap, closes the frame panel, hides
                // the layer button and deselects every sticker.
                clearImageFilters("");
                framePanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                layerControlsButton.setVisibility(View.GONE);
                hideAllBorders();
                if (animatedPanel.getVisibility() == View.VISIBLE) {
                    framePanel.startAnimation(hideAnimation);
                    framePanel.setVisibility(View.GONE);
                    animatedPanel.setVisibility(View.GONE);
                }
                stickerLayout.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.sticker));
                return;
            case R.id.add_text: {
                clearImageFilters("");
                hideAllBorders();
                if (animatedPanel.getVisibility() == View.VISIBLE) {
                    animatedPanel.startAnimation(hideAnimation);
                    animatedPanel.setVisibility(View.GONE);
                }
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                Intent intent = new Intent(this, QuoreText.class);
                Bundle bundle = new Bundle();
                // The new text takes the style of the last text sticker on the canvas
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        textInfo = ((StickerView) childAt).getTextInfo();
                    }
                }
                // New text is centred as a 200 dp square, like a new image sticker in addSticker.
                bundle.putFloat("X", imageContainer.getWidth() / 2 - ImageUtils.dpToPx(this, 100));
                bundle.putFloat("Y", imageContainer.getHeight() / 2 - ImageUtils.dpToPx(this, 100));
                bundle.putInt("wi", ImageUtils.dpToPx(this, 200));
                bundle.putInt("he", ImageUtils.dpToPx(this, 200));
                bundle.putString("text", "");
                int bgAlpha;
                // With no text on the canvas, the defaults are white text at alpha 100, a black
                // shadow at 5, and no background with alpha 255.
                if (textInfo == null) {
                    bundle.putString("fontName", "");
                    bundle.putInt("tColor", Color.WHITE);
                    bundle.putInt("tAlpha", 100);
                    bundle.putInt("shadowColor", Color.BLACK);
                    bundle.putInt("shadowProg", 5);
                    bundle.putString("bgDrawable", "0");
                    bundle.putInt("bgColor", 0);
                    bgAlpha = 255;
                } else {
                    bundle.putString("fontName", textInfo.fontName);
                    Log.d("===", textInfo.fontName);
                    bundle.putInt("tColor", textInfo.textColor);
                    bundle.putInt("tAlpha", textInfo.textAlpha);
                    bundle.putInt("shadowColor", textInfo.shadowColor);
                    bundle.putInt("shadowProg", textInfo.shadowProgress);
                    bundle.putString("bgDrawable", textInfo.bgDrawable);
                    bundle.putInt("bgColor", textInfo.bgColor);
                    bgAlpha = textInfo.bgAlpha;
                }
                bundle.putInt("bgAlpha", bgAlpha);
                // Rotation starts at 0 even when the style of an existing text is copied.
                bundle.putFloat("rotation", 0.0F);
                intent.putExtras(bundle);
                startActivityForResult(intent, 908);
                return;
            }
            // btnColor, btn_color, btn_txtColor and btn_txtColor1 all call applyStickerColor,
            // which colours bordered texts and image stickers alike; only their starting colours
            // differ.
            case R.id.btnColor: {
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyStickerColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            // Toggles the blur bar handle with a slide animation and swaps the arrow icon to
            // match.
            case R.id.btn_Up:
                if (seekbarHandle.getVisibility() == View.VISIBLE) {
                    upButton.setBackgroundResource(R.drawable.textlib_incup);
                    blurPanel.startAnimation(hideAnimation);
                    seekbarHandle.setVisibility(View.GONE);
                    return;
                }
                upButton.setBackgroundResource(R.drawable.textlib_decdwn);
                seekbarHandle.setVisibility(View.VISIBLE);
                blurPanel.startAnimation(slideInAnim);
                return;
            case R.id.btn_bck:
                onBackPressed();
                return;
            // Scrolls to scrollAmount. stickerScrollView and textScrollView compute that value and
            // then click this button.
            case R.id.btn_bck1:
                scrollView.smoothScrollTo(0, scrollAmount);
                return;
            // Applies the plain photo frame. It sets isFrameApplied, which later blocks select_bg,
            // and clears both layers. It then shows currentBitmap, or else the cached main
            // picture, or else the add-image prompt.
            case R.id.btn_cFrame: {
                isFrameApplied = true;
                stickerContainer.removeAllViews();
                backgroundLayer.removeAllViews();
                Bitmap bitmap = currentBitmap;
                if (bitmap != null) {
                    setPreviewBitmap(bitmap);
                    return;
                }
                // The assignment also restores currentBitmap from the cache entry.
                if ((currentBitmap = bitmapCache.get(firstKey)) != null) {
                    setPreviewBitmap(bitmapCache.get(firstKey));
                    return;
                }
                addImageView.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.GONE);
                return;
            }
            // btn_cancel sets the colour of bordered stickers to transparent.
            case R.id.btn_cancel:
                applyStickerColor(Color.TRANSPARENT);
                return;
            case R.id.btn_color: {
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyStickerColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            case R.id.btn_layControls: {
                bottomLayout.setVisibility(View.VISIBLE);
                stickerUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
                textUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
                bottomRightLayout.setVisibility(View.VISIBLE);
                resetScrollLayout();
                hideAllBorders();
                if (textPanel.getVisibility() == View.VISIBLE) {
                    textPanel.startAnimation(hideAnimation);
                    textPanel.setVisibility(View.GONE);
                }
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.startAnimation(hideAnimation);
                    blurPanel.setVisibility(View.GONE);
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.startAnimation(hideAnimation);
                    stickerPanel.setVisibility(View.GONE);
                }
                // When hidden, the panel is filled and slid in. Otherwise it slides out and is
                // hidden after the 200 ms animation, and the layer button returns.
                if (slidePanel.getVisibility() == View.GONE) {
                    // Fill the layer list, topmost sticker first, and slide the panel in
                    layersButton.setVisibility(View.GONE);
                    DragListController controller = dragListController;
                    controller.layerViews.clear();
                    controller.layerItems.clear();
                    if (stickerContainer.getChildCount() != 0) {
                        controller.emptyView.setVisibility(View.GONE);
                        // Items are added from the last child down, so the topmost sticker heads
                        // the list. Each pair's id is the child's index in stickerContainer.
                        for (int i = stickerContainer.getChildCount() - 1; i >= 0; i--) {
                            View childAt = stickerContainer.getChildAt(i);
                            controller.layerItems.add(new Pair<>((long) i, childAt));
                            controller.layerViews.add(stickerContainer.getChildAt(i));
                        }
                    } else {
                        controller.emptyView.setVisibility(View.VISIBLE);
                    }
                    DragListView listView = controller.dragListView;
                    // A vertical list, not reversed.
                    listView.setLayoutManager(new LinearLayoutManager(controller.getContext(), LinearLayoutManager.VERTICAL, false));
                    StickerAdapter adapter = new StickerAdapter(controller.getActivity(), controller.layerItems,
                            R.layout.list_item, R.id.touch_rel, false);
                    listView.setAdapter(adapter, true);
                    listView.setCanDragHorizontally(false);
                    listView.setCustomDragItem(new DragListController.LayerDragItem(controller.getContext(),
                            R.layout.list_item));
                    slidePanel.setVisibility(View.VISIBLE);
                    layersButton.setVisibility(View.GONE);
                    slidePanel.animate().translationX(slidePanel.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                slidePanel.setVisibility(View.VISIBLE);
                // Slides left by its right edge, which takes it off screen before the delayed
                // hide.
                slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidePanel.setVisibility(View.GONE);
                        layersButton.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                return;
            }
            // The four btn_piclColor cases record the selected child's index, clear borders and
            // filters, and snapshot the canvas. They then open the colour-picking screen with the
            // way and the current colour, and the result returns as 45670.
            case R.id.btn_piclColor: {
                // findBorderedChildIndex returns 0 when nothing is bordered, which is also the
                // index of a bordered first child.
                int position = findBorderedChildIndex();
                hideAllBorders();
                clearImageFilters("remove");
                // Captured only after hideAllBorders() and clearImageFilters("remove"), so the
                // snapshot shows the canvas as those calls leave it. It travels in a static field,
                // not in the intent.
                canvasSnapshot = viewToBitmap(imageContainer);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtColor");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", textColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColor2: {
                int position = findBorderedChildIndex();
                hideAllBorders();
                clearImageFilters("remove");
                canvasSnapshot = viewToBitmap(imageContainer);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtShadow");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", shadowColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColor3: {
                int position = findBorderedChildIndex();
                hideAllBorders();
                clearImageFilters("remove");
                canvasSnapshot = viewToBitmap(imageContainer);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtBg");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", textBgColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColorS: {
                int position = findBorderedChildIndex();
                hideAllBorders();
                clearImageFilters("remove");
                canvasSnapshot = viewToBitmap(imageContainer);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "stkr");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", stickerColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_textlib_dec: {
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 2);
                return;
            }
            case R.id.btn_textlib_inc: {
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 2);
                return;
            }
            case R.id.btn_txtColor: {
                new AmbilWarnaDialog(this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyStickerColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            case R.id.btn_txtColor1: {
                new AmbilWarnaDialog(this, stickerColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyStickerColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            // btn_txtColor2 sets the text shadow colour and btn_txtColor3 the text background
            // colour, each starting from the colour last applied.
            case R.id.btn_txtColor2: {
                new AmbilWarnaDialog(this, shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyTextShadowColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            case R.id.btn_txtColor3: {
                new AmbilWarnaDialog(this, textBgColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            }
            case R.id.btn_up_down: {
                // The current view is remembered before resetScrollLayout() runs.
                lastView = currentView;
                resetScrollLayout();
                stickerPanel.requestLayout();
                stickerPanel.postInvalidate();
                // Collapses the image sticker strip when shown and expands it otherwise. Either
                // way the panel is re-laid-out and a task is posted to run afterwards.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    stickerUpDownButton.setBackgroundResource(R.drawable.textlib_incup);
                    stickerPanel.startAnimation(hideAnimation);
                    bottomLayout.setVisibility(View.GONE);
                    stickerPanel.requestLayout();
                    stickerPanel.postInvalidate();
                    stickerPanel.post(new StickerScrollTask(this));
                    return;
                }
                stickerUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
                bottomLayout.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(expandAnim);
                stickerPanel.requestLayout();
                stickerPanel.postInvalidate();
                stickerPanel.post(new StickerScrollRunnable(this));
                return;
            }
            // The same toggle for the text strip in bottomRightLayout.
            case R.id.btn_up_down1: {
                lastView = currentView;
                resetScrollLayout();
                textPanel.requestLayout();
                textPanel.postInvalidate();
                if (bottomRightLayout.getVisibility() == View.VISIBLE) {
                    textUpDownButton.setBackgroundResource(R.drawable.textlib_incup);
                    textPanel.startAnimation(hideAnimation);
                    bottomRightLayout.setVisibility(View.GONE);
                    textPanel.requestLayout();
                    textPanel.postInvalidate();
                    textPanel.post(new TextScrollJob(this));
                    return;
                }
                textUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
                bottomRightLayout.setVisibility(View.VISIBLE);
                textPanel.startAnimation(expandAnim);
                textPanel.requestLayout();
                textPanel.postInvalidate();
                textPanel.post(new TextScrollTask(this));
                return;
            }
            // cam and gal pick a background photo through the square crop path: which 3 gives
            // codes 5063 and 5073.
            case R.id.cam:
                launchCamera(3);
                return;
            // Tapping the canvas area or the touch-remove layer closes the sticker, frame and
            // background panels.
            case R.id.center_rel:
            case R.id.lay_touchremove:
                stickerPanel.setVisibility(View.GONE);
                animatedPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                return;
            // Opens the colour-picking screen on a canvas snapshot with way framebg; the colour
            // returns as 8624.
            case R.id.color_picker_bg: {
                hideAllBorders();
                clearImageFilters("remove");
                canvasSnapshot = viewToBitmap(imageContainer);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "framebg");
                intent.putExtra("visiPosition", 0);
                intent.putExtra("color", -1);
                startActivityForResult(intent, 8624);
                return;
            }
            case R.id.gal:
                pickFromGallery(3);
                return;
            // The add-image prompt uses which 2, so its result (9073 or 9063) becomes the main
            // preview.
            case R.id.img_add:
                showPictureSourceDialog(2);
                return;
            // Each of the five text tool tabs shows one content layout, hides the other four and
            // highlights itself through selectTab.
            case R.id.lay_backgnd:
                fontsLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_backgnd);
                return;
            // The two image sticker tabs switch between the colour/opacity layout and the move
            // controls, tinting their headers to match.
            case R.id.lay_colorOpacity:
                colorOpacityLayout.setVisibility(View.VISIBLE);
                controlsShowStkrLayout.setVisibility(View.GONE);
                colorOpacityRelative.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_selected));
                controlStickerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_normal));
                return;
            case R.id.lay_colors:
                fontsLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_colors);
                return;
            case R.id.lay_controlStkr:
                colorOpacityLayout.setVisibility(View.GONE);
                controlsShowStkrLayout.setVisibility(View.VISIBLE);
                controlStickerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_selected));
                colorOpacityRelative.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_normal));
                return;
            case R.id.lay_controls:
                fontsLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                selectTab(R.id.lay_controls);
                return;
            // hideAllBorders clears every border as soon as one copy is made, so only the first
            // bordered image sticker is copied. The loop bound is the count before copying, so
            // copies are not visited. Ids are the current time cast to int plus the child index.
            case R.id.lay_dupliStkr: {
                int childCount = stickerContainer.getChildCount();
                int baseId = (int) System.currentTimeMillis();
                for (; childIndex < childCount; childIndex++) {
                    View childAt = stickerContainer.getChildAt(childIndex);
                    if (childAt instanceof StickerView2) {
                        StickerView2 source = (StickerView2) childAt;
                        if (source.getBorderVisbilty()) {
                            final StickerView2 copy = new StickerView2(this);
                            copy.restoreFrom(source.getComponentInfo(), source.getCurrent_language());
                            copy.setId(baseId + childIndex);
                            stickerContainer.addView(copy);
                            hideAllBorders();
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                            copy.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPanelFor(copy);
                                }
                            });
                        }
                    }
                }
                return;
            }
            // Same as the sticker copy, but for texts: only the first bordered text's TextInfo is
            // copied, on top and selected.
            case R.id.lay_dupliText: {
                int childCount = stickerContainer.getChildCount();
                int baseId = (int) System.currentTimeMillis();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        StickerView source = (StickerView) childAt;
                        if (source.getBorderVisbilty()) {
                            final StickerView copy = new StickerView(this);
                            stickerContainer.addView(copy);
                            hideAllBorders();
                            copy.setTextInfo(source.getTextInfo(), false);
                            copy.setId(baseId + i);
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                            copy.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPanelFor(copy);
                                }
                            });
                        }
                    }
                }
                return;
            }
            case R.id.lay_edit:
                openTextEditor();
                return;
            case R.id.lay_fonts:
                fontsLayout.setVisibility(View.VISIBLE);
                colorShowLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_fonts);
                return;
            case R.id.lay_shadow:
                fontsLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_shadow);
                return;
            case R.id.select_bg:
                if (isFrameApplied) {
                    // A frame is in use: only tell the user, with a single OK button
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.exitalert_dialog);
                    dialog.setCancelable(true);
                    TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
                    headerText.setTypeface(null);
                    TextView messageText = (TextView) dialog.findViewById(R.id.msg);
                    messageText.setTypeface(null, Typeface.BOLD);
                    TextView yesButton = (TextView) dialog.findViewById(R.id.yes);
                    yesButton.setTypeface(null, Typeface.BOLD);
                    TextView noButton = (TextView) dialog.findViewById(R.id.no);
                    noButton.setTypeface(null, Typeface.BOLD);
                    Resources resources = getResources();
                    headerText.setText(resources.getString(R.string.template_alert_title));
                    messageText.setText(resources.getString(R.string.template_alert_msg));
                    noButton.setText(resources.getString(R.string.ok));
                    yesButton.setVisibility(View.GONE);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                // With no frame applied, opens the background chooser and closes the frame, blur,
                // sticker and text panels.
                hideAllBorders();
                animatedPanel.setVisibility(View.VISIBLE);
                framePanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.VISIBLE);
                blurPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                return;
            // Opens the photo editor only while currentBitmap holds a picture; otherwise a toast
            // asks for one.
            case R.id.select_edit:
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                hideAllBorders();
                if (animatedPanel.getVisibility() == View.VISIBLE) {
                    framePanel.startAnimation(hideAnimation);
                    framePanel.setVisibility(View.GONE);
                    animatedPanel.setVisibility(View.GONE);
                }
                if (currentBitmap != null) {
                    Intent intent = new Intent(this, PhotoEditor.class);
                    intent.setAction("android.intent.action.MAIN");
                    startActivity(intent);
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.add_phpto), Toast.LENGTH_SHORT).show();
                return;
            // Does nothing when the frame chooser is already showing; otherwise it slides in and
            // the other panels close.
            case R.id.select_frame:
                hideAllBorders();
                if (framePanel.getVisibility() == View.VISIBLE && animatedPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                framePanel.startAnimation(slideInAnim);
                framePanel.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                animatedPanel.setVisibility(View.VISIBLE);
                animatedPanel.startAnimation(frameSlideAnim1);
                return;
            // Each of the four background tabs shows its own list container and hides the other
            // three.
            case R.id.tabbg:
                colorTabPanel.setVisibility(View.GONE);
                textureTabPanel.setVisibility(View.GONE);
                backgroundTabPanel.setVisibility(View.VISIBLE);
                cameraGalleryTabPanel.setVisibility(View.GONE);
                return;
            case R.id.tabcamgal:
                colorTabPanel.setVisibility(View.GONE);
                textureTabPanel.setVisibility(View.GONE);
                backgroundTabPanel.setVisibility(View.GONE);
                cameraGalleryTabPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.tabcolor:
                colorTabPanel.setVisibility(View.VISIBLE);
                textureTabPanel.setVisibility(View.GONE);
                backgroundTabPanel.setVisibility(View.GONE);
                cameraGalleryTabPanel.setVisibility(View.GONE);
                return;
            // Each of the three frame tabs shows its own frame list and hides the other two.
            case R.id.tabdefault:
                defaultFrameRecycler.setVisibility(View.VISIBLE);
                newFrameRecycler.setVisibility(View.GONE);
                userFrameRecycler.setVisibility(View.GONE);
                return;
            case R.id.tabnewframe:
                defaultFrameRecycler.setVisibility(View.GONE);
                newFrameRecycler.setVisibility(View.VISIBLE);
                userFrameRecycler.setVisibility(View.GONE);
                return;
            case R.id.tabtexture:
                colorTabPanel.setVisibility(View.GONE);
                textureTabPanel.setVisibility(View.VISIBLE);
                backgroundTabPanel.setVisibility(View.GONE);
                cameraGalleryTabPanel.setVisibility(View.GONE);
                return;
            case R.id.tabuser:
                defaultFrameRecycler.setVisibility(View.GONE);
                newFrameRecycler.setVisibility(View.GONE);
                userFrameRecycler.setVisibility(View.VISIBLE);
                return;
            // Zeroing the background alpha also runs onProgressChanged for bordered texts. The
            // list selection gets 500, and every bordered text gets a 0 background colour.
            case R.id.txt_bg_none: {
                bgAlphaSeekBar.setProgress(0);
                textBgAdapter.selectedPosition = 500;
                textBgAdapter.notifyDataSetChanged();
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        StickerView stickerView = (StickerView) childAt;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setBgColor(0);
                            textBgColor = 0;
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    public float maxSize;
    public StickerAdapter2 userFrameAdapter;
    public RelativeLayout stickerLayout;
    public RelativeLayout touchRemoveLayout;
    public LinearLayout colorShowLayout;
    public LinearLayout controlsShowStkrLayout;
    public List<TextStyleData> items = new ArrayList<TextStyleData>();
    public String languageSetting2 = "";
    public boolean openingAnimation = false;
    public Animation frameSlideAnim1;
    public Bitmap sourceBitmap;

    /**
     * Binds the views, seek bars, lists and buttons. It then reads the language preferences and
     * screen size, loads the three template lists, and opens the template named by the
     * categoryName and index extras.
     */
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The full-screen window flag hides the status bar while editing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_picture);
        getSupportActionBar().hide();
        slidePanel = (FrameLayout) findViewById(R.id.lay_container);
        layersButton = (Button) findViewById(R.id.btn_layControls);
        layersButton.setOnClickListener(this);
        centerRelative = (RelativeLayout) findViewById(R.id.center_rel);
        touchRemoveLayout = (RelativeLayout) findViewById(R.id.lay_touchremove);
        this.imageContainer = (RelativeLayout) findViewById(R.id.main_rel);
        stickerContainer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        stickerLayout = (RelativeLayout) findViewById(R.id.lay_sticker);
        tileSizePanel = (RelativeLayout) findViewById(R.id.lay_handletails);
        this.bottomLayout = (LinearLayout) findViewById(R.id.seekbar_container);
        this.seekbarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        this.backgroundLayer = (RelativeLayout) findViewById(R.id.shape_rel);
        this.sizeSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        dupliTextLayout = (LinearLayout) findViewById(R.id.lay_dupliText);
        dupliStickerLayout = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        editLayout = (LinearLayout) findViewById(R.id.lay_edit);
        dupliTextLayout.setOnClickListener(this);
        dupliStickerLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        stickerUpDownButton = (ImageButton) findViewById(R.id.btn_up_down);
        textUpDownButton = (ImageButton) findViewById(R.id.btn_up_down1);
        backButton = (ImageButton) findViewById(R.id.btn_bck1);
        ImageButton stickerBackButton = (ImageButton) findViewById(R.id.btn_bck);
        backButton.setOnClickListener(this);
        upButton = (ImageButton) findViewById(R.id.btn_Up);
        blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        // Starting values: hue 1, blur range 0 to 100, and shadow and text background alpha 0.
        hueSeekBar.setProgress(1);
        blurSeekBar.setMax(100);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(0);
        blurSeekBar.setProgress(this.blurRadius); // Set initial progress to 0
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The tile size bar runs from 0 to 290 and starts at 90; applyBackgroundPattern adds 10 to
        // get the tile edge.
        this.sizeSeekBar.setMax(290);
        this.sizeSeekBar.setProgress(90);
        this.sizeSeekBar.setOnSeekBarChangeListener(new TileSeekListener(this));
        LinearLayout logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        this.doneButton = (LottieAnimationView) findViewById(R.id.btn_done);
        this.doneButton.setOnClickListener(new OptionsClickListener(this));
        // layerControlsButton and layersButton refer to the same view, so clicks on it reach
        // onClick through either name.
        layerControlsButton = layersButton;
        layerControlsButton.setOnClickListener(this);
        touchRemoveLayout.setOnClickListener(this);
        centerRelative.setOnClickListener(this);
        bottomRightLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        textPanel = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerPanel = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        blurPanel = (RelativeLayout) findViewById(R.id.lay_SeekbarMain);
        // slideInAnim shows panels, hideAnimation hides them, and expandAnim reopens collapsed
        // control strips.
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        AnimationUtils.loadAnimation(this, R.anim.slide_up_down);
        expandAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_up);
        textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        stickerColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        bgColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        huePanel = (RelativeLayout) findViewById(R.id.lay_hue);
        bottomRightLayout.setOnClickListener(new EmptyClickListener(this));
        bottomLayout.setOnClickListener(new IdleClickListener(this));
        seekbarHandle.setOnClickListener(new CreatePictureClickListener(this));
        fontsLayout = (LinearLayout) findViewById(R.id.fontsShow);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        backgroundTabLayout = (LinearLayout) findViewById(R.id.bgShow);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        // Tab order matters only for selectTab's loop; each slot must hold a view with one of the
        // five tab ids.
        tabViews[0] = (RelativeLayout) findViewById(R.id.lay_controls);
        tabViews[1] = (RelativeLayout) findViewById(R.id.lay_fonts);
        tabViews[2] = (RelativeLayout) findViewById(R.id.lay_colors);
        tabViews[3] = (RelativeLayout) findViewById(R.id.lay_shadow);
        tabViews[4] = (RelativeLayout) findViewById(R.id.lay_backgnd);
        // The text tools start on the controls tab.
        selectTab(R.id.lay_controls);
        fontAdapter = new FontGridAdapter(this, getResources().getStringArray(R.array.fonts_array));
        GridView gridView = (GridView) findViewById(R.id.font_gridview);
        gridView.setAdapter(fontAdapter);
        gridView.setOnItemClickListener(new FontSelectListener(this));

        this.textBgAdapter = new BackgroundListAdapter(this, textureIds);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.txtBg_recylr);
        // A horizontal list, not reversed; every strip list on this screen uses the same layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.textBgAdapter);

        // Touches on the text background list go to this item touch listener, which is given an
        // ActivityHolder for this activity.
        ColorTapListener colorTapListener = new ColorTapListener(this, new ActivityHolder(this));
        recyclerView.addOnItemTouchListener(colorTapListener);
        this.colorOpacityRelative = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        this.controlStickerLayout = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        colorOpacityLayout = (LinearLayout) findViewById(R.id.lay_colorOacity);
        controlsShowStkrLayout = (LinearLayout) findViewById(R.id.controlsShowStkr);
        this.colorOpacityRelative.setOnClickListener(this);
        this.controlStickerLayout.setOnClickListener(this);
        // The layer list fragment is committed into lay_container, the frame held in slidePanel.
        this.dragListController = new DragListController();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lay_container, this.dragListController, "fragment");
        ft.commit();
        Log.i("CreatePictureActivity", "onCreate");
        try {
            registerReceiver(removeWatermarkReceiver, new IntentFilter("Remove_Watermark"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing language preferences default to English and are committed at once, so the reads
        // below always find a value.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        prefsEditor = (getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)).edit();
        if (prefs.getString("setLanguage", "").equals("")) {
            prefsEditor.putString("setLanguage", "English");
            prefsEditor.commit();
        }
        if (prefs.getString("setMainLanguage", "").equals("")) {
            prefsEditor.putString("setMainLanguage", "English");
            prefsEditor.commit();
        }
        this.languageSetting2 = prefs.getString("setLanguage", "");
        this.languageSetting = prefs.getString("setMainLanguage", "");
        Log.e("languageMain", "" + this.languageSetting);
        currentActivity = this;
        // previewHeight is the display height minus 105 dp, and screenWidth is the display width.
        // If 105 dp is 315 px, a 2340 px display gives 2025.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        previewHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        previewHeight -= ImageUtils.dpToPx(this, 105);
        frameSlideAnim1 = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim1);
        // Bitmaps decoded with decodeOptions keep their stored pixel size.
        decodeOptions.inScaled = false;
        Intent intent_key = getIntent();
        Bundle extras = intent_key.getExtras();
        if (null != extras) {
            this.extraTop = extras.getInt("top");
            this.extraLeft = extras.getInt("left");
            this.extraWidth = extras.getInt("width");
            this.extraHeight = extras.getInt("height");
        }
        this.scrollView = (ScrollView) findViewById(R.id.lay_scroll);
        this.backgroundLayout = (RelativeLayout) findViewById(R.id.bg_container);
        centerRelative = (RelativeLayout) findViewById(R.id.center_rel);
        this.imageContainer = (RelativeLayout) findViewById(R.id.main_rel);
        this.backgroundLayer = (RelativeLayout) findViewById(R.id.shape_rel);
        stickerContainer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        stickerLayout = (RelativeLayout) findViewById(R.id.lay_sticker);
        this.framePanel = (RelativeLayout) findViewById(R.id.frames_container);
        this.animatedPanel = (RelativeLayout) findViewById(R.id.res_container);
        defaultFramesTab = (RelativeLayout) findViewById(R.id.tabdefault);
        newFramesTab = (RelativeLayout) findViewById(R.id.tabnewframe);
        userFramesTab = (RelativeLayout) findViewById(R.id.tabuser);
        LinearLayout logoLayout2 = (LinearLayout) findViewById(R.id.logo_ll);
        frameButton = (ImageButton) findViewById(R.id.select_frame);
        addImageView = (ImageView) findViewById(R.id.img_add);
        ImageButton addStickerButton = (ImageButton) findViewById(R.id.add_sticker);
        // A language's stickers show once downloaded; until then its button opens the download screen.
        ViewGroup languageRow = (ViewGroup) findViewById(R.id.lang_row);
        for (int l = 0; l < languageRow.getChildCount(); l++) {
            languageRow.getChildAt(l).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lan = (String) v.getTag();
                    // Each row button's tag is its language name. English counts as downloaded;
                    // other languages rely on the saved isDownloaded_ flag.
                    if (lan.equals("English") || prefs.getBoolean("isDownloaded_" + lan, false)) {
                        prefsEditor.putString("setLanguage", lan).commit();
                        CreatePictureActivity.this.onClick(findViewById(R.id.add_sticker));
                    } else {
                        startActivityForResult(new Intent(CreatePictureActivity.this, ViewSticker.class)
                                .putExtra("lan", lan).putExtra("type", "main").putExtra("view", "download"), 9003);
                    }
                }
            });
        }
        ImageButton editButton = (ImageButton) findViewById(R.id.select_edit);
        ImageButton addBackgroundButton = (ImageButton) findViewById(R.id.select_bg);
        ImageButton textButton = (ImageButton) findViewById(R.id.add_text);
        this.colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        RelativeLayout layout_type1 = (RelativeLayout) findViewById(R.id.tabcamgal);
        RelativeLayout layout_type2 = (RelativeLayout) findViewById(R.id.tabcolor);
        RelativeLayout layout_type3 = (RelativeLayout) findViewById(R.id.tabtexture);
        RelativeLayout layout_type4 = (RelativeLayout) findViewById(R.id.tabbg);
        this.colorTabPanel = (RelativeLayout) findViewById(R.id.color_list_container);
        this.textureTabPanel = (RelativeLayout) findViewById(R.id.texture_list_container);
        this.backgroundTabPanel = (RelativeLayout) findViewById(R.id.bg_list_container);
        this.cameraGalleryTabPanel = (RelativeLayout) findViewById(R.id.camgal_container);
        // The palette's listener is a ColorPickListener, through which the adapter reaches this
        // activity.
        colorAdapter = new ColorPaletteAdapter(this, this.colorHexes);
        colorAdapter.listener = new ColorPickListener();
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.color_listview);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(colorAdapter);
        textureListAdapter = new OptionBar(this, this.textureNames);
        textureListAdapter.listener = new OptionBar.ItemListener() {
            public void onItemClick(int position, String texture) {
                backgroundValue = texture;
                // backgroundValue holds the texture's drawable name. If the name matches no drawable,
                // getIdentifier returns 0.
                backgroundType = 3;
                CreatePictureActivity.applyBackgroundPattern(CreatePictureActivity.this,
                        getResources().getIdentifier(backgroundValue, "drawable", getPackageName()), true);
                // Choosing a texture gives the colour and image lists 500, the value used for
                // lists other than the chosen one.
                colorAdapter.setSelectedIndex(500);
                bgListAdapter.setSelectedIndex(500);
            }

        };
        RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.texture_listview);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView3.setHasFixedSize(true);
        recyclerView3.setAdapter(textureListAdapter);
        this.bgListAdapter = new OptionBar(this, this.backgroundKeys);
        // A tapped bundled background is decoded sampled to the screen bounds, squared, scaled to
        // fit and cut. The blur is reset to 0 with the listener detached.
        this.bgListAdapter.listener = new OptionBar.ItemListener() {
            public void onItemClick(int position, String bgKey) {
                backgroundValue = bgKey;
                backgroundType = 4;
                int resId = getResources().getIdentifier(bgKey, "drawable", getPackageName());
                textureResId = 0;
                tileSizePanel.setVisibility(View.GONE);
                baseBitmap = ImageUtils.decodeSampledResource(getResources(),
                        resId, screenWidth, previewHeight);
                baseBitmap = ImageUtils.cropToSquare(baseBitmap);
                baseBitmap = ImageUtils.scaleToFit(
                        baseBitmap, screenWidth, previewHeight);
                // Requires currentTemplate to be set before a background is tapped, since its templateId is
                // read here. The field starts out null.
                baseBitmap = cutShapes(baseBitmap, currentTemplate.templateId);
                blurRadius = 0;
                blurSeekBar.setOnSeekBarChangeListener(null);
                blurSeekBar.setProgress(blurRadius);
                blurSeekBar.setOnSeekBarChangeListener(CreatePictureActivity.this);
                mainImageView.setImageBitmap(ImageUtils.blurBitmap(CreatePictureActivity.this, baseBitmap, blurRadius));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                lp.width = baseBitmap.getWidth();
                lp.height = baseBitmap.getHeight();
                imageContainer.setLayoutParams(lp);
                colorAdapter.setSelectedIndex(500);
                textureListAdapter.setSelectedIndex(500);
            }
        };
        RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.bg_listview);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(this.bgListAdapter);

        frameButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        // The remaining buttons handled in onClick.
        for (int id : new int[]{R.id.btnColor, R.id.btn_Up, R.id.btn_bck, R.id.btn_cFrame, R.id.btn_cancel, R.id.btn_color,
                R.id.btn_piclColor, R.id.btn_piclColor2, R.id.btn_piclColor3, R.id.btn_piclColorS, R.id.btn_textlib_dec,
                R.id.btn_textlib_inc, R.id.btn_txtColor, R.id.btn_txtColor1, R.id.btn_txtColor2, R.id.btn_txtColor3,
                R.id.btn_up_down, R.id.btn_up_down1, R.id.cam, R.id.gal, R.id.color_picker_bg, R.id.lay_backgnd,
                R.id.lay_colors, R.id.lay_controls, R.id.lay_fonts, R.id.lay_shadow, R.id.select_bg, R.id.select_edit,
                R.id.tabbg, R.id.tabcamgal, R.id.tabcolor, R.id.tabdefault, R.id.tabnewframe, R.id.tabtexture,
                R.id.tabuser, R.id.txt_bg_none}) {
            findViewById(id).setOnClickListener(this);
        }
        mainImageView = (ImageView) findViewById(R.id.frame);
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN resets the toolbar, so it resets once per gesture, not on every
                // move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetToolbar();
                }

                boolean ret = false;
                try {
                    ret = handleStickerTouch(view, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result is inverted. An opaque pixel, a point outside the bitmap or an
                // exception returns true and is consumed here. A transparent pixel returns false,
                // so the touch can go on to other handlers.
                return !ret;
            }
        });
        this.titleText = (TextView) findViewById(R.id.txtheader);
        this.titleText.setTypeface(null);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.imageViewPager = (ViewPager) findViewById(R.id.imageviewPager);
        // The sticker pager starts with the setLanguage preference, read into languageSetting2.
        this.pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), this.languageSetting2);
        this.imageViewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.imageViewPager);
        this.imageViewPager.setCurrentItem(0);
        this.imageViewPager.setOnPageChangeListener(new PageChangeListener(this));
        Cursor cursor = null;
        Context context = getApplicationContext();
        TemplateDatabase tdb = new TemplateDatabase(context);
        SQLiteDatabase db = tdb.getReadableDatabase();
        // Counts templates by type; the cursor rows are only logged.
        cursor = db.rawQuery("SELECT TYPE, COUNT(TYPE) FROM TEMPLATES GROUP BY TYPE", null);
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            db.close();
        }
        do {
            Log.i("cursor", ""+cursor);
        } while(cursor.moveToNext());
        cursor.close();
        db.close();
        // The USER, DEFAULT and FIRST lists are loaded before the database is closed.
        this.userTemplates = tdb.queryTemplates("USER");
        this.items = tdb.queryTemplates("DEFAULT");
        this.firstTemplates = tdb.queryTemplates("FIRST");
        tdb.close();
        this.openingAnimation = getIntent().getBooleanExtra("openingAnim", false);
        // The first DEFAULT template is dropped from the list and is the blank canvas's template,
        // so a DEFAULT launch index of 0 means a blank canvas and index n maps to items.get(n - 1).
        // The DEFAULT query must return at least one row, otherwise remove(0) throws and the
        // screen never finishes creating.
        this.currentTemplate = this.items.remove(0);
        defaultFrameAdapter = new StickerAdapter2(this, this.items, false);
        // Each of the three frame list listeners clears hasImage and the filters, shows the main
        // image, applies the tapped template and gives the other two lists 500. Any failure is
        // printed and ignored.
        defaultFrameAdapter.listener = new StickerAdapter2.ItemListener() {
            public void onItemClick(int index, TextStyleData template) {
                hasImage = false;
                try {
                    clearImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    mainImageView.setVisibility(View.VISIBLE);
                    CreatePictureActivity.loadTemplate(CreatePictureActivity.this, template);
                    newFrameAdapter.setSelectedIndex(500);
                    userFrameAdapter.setSelectedIndex(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        newFrameAdapter = new StickerAdapter2(this, this.firstTemplates, false);
        newFrameAdapter.listener = new StickerAdapter2.ItemListener() {
            public void onItemClick(int index, TextStyleData template) {
                hasImage = false;
                try {
                    clearImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    mainImageView.setVisibility(View.VISIBLE);
                    CreatePictureActivity.loadTemplate(CreatePictureActivity.this, template);
                    defaultFrameAdapter.setSelectedIndex(500);
                    userFrameAdapter.setSelectedIndex(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        userFrameAdapter = new StickerAdapter2(this, this.userTemplates, true);
        userFrameAdapter.listener = new StickerAdapter2.ItemListener() {
            public void onItemClick(int index, TextStyleData template) {
                hasImage = false;
                try {
                    clearImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    mainImageView.setVisibility(View.VISIBLE);
                    CreatePictureActivity.loadTemplate(CreatePictureActivity.this, template);
                    defaultFrameAdapter.setSelectedIndex(500);
                    newFrameAdapter.setSelectedIndex(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        defaultFrameRecycler = (RecyclerView) findViewById(R.id.default_frame_recyclerview);
        defaultFrameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        defaultFrameRecycler.setHasFixedSize(true);
        defaultFrameRecycler.setAdapter(defaultFrameAdapter);
        newFrameRecycler = (RecyclerView) findViewById(R.id.new_frame_recyclerview);
        newFrameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        newFrameRecycler.setHasFixedSize(true);
        newFrameRecycler.setAdapter(newFrameAdapter);
        userFrameRecycler = (RecyclerView) findViewById(R.id.user_frame_recyclerview);
        userFrameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userFrameRecycler.setHasFixedSize(true);
        userFrameRecycler.setAdapter(userFrameAdapter);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // maxSize (full width) and adjustedScreenHeight (height minus 100 dp) bound
        // setPreviewBitmap.
        this.maxSize = metrics.widthPixels;
        this.adjustedScreenHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 100);
        // A new canvas starts with no photo; the static still holds the last canvas's.
        currentBitmap = null;
        String s = getIntent().getStringExtra("categoryName");
        final int index = getIntent().getIntExtra("index", 0);
        // categoryName must be present, since equals is called on it.
        if (s.equals("DEFAULT")) {
            // DEFAULT index 0 opens an empty square canvas, screenWidth by screenWidth px, with
            // the add-image prompt shown over the empty preview.
            if (index == 0) {
                hasImage = true;
                addImageView.setVisibility(View.VISIBLE);
                imageContainer.getLayoutParams().height = screenWidth;
                imageContainer.getLayoutParams().width = screenWidth;
                imageContainer.postInvalidate();
                imageContainer.requestLayout();
            } else {
                // The template is applied in a post on centerRelative, so it runs after onCreate
                // has returned.
                centerRelative.post(new Runnable() {
                    public void run() {
                        loadTemplate(CreatePictureActivity.this, items.get(index - 1));
                        defaultFrameAdapter.setSelectedIndex(index - 1);
                        defaultFrameRecycler.scrollToPosition(index - 1);
                        defaultFramesTab.performClick();
                    }
                });
            }
        }
        // FIRST and USER indexes select their list positions directly, without the offset DEFAULT
        // uses.
        if (s.equals("FIRST")) {
            centerRelative.post(new Runnable() {
                public void run() {
                    loadTemplate(CreatePictureActivity.this, firstTemplates.get(index));
                    newFrameAdapter.setSelectedIndex(index);
                    newFrameRecycler.scrollToPosition(index);
                    newFramesTab.performClick();
                }
            });
        } else if (s.equals("USER")) {
            centerRelative.post(new Runnable() {
                public void run() {
                    loadTemplate(CreatePictureActivity.this, userTemplates.get(index));
                    userFrameAdapter.setSelectedIndex(index);
                    userFrameRecycler.scrollToPosition(index);
                    userFramesTab.performClick();
                }
            });
        } else if (s.equals("FREETEMPLATE")) {
            hasImage = true;
            try {
                currentBitmap = QuoreMain.baseBitmap;
                setPreviewBitmap(currentBitmap);
                bitmapCache.put(0, currentBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All four line colour pickers share the parsed palette.
        int[] colors = new int[this.colorHexes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(this.colorHexes[i]);
        }
        this.textColorPicker.setColors(colors);
        this.stickerColorPicker.setColors(colors);
        this.shadowColorPicker.setColors(colors);
        this.bgColorPicker.setColors(colors);
        this.textColorPicker.setSelectedColor(this.textColor);
        this.stickerColorPicker.setSelectedColor(this.stickerColor);
        this.shadowColorPicker.setSelectedColor(colors[5]);
        this.bgColorPicker.setSelectedColor(colors[5]);
        int textPickerColor = textColorPicker.getColor();
        int stickerPickerColor = stickerColorPicker.getColor();
        int shadowPickerColor = shadowColorPicker.getColor();
        int bgPickerColor = bgColorPicker.getColor();
        // These calls change only bordered stickers, so they affect only stickers that already
        // carry a border.
        applyStickerColor(textPickerColor);
        applyStickerColor(stickerPickerColor);
        applyTextShadowColor(shadowPickerColor);
        applyBackgroundColor(bgPickerColor);
        // The text picker also goes through applyStickerColor, which colours bordered texts and
        // image stickers alike.
        this.textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                applyStickerColor(c);
            }
        });
        this.stickerColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                CreatePictureActivity.this.applyStickerColor(c);
            }
        });
        this.shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                CreatePictureActivity.this.applyTextShadowColor(c);
            }
        });
        this.bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int c) {
                CreatePictureActivity.this.applyBackgroundColor(c);
            }
        });
        // Each arrow button calls nudgeBorders through a RepeatingTouchListener. Left and up use
        // decX and decY, and right and down use incrX and incrY.
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        btnLeft.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "decX");
            }
        }));
        ImageButton btnRight = (ImageButton) findViewById(R.id.btnRight);
        btnRight.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "incrX");
            }
        }));
        ImageButton btnUp = (ImageButton) findViewById(R.id.btnUp);
        btnUp.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "decY");
            }
        }));
        ImageButton btnDown = (ImageButton) findViewById(R.id.btnDown);
        btnDown.setOnTouchListener(new RepeatingTouchListener(200, 100, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "incrY");
                    }
                }));

        // The S arrow buttons nudge in the same four directions.
        ImageButton btnLeftS = (ImageButton) findViewById(R.id.btnLeftS);
        btnLeftS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "decX");
            }
        }));
        ImageButton btnRightS = (ImageButton) findViewById(R.id.btnRightS);
        btnRightS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "incrX");
            }
        }));
        ImageButton btnUpS = (ImageButton) findViewById(R.id.btnUpS);
        btnUpS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "decY");
            }
        }));
        ImageButton btnDownS = (ImageButton) findViewById(R.id.btnDownS);
        btnDownS.setOnTouchListener(new RepeatingTouchListener(200, 100, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreatePictureActivity.nudgeBorders(CreatePictureActivity.this, "incrY");
                    }
                }));
        // A press on the canvas area resets the toolbar but returns false, so the view's own
        // handling, such as its click listener, still runs.
        centerRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_DOWN)
                    return false;
                resetToolbar();
                return false;
            }
        });
        // The new frames tab starts visible regardless of the launch category.
        this.newFramesTab.setVisibility(View.VISIBLE);
    }

    public ImageButton addPhotoButton;

    public RelativeLayout mainCanvas, mainContentContainer, backgroundList;
    public String[] bundleLayers2 = {
            "b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9","b10",
            "b11", "b12", "b13", "b14", "b15","b16", "b17", "b18","b19", "b20",
            "b21", "b22", "b23", "b24", "b25","b26", "b27", "b28", "b29","b30"};

    @Override
    public void onScaleMove(View sticker) {
        boolean isSticker2 = sticker instanceof StickerView2;

        if (isSticker2) {
            alphaSeekBar.setProgress(((StickerView2) sticker).getOpecitySticker());
        } else {
            stickerPanel.setVisibility(View.GONE);
        }

        if (isSticker2) {
            textPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            resetScrollLayout();
        }

        if (sticker instanceof StickerView) {
            textPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            resetScrollLayout();
        }
    }

    /**
     * Opens the colour dialog for a solid canvas background, starting from canvasColor.
     */
    public void showColorDialog(View v) {

        final AmbilWarnaDialog.OnAmbilWarnaListener listener = new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyColorBackground(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        };

        // canvasColor starts white until something sets it. Cancelling the picker changes
        // nothing; only a picked color reaches applyColorBackground.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, canvasColor, listener);
        dialog.show();
    }

    /**
     * A single-button error dialog on the exitalert layout: the yes view is hidden, and the no
     * view reads OK and dismisses the dialog.
     */
    public final void showErrorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // The no-title feature is requested before setContentView, the order Android requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);

        TextView dHeader = (TextView) dialog.findViewById(R.id.header_text);
        dHeader.setTypeface(null);
        TextView dMsg = (TextView) dialog.findViewById(R.id.msg);
        dMsg.setTypeface(null, Typeface.BOLD);
        TextView dButton1 = (TextView) dialog.findViewById(R.id.yes);
        dButton1.setTypeface(null, Typeface.BOLD);
        TextView dButton2 = (TextView) dialog.findViewById(R.id.no);
        dButton2.setTypeface(null, Typeface.BOLD);

        Resources res = getResources();
        dHeader.setText(res.getString(R.string.try_again));
        dMsg.setText(res.getString(R.string.error_NotImage));
        dButton2.setText(res.getString(R.string.ok));
        dButton1.setVisibility(View.GONE);

        dButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Detector for slot picture listeners. onDown returns true so the gesture continues, and a
     * double tap opens the source dialog with which 1 to replace the selected slot's picture.
     */
    public final GestureDetector createGestureDetector() {
        return new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showPictureSourceDialog(1);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Consume double tap events
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });
    }

    /**
     * Returns the index of the first bordered child of either sticker type, or 0 when none is
     * bordered.
     */
    public int findBorderedChildIndex() {
        int childCount = CreatePictureActivity.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = CreatePictureActivity.stickerContainer.getChildAt(i);
            if (v instanceof StickerView2 && ((StickerView2) v).getBorderVisbilty()) {
                return i;
            }
            if ((v instanceof StickerView) && ((StickerView) v).getBorderVisbilty()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns a new MoveState on each call, so no two listeners share one.
     */
    public final MoveTouchListener.MoveState newLayerState() {

        return new MoveTouchListener.MoveState() {

            public boolean enabled = true;

            public Bitmap bitmap;

        };

    }

    /**
     * Decides whether a touch on a sticker view is consumed. isTransparentTouch remembers whether the
     * ACTION_DOWN landed on a transparent pixel of baseBitmap; while it is set, MOVE events are
     * consumed and UP consumes and clears it. Any exception ends in false, so the touch is left to
     * other handlers.
     */
    public boolean handleStickerTouch(View v, MotionEvent event) {
        try {
            Log.i("MOVE_TESTs", "touch test: " + v.getX() + " / " + v.getY());
            // Check for drag or scroll if gesture is already in progress
            if (event.getAction() == MotionEvent.ACTION_MOVE && isTransparentTouch) {
                return true; // Consume the event
            }

            if (event.getAction() == MotionEvent.ACTION_UP && isTransparentTouch) {
                isTransparentTouch = false;
                return true;
            }

            // The touch point is made relative to the view's screen position and truncated, then
            // rotated about that origin by minus the view's rotation. For a view turned 90
            // degrees, a point 10 px right of the origin maps to (0, -10).
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            float rotation = v.getRotation(); // In degrees
            Matrix matrix = new Matrix();
            matrix.postRotate(-rotation);

            float rawX = (int) (event.getRawX() - location[0]);
            float rawY = (int) (event.getRawY() - location[1]);

            // Map the touch point into the view's unrotated coordinates
            float[] arr = {rawX, rawY};
            matrix.mapPoints(arr);

            Log.i("MOVE_TESTs", "New Points " + arr[0] + " / " + arr[1]);

            int x = (int) arr[0];
            int y = (int) arr[1];

            // A new gesture starts unset; a DOWN outside the bitmap returns below and leaves
            // isTransparentTouch false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTransparentTouch = false; // Reset gesture state at the start
            }

            // Coordinates are checked against baseBitmap, so baseBitmap must be set; any exception
            // ends in the catch, which returns false.
            if (x < 0 || y < 0 || x > baseBitmap.getWidth() || y > baseBitmap.getHeight()) {
                return false;
            }

            // A touch on a transparent pixel is consumed; ACTION_DOWN also remembers it
            boolean transparent = baseBitmap.getPixel(x, y) == Color.TRANSPARENT;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTransparentTouch = transparent;
            }

            return transparent;

        } catch (Exception e) {
        }
        return false;

    }

    public boolean stateFlag = false;

    /**
     * Adds one photo slot for a shape: a MaskView masked by the shape's drawable, holding either
     * the picture cached for the component or a gallery placeholder. The shape's StickerInfo is
     * rewritten in place with its scaled position and rounded size.
     */
    public final void placeComponent(StickerInfo componentInfo, final TemplateDatabase db) {

        float x, y, w, h, rotation;
        float origX = componentInfo.getX();
        float origY = componentInfo.getY();
        float origW = componentInfo.getWidth();
        float origH = componentInfo.getHeight();
        // rectangle to square
        if (origW > origH) {
            origX += (origW - origH) / 2;
            origW = origH;
        } else if (origH > origW) {
            origY += (origH - origW) / 2;
            origH = origW;
        }
        // Scaled by the ratios of the last cut. A 100 by 100 square at x 100 with scaleX 2.0
        // becomes 200 wide at x 200; sizes are truncated to whole pixels.
        x = origX * scaleX;
        y = origY * scaleFactor;
        w = (int) (origW * scaleX);
        h = (int) (origH * scaleFactor);
        rotation = componentInfo.getRotation();
        componentInfo.setX(x);
        componentInfo.setY(y);
        componentInfo.setWidth(Math.round(w));
        componentInfo.setHeight(Math.round(h));

        float baseBitmapWidth = baseBitmap.getWidth();
        float baseBitmapHeight = baseBitmap.getHeight();

        // x2, y2, w2 and h2 clip the slot to the bitmap and are used only to centre the
        // placeholder on the visible part. A slot at x -50 of width 200 gives x2 0 and w2 150.
        float x2 = (x < 0) ? 0 : x;
        float y2 = (y < 0) ? 0 : y;
        float w2 = (int) (w - (x2 - x));
        float h2 = (int) (h - (y2 - y));

        if (x2 + w2 > baseBitmapWidth) {
            w2 = (int) (baseBitmapWidth - x2);
        }
        if (y2 + h2 > baseBitmapHeight) {
            h2 = (int) (baseBitmapHeight - y2);
        }

        final float finalRotation = rotation;

        int id;
        id = getResources().getIdentifier(componentInfo.getDrawableId(),
                "drawable", CreatePictureActivity.this.getPackageName());

        final MaskView componentImageView = new MaskView(CreatePictureActivity.this);
        float offsetLeft = 0;
        float offsetTop = 0;
        final RelativeLayout.LayoutParams componentLayoutParams = new RelativeLayout.LayoutParams(Math.round(w), Math.round(h));
        // A slot wider or taller than the shape layer gets a negative margin equal to the
        // overflow, and its X or Y later adds that amount back. A layer 1000 px wide and a slot
        // 1100 px wide give margin -100 and X = x + 100.
        if (w > backgroundLayer.getWidth()) {
            offsetLeft = backgroundLayer.getWidth() - w;
            componentLayoutParams.leftMargin = (int) offsetLeft;
        }
        if (h > backgroundLayer.getHeight()) {
            offsetTop = backgroundLayer.getHeight() - h;
            componentLayoutParams.topMargin = (int) offsetTop;
        }

        componentImageView.setLayoutParams(componentLayoutParams);
        // The mask is the shape's drawable and the tag its resource id. Drops onto the slot go to
        // onDrag, which swaps pictures.
        componentImageView.setMask(id);
        componentImageView.setTag(id);
        componentImageView.setOnDragListener(this);
        componentImageView.setmComponentInfo(componentInfo);

        // The gallery placeholder is 50 dp square.
        final int size = ImageUtils.dpToPx(CreatePictureActivity.this, 50);
        final ImageView resultImageView = new ImageView(CreatePictureActivity.this);
        resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the first IMAGE row for this component is loaded. With no rows, any bitmap already
        // cached for the id is still used below.
        final ArrayList<StickerInfo> data = db.queryComponents(componentInfo.getComponentId(), "IMAGE");

        // When an IMAGE row exists, its picture is loaded into bitmapCache under the component id.
        // On success the code below the if builds the slot; after an IOException or
        // OutOfMemoryError a copy of that code runs inside the catch and returns.
        if (data.size() > 0) { // this is an image for the component
            try {
                bitmapCache.put(componentInfo.getComponentId(),
                        ImageUtils.loadBitmapFromUri(Uri.parse(new File(data.get(0).getDrawableId()).getPath()), CreatePictureActivity.this));
            } catch (IOException e1) {
                e1.printStackTrace();
                backgroundLayer.addView(componentImageView);
                componentImageView.addView(resultImageView);
                componentImageView.setX(x + offsetLeft * -1);
                componentImageView.setY(y + offsetTop * -1);
                componentImageView.setRotation(rotation);
                componentImageView.requestLayout();
                componentImageView.postInvalidate();
                if (!bitmapCache.containsKey(componentInfo.getComponentId())) {
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                    resultImageView.setImageResource(R.drawable.gallery);
                    resultImageView.setTag(componentInfo.getComponentId());
                    resultImageView.setRotation(-rotation);
                    resultImageView.setX((x2 - x) + (w2 / 2.0f) - size / 2);
                    resultImageView.setY((y2 - y) + (h2 / 2.0f) - size / 2);
                    resultImageView.setOnClickListener(imageClickListener);
                } else {
                    resultImageView.setTag(componentInfo.getComponentId());
                    resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getComponentId()));
                    resultImageView.setOnClickListener(null);
                    MoveTouchListener moveTouchListener = new MoveTouchListener();
                    moveTouchListener.setMoveEnabled(true);
                    moveTouchListener.setScaleEnabled(true);
                    moveTouchListener.setCallback(touchCallback);
                    moveTouchListener.setGestureDetector(
                            CreatePictureActivity.this.createGestureDetector());
                    moveTouchListener.setLayerState(newLayerState());
                    resultImageView.setOnTouchListener(moveTouchListener);
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int maxWidth = (int) (w);
                    int maxHeight = (int) (h);
                    // The picture is fitted into the slot and scaled by the smaller of the two
                    // ratios, so it stays inside the slot, unlike the 9072 result, which uses the
                    // larger ratio.
                    int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getComponentId()).getWidth(),
                            bitmapCache.get(componentInfo.getComponentId()).getHeight(), maxWidth, maxHeight);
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

                // After 500 ms the picture or placeholder is counter-rotated, but only when the
                // slot's rotation magnitude is 0, 90, 180 or 360.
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
                if (!bitmapCache.containsKey(componentInfo.getComponentId())) {
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                    resultImageView.setImageResource(R.drawable.gallery);
                    resultImageView.setTag(componentInfo.getComponentId());
                    resultImageView.setRotation(-rotation);
                    resultImageView.setX((x2 - x) + (w2 / 2.0f) - size / 2);
                    resultImageView.setY((y2 - y) + (h2 / 2.0f) - size / 2);
                    resultImageView.setOnClickListener(imageClickListener);
                } else {
                    resultImageView.setTag(componentInfo.getComponentId());
                    resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getComponentId()));
                    resultImageView.setOnClickListener(null);
                    MoveTouchListener moveTouchListener = new MoveTouchListener();
                    moveTouchListener.setMoveEnabled(true);
                    moveTouchListener.setScaleEnabled(true);
                    moveTouchListener.setCallback(touchCallback);
                    moveTouchListener.setGestureDetector(
                            CreatePictureActivity.this.createGestureDetector());
                    moveTouchListener.setLayerState(newLayerState());
                    resultImageView.setOnTouchListener(moveTouchListener);
                    resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int maxWidth = (int) (w);
                    int maxHeight = (int) (h);
                    int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getComponentId()).getWidth(),
                            bitmapCache.get(componentInfo.getComponentId()).getHeight(), maxWidth, maxHeight);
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

        backgroundLayer.addView(componentImageView);
        componentImageView.addView(resultImageView);
        componentImageView.setX(x + offsetLeft * -1);
        componentImageView.setY(y + offsetTop * -1);
        componentImageView.setRotation(rotation);
        componentImageView.requestLayout();
        componentImageView.postInvalidate();
        // A picture already in bitmapCache becomes a movable, scalable image centred in the slot.
        // Without one, the slot shows the placeholder, whose click runs imageClickListener.
        if (bitmapCache.containsKey(componentInfo.getComponentId())) {
            resultImageView.setTag(componentInfo.getComponentId());
            resultImageView.setImageBitmap(bitmapCache.get(componentInfo.getComponentId()));
            resultImageView.setOnClickListener(null);
            MoveTouchListener moveTouchListener = new MoveTouchListener();
            moveTouchListener.setMoveEnabled(true);
            moveTouchListener.setScaleEnabled(true);
            moveTouchListener.setCallback(touchCallback);
            moveTouchListener.setGestureDetector(
                    CreatePictureActivity.this.createGestureDetector());
            moveTouchListener.setLayerState(newLayerState());
            resultImageView.setOnTouchListener(moveTouchListener);
            resultImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int maxWidth = (int) (w);
            int maxHeight = (int) (h);
            int[] dimensions = ImageUtils.computeFitSize(bitmapCache.get(componentInfo.getComponentId()).getWidth(),
                    bitmapCache.get(componentInfo.getComponentId()).getHeight(), maxWidth, maxHeight);
            resultImageView.getLayoutParams().width = dimensions[0];
            resultImageView.getLayoutParams().height = dimensions[1];
            resultImageView.setX(maxWidth / 2 - dimensions[0] / 2);
            resultImageView.setY(maxHeight / 2 - dimensions[1] / 2);
            resultImageView.setPivotX(dimensions[0] / 2);
            resultImageView.setPivotY(dimensions[1] / 2);
            resultImageView.setScaleX(0.0f);
            resultImageView.setScaleY(0.0f);
            // grows from 0 to the scale that fits the frame, as a restored picture does above
            float factor = ((float) maxWidth / dimensions[0] > (float) maxHeight / dimensions[1]) ? (float) maxHeight / dimensions[1] : (float) maxWidth / dimensions[0];
            resultImageView.animate().setStartDelay(500).scaleX(factor).scaleY(factor);
        } else {
            resultImageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            resultImageView.setImageResource(R.drawable.gallery);
            resultImageView.setTag(componentInfo.getComponentId());
            // The placeholder is counter-rotated so it stays upright, and centred on the clipped
            // part. With x2 - x = 50, w2 = 150 and a 150 px icon, X is 50 + 75 - 75 = 50.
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

    public RelativeLayout topLayout;
    public LinearLayout menuLayout;
    /**
     * startScaleX, startScaleY, startTranslateX and startTranslateY are the targets the main image
     * animates to in showExitDialog before finish.
     */
    public float startScaleY;
    public int startTranslateX;
    public int startTranslateY;
    public float startScaleX;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Last textAlphaSeekBar value. showPanelFor restores it when a text is shown, unless it is 0.
     */
    public int lastTextAlpha;
    public int lastEditTextId = 0;
    public boolean animationPlaying = false;

    /**
     * Offers camera or gallery. i is passed on as which and chooses the request code: 1 for a
     * photo slot, 2 for the main preview, 3 for a background through the crop screen.
     */
    public final void showPictureSourceDialog(final int i) {
        final Dialog dialog = new Dialog(CreatePictureActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        // As in showExitDialog, the no-title feature must be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camgal_dialog);
        TextView header = dialog.findViewById(R.id.headertext);
        header.setTypeface(null, Typeface.BOLD);
        ((Button) dialog.findViewById(R.id.cam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCamera(i);
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.gal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromGallery(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The camera writes to temp.jpg through the app's FileProvider authority. which 1, 2 and 3
     * start codes 9062, 9063 and 5063; any other value starts nothing.
     */
    public final void launchCamera(int which) {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        cameraIntent.putExtra("output", FileProvider.getUriForFile(this, "dorlenor.touchbar.babyphotoeditor.provider", tempFile));
        if (which == 1) {
            startActivityForResult(cameraIntent, 9062);
        } else if (which == 2) {
            startActivityForResult(cameraIntent, 9063);
        } else if (which == 3) {
            startActivityForResult(cameraIntent, 5063);
        }
    }

    /**
     * Reopens both control strips with down arrows and hides the sticker and text panels if they
     * are shown.
     */
    public void showToolPanel() {
        bottomLayout.setVisibility(View.VISIBLE);
        stickerUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        textUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        bottomRightLayout.setVisibility(View.VISIBLE);
        resetScrollLayout();

        if(stickerPanel.getVisibility() == View.VISIBLE){
            stickerPanel.startAnimation(hideAnimation);
            stickerPanel.setVisibility(View.GONE);
        }
        if(textPanel.getVisibility() == View.VISIBLE){
            textPanel.startAnimation(hideAnimation);
            textPanel.setVisibility(View.GONE);
        }

    }
    /**
     * Opens a chooser for any image type. which 1, 2 and 3 start codes 9072, 9073 and 5073; any
     * other value starts nothing.
     */
    public final void pickFromGallery(int which) {

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        if (which == 1)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 9072);
        else if (which == 2)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 9073);
        else if (which == 3)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 5073);

    }

    /**
     * Deselects every sticker. A visible border is what the colour, alpha, nudge and duplicate
     * actions treat as selected. Both sticker panels close as well.
     */
    public void hideAllBorders() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView2)
                ((StickerView2) child).setBorderVisibility(false);
            if (child instanceof StickerView)
                ((StickerView) child).setBorderVisibility(false);
        }
        resetScrollLayout();
        stickerPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
    }

    /**
     * Puts scrollView back to full width and wrap-content height, undoing any shrink made by
     * stickerScrollView or textScrollView.
     */
    public final void resetScrollLayout() {
        int[] viewLocationVP = new int[2];
        scrollView.getLocationOnScreen(viewLocationVP);
        int dpAdd = ImageUtils.dpToPx(this, 50);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.postInvalidate();
        scrollView.requestLayout();
    }

    /**
     * With "remove" the picked picture is dropped as well. Each child of backgroundLayer must be a
     * MaskView whose first child carries an int tag, and slot pictures found in bitmapCache get a
     * transparent colour filter.
     */
    public final void clearImageFilters(String string) {
        if (string.equals("remove")) {
            currentBitmap = null;
        }
        int total = backgroundLayer.getChildCount();
        for (int i = 0; i < total; i++) {
            MaskView view = (MaskView) backgroundLayer.getChildAt(i);
            View child = view.getChildAt(0);
            if (child instanceof ImageView) {
                int id = (int) child.getTag();
                Bitmap temp = bitmapCache.get(id);
                Log.e("bitmap is", "" + temp);
                if (temp != null) {
                    ((ImageView) child).setColorFilter(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Writes the bitmap at PNG quality 100 to a .data folder under the public DCIM directory,
     * named from the current time, and returns its absolute path. On any failure it shows a toast
     * and returns null.
     */
    public final String saveBitmapToFile(Bitmap bitmap) {
        File fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics/.data");
        fileDirectory.mkdirs();
        File outfile = new File(fileDirectory, "raw" + "1_" + System.currentTimeMillis() + ".png");
        // A file already at that name is deleted first.
        if (outfile.exists()) {
            outfile.delete();
        }
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(outfile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            return outfile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MAINACTIVITY", "Exception" + e.getMessage());
            Toast.makeText(this, getResources().getString(R.string.save_err), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Scales the picture to fit maxSize by adjustedScreenHeight, sizes the canvas container to it
     * and shows it; failures are only printed.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        try {
            bitmap = ImageUtils.scaleToFit(bitmap, (int) maxSize, (int) adjustedScreenHeight);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            imageContainer.getLayoutParams().height = imageHeight;
            imageContainer.getLayoutParams().width = imageWidth;
            imageContainer.postInvalidate();
            imageContainer.requestLayout();
            mainImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the screen to its idle state on a canvas press. The frame button goes inactive
     * unless the chooser shows, both strips reopen, the text and frame panels close, the blur
     * panel shows, every sticker is deselected and filters are cleared.
     */
    public final void resetToolbar() {
        if (animatedPanel.getVisibility() != View.VISIBLE)
            frameButton.setBackgroundResource(R.drawable.def_frm_inact);

        bottomLayout.setVisibility(View.VISIBLE);
        stickerUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        textUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        bottomRightLayout.setVisibility(View.VISIBLE);
        resetScrollLayout();
        if(textPanel.getVisibility() == View.VISIBLE){
            textPanel.startAnimation(hideAnimation);
            textPanel.setVisibility(View.GONE);
        }
        if(animatedPanel.getVisibility() == View.VISIBLE){
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
        }
        // The blur panel slides in only if hidden; the tile size panel is hidden only when a main
        // image exists.
        if (blurPanel.getVisibility() == View.GONE) {
            blurPanel.setVisibility(View.VISIBLE);
            blurPanel.startAnimation(slideInAnim);
            if(hasImage) {
                tileSizePanel.setVisibility(View.GONE);
            }
        }
        hideAllBorders();
        // Without a main image, the picked picture is dropped as well.
        clearImageFilters(hasImage ? "" : "remove");
    }

    /**
     * Highlights the tab whose id matches and gives the others the normal colour.
     */
    public void selectTab(int id) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i].getId() == id)
                tabViews[i].setBackgroundColor(ContextCompat.getColor(this, R.color.tab_selected));
            else
                tabViews[i].setBackgroundColor(ContextCompat.getColor(this, R.color.tab_normal));
        }
    }

    /**
     * When visible is false, hides slots that have no cached picture; all other slots are shown
     * with a transparent filter. currentBitmap is cleared either way.
     */
    public final void setStickerImagesVisible(boolean visible) {
        int total = backgroundLayer.getChildCount();
        for (int i = 0; i < total; i++) {
            MaskView view = (MaskView) backgroundLayer.getChildAt(i);
            View child = view.getChildAt(0);
            // Images without a picked bitmap are hidden unless everything is made visible.
            if (child instanceof ImageView && !visible && bitmapCache.get((int) child.getTag()) == null) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
                ((ImageView) child).setColorFilter(Color.TRANSPARENT);
            }
        }
        currentBitmap = null;
    }

    /**
     * Asks before leaving. Labels and ids are crossed: the view with id yes is labelled No and
     * only dismisses, while the view with id no is labelled Yes and leaves.
     */
    public final void showExitDialog() {
        final android.app.Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);

        TextView txt = dialog.findViewById(R.id.header_text);
        txt.setTypeface(null);
        TextView msg = dialog.findViewById(R.id.msg);
        msg.setTypeface(null, Typeface.BOLD);
        TextView no = dialog.findViewById(R.id.yes);
        no.setTypeface(null, Typeface.BOLD);
        TextView yes = dialog.findViewById(R.id.no);
        yes.setTypeface(null, Typeface.BOLD);

        Resources res = getResources();
        txt.setText(res.getString(R.string.alert));
        msg.setText(res.getString(R.string.exitAddquotePage));
        yes.setText(res.getString(R.string.yes));
        no.setText(res.getString(R.string.no));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaving hides both layers and clears the screen background. On API 21+ the main
                // image animates for 600 ms to the start values before finish runs; below that,
                // finish runs at once.
                backgroundLayer.setVisibility(View.INVISIBLE);
                stickerContainer.setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_create_picture).setBackgroundColor(Color.TRANSPARENT);

                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                if (Build.VERSION.SDK_INT >= 21) {
                    mainImageView.animate().setDuration(600).scaleX(startScaleX).
                            scaleY(startScaleY).translationX(startTranslateX).
                            translationY(startTranslateY).setInterpolator(new AccelerateInterpolator()).withEndAction(finishRunnable);

                    ObjectAnimator bgAnim = ObjectAnimator.ofInt(null, "alpha", 0);
                    bgAnim.setDuration(600);
                    bgAnim.start();

                } else {
                    finish();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the panel for the sticker's type: a text opens textPanel and an image sticker opens
     * stickerPanel, each sliding in only if hidden and then running its scroll check. The blur
     * panel and frame chooser close either way.
     */
    public final void showPanelFor(View v) {
        // The strips reopen only when the selected sticker changed since the last up/down toggle.
        if(lastView != currentView) {
            bottomLayout.setVisibility(View.VISIBLE);
            stickerUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
            textUpDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
            bottomRightLayout.setVisibility(View.VISIBLE);
        }
        if (v instanceof StickerView) {
            if (textPanel.getVisibility() == View.GONE) {
                textPanel.setVisibility(View.VISIBLE);
                textPanel.startAnimation(slideInAnim);
                textPanel.post(new Runnable() {
                    public void run() {
                        textScrollView(v);
                    }
                });
            }
            // A saved alpha of zero is not restored, so the seek bar keeps its value.
            if (lastTextAlpha != 0) {
                textAlphaSeekBar.setProgress(lastTextAlpha);
            }
        }
         if (v instanceof StickerView2) {
            colorLayout.setVisibility(View.VISIBLE);
            huePanel.setVisibility(View.GONE);
            if (stickerPanel.getVisibility() == View.GONE) {
                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(slideInAnim);
                stickerPanel.post(new Runnable() {
                    public void run() {
                        stickerScrollView(v);
                    }
                });
            }
        } if (blurPanel.getVisibility() == View.VISIBLE) {
            blurPanel.startAnimation(hideAnimation);
            blurPanel.setVisibility(View.GONE);
        }
        animatedPanel.setVisibility(View.GONE);
    }

    /**
     * This method is used to change the background color of the selected StickerViews.
     *
     * @param value      the color which must be applied to the background.
     **/
    public final void applyBackgroundColor(int value) {
        for (int j = 0; j < stickerContainer.getChildCount(); j++) {
            View child = stickerContainer.getChildAt(j);
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisbilty()) {
                    // A zero background alpha is raised to 127 before use, so the colour shows.
                    if(bgAlphaSeekBar.getProgress() == 0)
                        bgAlphaSeekBar.setProgress(127);
                    stickerView.setBgAlpha(bgAlphaSeekBar.getProgress());
                    stickerView.setBgColor(value);
                    bgColor = value;

                }
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The picked bitmap is cached under the image's key, not the position argument: 0 for the
        // main preview, a slot's integer tag for a slot. clearImageFilters and
        // setStickerImagesVisible read the cache back by each image's integer tag.
        bitmapCache.put(hasImage ? 0 : (Integer) selectedImageView.getTag(), currentBitmap);
        // With a main image the picture is rescaled into the preview; for a slot it is set on the
        // selected image view as it is.
        if(hasImage)
            setPreviewBitmap(currentBitmap);
        else
            selectedImageView.setImageBitmap(currentBitmap);
    }

    /**
     * This method is used to change the color of all the selected StickerViews' Text and Png Colors.
     *
     * @param value      the color which must be applied to Text or Png.
     **/
    public final void applyStickerColor(int value) {
        for (int j = 0; j < stickerContainer.getChildCount(); j++) {
            View child = stickerContainer.getChildAt(j);
            // Texts and image stickers both take the colour. The stored colour and picker of each
            // kind follow the last sticker of that kind changed.
            if (child instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) child;
                if (stickerView.getBorderVisbilty()) {
                    stickerView.setColor(value);
                    stickerColor = value;
                    stickerColorPicker.setSelectedColor(value);
                }
            } else if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisbilty()) {
                    stickerView.setTextColor(value);
                    textColor = value;
                    textColorPicker.setSelectedColor(value);
                }
            }
        }
    }

    /**
     * This method is used to change the text shadow of the selected StickerViews.
     *
     * @param value      the color which must be applied as shadow color.
     **/
    public final void applyTextShadowColor(int value) {
        for (int j = 0; j < stickerContainer.getChildCount(); j++) {
            View child = stickerContainer.getChildAt(j);
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisbilty()) {
                    // A zero shadow is raised to 5 so the colour shows.
                    if(shadowSeekBar.getProgress() == 0)
                        shadowSeekBar.setProgress(5);
                    stickerView.setTextShadowColor(value);
                    shadowColor = value;
                }
            }
        }
    }

    public boolean backPressFlag = false;

    public float scrollTopY;
    /**
     * Scroll target set by the scroll checks and used by the btn_bck1 click.
     */
    public int scrollAmount;

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must be laid out
     * with a non-zero size, since createBitmap rejects a zero width or height.
     */
    public final Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
            return bitmap;
        } finally {
            view.destroyDrawingCache();
        }
    }

    @Override
    public void onStickerSelected(int pos, int cat) {
        stickerLayout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.create_pic));
        layerControlsButton.setVisibility(View.VISIBLE);

        if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
        }

        if (cat == 0) {
            addSticker("white", "f_" + (pos + 1), true);
        } else if (cat == 1) {
            addSticker("white", "a_" + (pos + 1), true);
        } else if (cat == 2) {
            addSticker("white", "d_" + (pos + 1), true);
        } else if (cat == 3) {
            addSticker("white", "m_" + (pos + 1), true);
        } else if (cat == 4) {
            addSticker("white", "b_" + (pos + 1), true);
        } else if (cat == 5) {
            addSticker("white", "e_" + (pos + 1), true);
        } else if (cat == 6) {
            addSticker("white", "p_" + (pos + 1), true);
        } else if (cat == 7) {
            addSticker("white", "i_" + (pos + 1), true);
        } else if (cat == 8) {
            // Category 8 uses k_1 to k_38 for positions 0 to 37; from position 38 it takes
            // shapeNames, so position 38 gives sh_01.
            if (pos + 1 < 39) {
                addSticker("white", "k_" + (pos + 1), true);
            } else {
                addSticker("white", shapeNames[pos + 1 - 39], true);
            }
        } else if (cat == 9) {
            addSticker("white", "l_" + (pos + 1), true);
        } else if (cat == 10) {
            addSticker("colored", "c_" + (pos + 1), true);
        } else if (cat == 11) {
            addSticker("white", "h_" + (pos + 1), true);
        } else if (cat == 12) {
            addSticker("white", "j_" + (pos + 1), true);
        } else if (cat == 13) {
            addSticker("white", "n_" + (pos + 1), true);
        } else if (cat == 14) {
            addSticker("white", "g_" + (pos + 1), true);
        } else if (cat == 15) {
            addSticker("white", "r_" + (pos + 1), true);
        } else if (cat == 16) {
            addSticker("white", "o_" + (pos + 1), true);
        } else if (cat == 17) {
            // Category 17 names have no underscore, so position 0 gives es1.
            addSticker("colored", "es" + (pos + 1), true);
        }
    }

    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.create_pic));
            layerControlsButton.setVisibility(View.VISIBLE);

        } else if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
            frameButton.setBackgroundResource(R.drawable.def_frm_inact);
        } else if (slidePanel.getVisibility() == View.VISIBLE) {
            slidePanel.animate()
                    .translationX(-slidePanel.getRight())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidePanel.setVisibility(View.GONE);
                    layersButton.setVisibility(View.VISIBLE);
                }
            }, 200);

        } else {
            showExitDialog();
        }
    }

    @Override
    public void onPause() {
        Log.i("CreatePictureActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CreatePictureActivity", "onResume");
    }

    @Override
    public void onDestroy() {
        Log.i("CreatePictureActivity", "onDestroy");
        try {
            // Unregistering is wrapped like the registration, so a failure only prints its stack
            // trace.
            unregisterReceiver(removeWatermarkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekBar2:
                // The text alpha is also kept in lastTextAlpha for showPanelFor.
                lastTextAlpha = progress;
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView && ((StickerView) child2).getBorderVisbilty()) {
                        ((StickerView) child2).setTextAlpha(progress);
                    }
                }
                return;
            case R.id.seekBar3:
                for (int i2 = 0; i2 < stickerContainer.getChildCount(); i2++) {
                    View child22 = stickerContainer.getChildAt(i2);
                    if (child22 instanceof StickerView && ((StickerView) child22).getBorderVisbilty()) {
                        ((StickerView) child22).setBgAlpha(progress);
                    }
                }
                return;
            case R.id.seekBar_shadow:

                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView && ((StickerView) child2).getBorderVisbilty()) {
                        ((StickerView) child2).setTextShadowProg(progress);
                    }
                }
                return;

            // Blur is recomputed from the sharp source each time: baseBitmap for a template,
            // currentBitmap for a main image, and nothing when that is null.
            case R.id.seek_blur:
                blurRadius = progress;
                if (!hasImage) {
                    mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, baseBitmap, progress));
                } else {
                    if (currentBitmap != null)
                        mainImageView.setImageBitmap(ImageUtils.blurBitmap(this, currentBitmap, progress));
                }
                return;
            case R.id.hue_seekBar:
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView2 && ((StickerView2) child2).getBorderVisbilty()) {
                    }
                }
                return;
            case R.id.alpha_seekBar:
                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    View child2 = stickerContainer.getChildAt(i);
                    if (child2 instanceof StickerView2 && ((StickerView2) child2).getBorderVisbilty()) {
                        ((StickerView2) child2).setOpacity(progress);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onDrag(View v,
                          DragEvent event) {
        final int action = event.getAction();

        switch (action) {
            case DragEvent.ACTION_DROP:
                Log.d("MOVE_TEST", "Dropped");
                // Gets the item containing the dragged data
                View draggedView = (View) event.getLocalState();

                // Destination view == v
                ViewGroup owner = (ViewGroup) draggedView.getParent();
                MaskView dropTarget = (MaskView) v;

                if (owner == dropTarget) {
                    return true;
                }
                owner.removeView(draggedView); //remove the dragged view
                View oldView = dropTarget.getChildAt(0);

                float draggedViewRot = draggedView.getRotation();
                float oldViewRot = oldView.getRotation();

                dropTarget.removeAllViews(); //removing the old items from new target view

                draggedView.setScaleX(1.0f);
                draggedView.setScaleY(1.0f);

                oldView.setScaleX(1.0f);
                oldView.setScaleY(1.0f);

                draggedView.setTranslationX(0);
                draggedView.setTranslationY(0);

                oldView.setTranslationX(0);
                oldView.setTranslationY(0);

                draggedView.setRotation(oldViewRot);
                oldView.setRotation(draggedViewRot);

                FrameLayout.LayoutParams draggedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                draggedParams.gravity = Gravity.CENTER;

                FrameLayout.LayoutParams oldParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                oldParams.gravity = Gravity.CENTER;

                draggedView.setLayoutParams(draggedParams);
                oldView.setLayoutParams(oldParams);

                // swap the two views between their containers
                dropTarget.addView(draggedView);
                owner.addView(oldView);

                break;

            default:
                break;
        }
        // Every drag event returns true, so slots keep receiving the drag.
        return true;
    }

    // Shrinks the scroll view when the given view would be hidden behind the bottom layout.
    public void stickerScrollView(View view) {
        if (view != null) {

            int width = view.getWidth();
            int viewHeight = view.getHeight();
            int[] scrollViewLocation = new int[2];
            scrollView.getLocationOnScreen(scrollViewLocation);

            scrollTopY = scrollViewLocation[1];
            scrollLimit = scrollTopY - ImageUtils.dpToPx(CreatePictureActivity.this, 50);

            int[] textStickerViewLocation = new int[2];
            view.getLocationOnScreen(textStickerViewLocation);

            // hidingTargetY is the sticker's bottom edge on screen, capped at the scroll view's
            // bottom, and hiderTargetY is bottomLayout's top. A sticker ending at 1500 over a
            // layout starting at 1400 overlaps by 100.
            float hidingTargetY = textStickerViewLocation[1] + viewHeight;

            int[] bottomLayoutLocation = new int[2];
            bottomLayout.getLocationOnScreen(bottomLayoutLocation);

            float hiderTargetY = bottomLayoutLocation[1];

            if (scrollTopY + scrollView.getHeight() < hidingTargetY) {
                hidingTargetY = scrollTopY + scrollView.getHeight();
            }

            if (hidingTargetY > hiderTargetY) {
                scrollAmount = (int) (hidingTargetY - hiderTargetY);
                // An overlap below scrollLimit only clicks btn_bck1 to scroll by it. A larger one
                // also shrinks the scroll view by overlap minus scrollLimit and scrolls by that
                // amount plus the current scroll. With scrollLimit 50 and an overlap of 100, the
                // view shrinks by 50.
                if (scrollAmount < scrollLimit) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                } else {
                    int originalScrollViewScrollY = scrollView.getScrollY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(lp);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int scrollAmt = (int) (hidingTargetY - scrollLimit - hiderTargetY);

                    scrollAmount = originalScrollViewScrollY + scrollAmt;

                    ViewGroup.LayoutParams p2 = scrollView.getLayoutParams();
                    p2.height = scrollView.getHeight() - scrollAmt;

                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                }
            }
        }
    }

    // Same as stickerScrollView, measured against the bottom right layout.
    public void textScrollView(View view) {

        if (view != null) {

            int width = view.getWidth();
            int viewHeight = view.getHeight();
            int[] scrollViewLocation = new int[2];
            scrollView.getLocationOnScreen(scrollViewLocation);

            scrollTopY = scrollViewLocation[1];
            scrollLimit = scrollTopY - ImageUtils.dpToPx(CreatePictureActivity.this, 50);

            int[] textStickerViewLocation = new int[2];
            view.getLocationOnScreen(textStickerViewLocation);

            float hidingTargetY = textStickerViewLocation[1] + viewHeight;

            int[] bottomLayoutLocation = new int[2];
            bottomRightLayout.getLocationOnScreen(bottomLayoutLocation);

            // Here the covering edge is the top of bottomRightLayout, the text control strip.
            float hiderTargetY = bottomLayoutLocation[1];

            if (scrollTopY + scrollView.getHeight() < hidingTargetY) {
                hidingTargetY = scrollTopY + scrollView.getHeight();
            }

            if (hidingTargetY > hiderTargetY) {
                scrollAmount = (int) (hidingTargetY - hiderTargetY);
                if (scrollAmount < scrollLimit) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                } else {
                    int beforeScrollChangeScrollViewHeight = scrollView.getHeight();
                    int originalScrollViewScrollY = scrollView.getScrollY();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(lp);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int scrollAmt = (int) (hidingTargetY - scrollLimit - hiderTargetY);

                    scrollAmount = originalScrollViewScrollY + scrollAmt;

                    ViewGroup.LayoutParams p2 = scrollView.getLayoutParams();
                    p2.height = scrollView.getHeight() - scrollAmt;

                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            backButton.performClick();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onTouchMove(View view) {

    }

    public void onRotateUp(View view) {

    }

    /**
     * Starting a rotate or scale selects the sticker with "viewboder", which keeps other borders;
     * onTouchDown uses "hideboder", which deselects the others first.
     */
    public void onRotateDown(View view) {

        onStickerSelected(view, "viewboder");
    }

    public void onRotateMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {
        // Ending a scale, like ending a touch, opens the panel for the sticker.
        showPanelFor(view);
    }

    @Override
    public void onScaleDown(View view) {

        onStickerSelected(view, "viewboder");

    }

    @Override
    public void onTouchUp(View view) {
        showPanelFor(view);

    }

    @Override
    public void onTouchDown(View view) {
        onStickerSelected(view, "hideboder");

    }

    /**
     * Listener of the background colour swatches; the adapter reaches this activity through outer.
     */
    public class ColorPickListener implements ColorPaletteAdapter.SelectionListener {
        public CreatePictureActivity outer = CreatePictureActivity.this;
    }
}
