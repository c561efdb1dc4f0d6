/*
 * Builds a decorated frame on one Android screen from three layers. The background bitmap is held
 * in frameBitmap and shown by frameImage inside frameLayout; shapes sit on shapeRel, and texts and
 * stickers sit on textStickerContainer. Lists, tabs and pickers wired in onCreate feed applyFrame,
 * applyColor and applyTile, while onActivityResult loads camera (9062) and gallery (9072) photos
 * and text-editor (9082) results. Selection is simply each StickerView or StickerView2 showing its
 * border: clearBorders drops it, and moving, recolouring, alpha and copy act only on bordered
 * views. Each background setter clears ratioFit and then calls toggleRatio, so a square crop
 * carries over to the new background. The done button snapshots frameLayout and hands the snapshot
 * to SaveFrameTask on a new thread.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import base.BaseActivity;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.HorizontalListView;

import app.image.BitmapGridAdapter;
import app.image.ColorSwatchAdapter;
import app.image.StickerInfo;
import image.FrameDismissListener;
import app.image.FrameGestureListener;
import image.ImagePagerAdapter;
import app.image.ImageUtils;
import app.image.PageChangeListener;
import image.SaveFrameTask;
import image.ShapeAdapter;
import image.SlideAnimationListener;
import app.image.StickerView2;
import app.image.TemplateDatabase;
import app.image.TextInfo;
import app.image.StickerView;
import app.image.ColorGridAdapter;
import image.TouchListener;

import stickers.OnStickerSelectedListener;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateFrameActivity extends BaseActivity implements View.OnClickListener, TouchListener.Callback, SeekBar.OnSeekBarChangeListener, OnStickerSelectedListener {

    /**
     * Name of the last sticker added through onStickerSelected. It is static, so every instance of
     * this activity shares it.
     */
    public static String lastName = "";
    /**
     * Tagged "seek" in onCreate. onProgressChanged acts only on a seek bar carrying that tag,
     * which keeps tileSeekBar out of the alpha path.
     */
    public SeekBar alphaSeekBar = null;
    /**
     * Its progress plus 10 gives the tile edge in pixels in applyTile. Every progress change
     * rebuilds the tiled background.
     */
    public VerticalSeekBar tileSeekBar;
    public LineColorPicker colorPicker;
    /**
     * Used by sticker category 8 once position + 1 reaches 39: it is indexed by position + 1 − 39.
     * For example, position 38 gives index 0, "sh_01", and position 40 gives index 2, "sh_03".
     */
    public String[] stickerNames = new String[]{
            "sh_01", "sh_02", "sh_03", "sh_04", "sh_05",
            "sh_06", "sh_07", "sh_09", "sh_10", "sh_11", "sh_12", "sh_13", "sh_14", "sh_15",
            "sh_16", "sh_17", "sh_18", "sh_19", "sh_20", "sh_21", "sh_22", "sh_23", "sh_24",
            "sh_25", "sh_26", "sh_27", "sh_28", "sh_29", "sh_30", "sh_31", "sh_32", "sh_33",
            "sh_34", "sh_35", "sh_36", "sh_37", "sh_39", "sh_40", "sh_41", "sh_42", "sh_43",
            "sh_44", "sh_45", "sh_46", "sh_47", "sh_48", "sh_49", "sh_50", "sh_51", "sh_52",
            "sh_53"};
    /**
     * Last colour set as a solid background by applyColor. showColorDialog opens its picker on
     * this colour.
     */
    public int currentColor = Color.WHITE;
    /**
     * Drawable names listed by the basic-shape tab. A click passes the name to addShapeComponent.
     */
    public String[] basicShapeNames = new String[]
            {
                    "sh_38", "sh_39", "sh_40", "sh_41", "sh_42", "sh_43", "sh_44", "sh_45", "sh_46",
                    "sh_47", "sh_48", "sh_49", "sh_50", "sh_51", "sh_52", "sh_53", "sh_01", "sh_37",
                    "sh_02", "sh_03", "sh_04", "sh_05", "sh_06", "sh_07"};
    /**
     * When true, the next applyFrame or applyTile call plays scaleAnim on frameImage, and that
     * call resets it to false.
     */
    public boolean animateFrame = false;

    public RecyclerView basicRecycler, decorativeRecycler, flowerRecycler, leafRecycler;
    /**
     * Thirty background drawables. Background names are built as "b" + (position + 1), so position
     * 0 maps to b1 and position 29 to b30.
     */
    public int[] bgDrawables = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
            R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8,
            R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13,
            R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18,
            R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23,
            R.drawable.b24, R.drawable.b25, R.drawable.b26, R.drawable.b27, R.drawable.b28,
            R.drawable.b29, R.drawable.b30};
    /**
     * Tab headers and the list containers they switch between. In onClick, exactly one header in
     * each group gets act_strip and only its container is shown.
     */
    public RelativeLayout tabCamGal, tabColor, tabTexture, tabBg, colorListContainer, textureListContainer,
            bgListContainer, camGalContainer, tabBasic, tabDecorative, tabFlower,
            tabLeaves, stickerLayout;
    public RelativeLayout mainLayout, frameLayout, shapeRel, textStickerContainer, resContainer;
    public RelativeLayout bgContainer, shapeContainer;
    public LinearLayout bottomBar;
    public Button copyButton;
    public ImageView frameImage, guidelines;
    public Bitmap frameBitmap, croppedBitmap;
    public ImageButton ratioButton, upDownButton;
    public ImageButton selectBgButton, selectShapeButton, addStickerButton, addTextButton;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public Typeface typeface;
    /**
     * Kind of the current background: 1 after a camera or gallery photo, 2 after applyColor, 3
     * after a texture-list pick, 4 after a background pick. toggleRatio crops type 3 from the
     * top-left corner and every other type from the centre.
     */
    public int frameType = 4;
    /**
     * Identifies the current background: a drawable name such as "b5", a texture name such as
     * "t_3", a colour int as text, or a photo's URI path.
     */
    public String currentName = "";
    /**
     * Screen width and height minus 105 dp for the bars. These are the target bounds for
     * scaleToFit and the exact size of tiled backgrounds.
     */
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Drawable id of the current tile, with 0 meaning none. applyTile returns at once for 0, and
     * the tile seek bar shows a warning toast when touched while it is 0.
     */
    public int selectedTile = 0;
    public VerticalSeekBarWrapper seekBarContainer;
    public String[] decorativeShapeNames = new String[]
            {"sh_23", "sh_09", "sh_10", "sh_11", "sh_12", "sh_13", "sh_14", "sh_15",
                    "sh_16", "sh_20", "sh_21"};
    public Animation slideUpAnim, slideDownAnim, scaleAnim;
    /**
     * When true, the next text-editor result replaces the last child of textStickerContainer
     * instead of adding a new text view. It is reset on both success and cancel.
     */
    public boolean editingText = false;
    /**
     * File the camera writes into. It is set before the camera launches and read back when result
     * 9062 arrives.
     */
    public File cameraFile = null;
    /**
     * Last view reported by onTouchCallback. Borders are cleared only when a different view is
     * touched, so touching the same view again keeps its selection.
     */
    public View lastTouchedView;
    public String[] flowerShapeNames = new String[]
            {"sh_26", "sh_27", "sh_28", "sh_29", "sh_30", "sh_31", "sh_32", "sh_33"};
    /**
     * Passed to the TouchListener of each text view. Sticker and shape views get a callback to
     * this activity instead.
     */
    public GestureDetector gestureDetector = null;
    /**
     * True while the square crop (croppedBitmap) is shown in place of the full frameBitmap.
     */
    public boolean ratioFit = false;
    public String[] leafShapeNames = new String[]
            {"sh_34", "sh_35", "sh_36", "sh_17", "sh_18", "sh_19", "sh_22", "sh_24", "sh_25"};
    /**
     * Twenty-two swatches shown by the colour list. A click parses the tapped entry and applies it
     * as a solid background.
     */
    public String[] colorHexes = new String[]{"#4182b6", "#4149b6", "#7641b6", "#b741a7", "#c54657",
            "#d1694a", "#24352a", "#b8c847", "#67bb43", "#41b691", "#293b2f", "#1c0101",
            "#420a09", "#b4794b", "#4b86b4", "#93b6d2", "#72aa52", "#67aa59", "#fa7916",
            "#16a1fa", "#165efa", "#1697fa"};

    /**
     * Last value of alphaSeekBar. onTouchCallback puts it back into the seek bar when it is
     * non-zero.
     */
    public int textAlpha;

    /**
     * Text and sticker colours offered by the LineColorPicker. They are parsed into ints in
     * onCreate.
     */
    public String[] textColors = new String[]{"#b8c847", "#67bb43", "#41b691", "#4182b6", "#4149b6",
            "#7641b6", "#b741a7", "#c54657", "#d1694a", "#26ffd5", "#7b5b37", "#e7ae95", "#874848", "#987064",
            "#daa18f", "#deb289", "#e24d4e", "#768282", "#333c6f", "#c9b82b", "#1de592",
            "#156526", "#fedd31", "#f1ec12", "#806d88", "#055c5a", "#012153", "#e1e3ea",
            "#012153", "#00abff", "#b2c9ab", "#6fae93"};

    /**
     * Fifty texture drawables, indexed by texture-list position. Position 0 is t_1.
     */
    public int[] textureDrawables = new int[]{R.drawable.t_1, R.drawable.t_2, R.drawable.t_3,
            R.drawable.t_4, R.drawable.t_5, R.drawable.t_6, R.drawable.t_7, R.drawable.t_8,
            R.drawable.t_9, R.drawable.t_10, R.drawable.t_11, R.drawable.t_12, R.drawable.t_13,
            R.drawable.t_14, R.drawable.t_15, R.drawable.t_16, R.drawable.t_17, R.drawable.t_18,
            R.drawable.t_19, R.drawable.t_20, R.drawable.t_21, R.drawable.t_22, R.drawable.t_23,
            R.drawable.t_24, R.drawable.t_25, R.drawable.t_26, R.drawable.t_27, R.drawable.t_28,
            R.drawable.t_29, R.drawable.t_30, R.drawable.t_31, R.drawable.t_32, R.drawable.t_33,
            R.drawable.t_34, R.drawable.t_35, R.drawable.t_36, R.drawable.t_37, R.drawable.t_38,
            R.drawable.t_39, R.drawable.t_40, R.drawable.t_41, R.drawable.t_42, R.drawable.t_43,
            R.drawable.t_44, R.drawable.t_45, R.drawable.t_46, R.drawable.t_47, R.drawable.t_48,
            R.drawable.t_49, R.drawable.t_50};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title and full-screen
        // setup comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_create_frame);

        // This font is applied to every label below and to the styled dialog texts built through
        // ImageUtils.styleResourceText.
        typeface = Typeface.createFromAsset(getAssets(), "Daiichi.ttf");

        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale_anim1);

        bgContainer = findViewById(R.id.bg_container);
        shapeContainer = findViewById(R.id.shape_container);
        bottomBar = findViewById(R.id.bottom);
        textStickerContainer = findViewById(R.id.txt_stkr_rel);
        mainLayout = findViewById(R.id.main_rel);
        frameLayout = findViewById(R.id.rel);
        shapeRel = findViewById(R.id.shape_rel);

        resContainer = findViewById(R.id.res_container);

        alphaSeekBar = findViewById(R.id.seekBar2);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setTag("seek");

        tabCamGal = findViewById(R.id.tabcamgal);
        tabColor = findViewById(R.id.tabcolor);
        tabTexture = findViewById(R.id.tabtexture);
        tabBg = findViewById(R.id.tabbg);

        colorListContainer = findViewById(R.id.color_list_container);
        textureListContainer = findViewById(R.id.texture_list_container);
        bgListContainer = findViewById(R.id.bg_list_container);
        camGalContainer = findViewById(R.id.camgal_container);

        tabBasic = findViewById(R.id.tabbasic);
        tabDecorative = findViewById(R.id.tabdecorative);
        tabFlower = findViewById(R.id.tabflower);
        tabLeaves = findViewById(R.id.tableaves);
        stickerLayout = findViewById(R.id.lay_sticker);

        copyButton = findViewById(R.id.btn_copy);

        // One listener is shared by all four shape adapters. A click on any shape list adds that
        // shape, greyed, to shapeRel.
        ShapeAdapter.OnShapeClickListener listener = (position, shapeName) -> addShapeComponent(shapeName);
        //Basic
        basicRecycler = findViewById(R.id.basic_shape);
        basicRecycler.setHasFixedSize(true);
        // Each RecyclerView gets its own manager from createLayoutManager, because a layout
        // manager can be attached to only one RecyclerView.
        basicRecycler.setLayoutManager(createLayoutManager());
        ShapeAdapter basicAdapter = new ShapeAdapter(CreateFrameActivity.this, basicShapeNames);
        basicRecycler.setAdapter(basicAdapter);
        basicAdapter.eventListener = listener;
        //Decorative
        decorativeRecycler = findViewById(R.id.decorative_shape);
        decorativeRecycler.setHasFixedSize(true);
        decorativeRecycler.setLayoutManager(createLayoutManager());
        ShapeAdapter decorativeAdapter = new ShapeAdapter(CreateFrameActivity.this, decorativeShapeNames);
        decorativeRecycler.setAdapter(decorativeAdapter);
        decorativeAdapter.eventListener = listener;
        //Flowers
        flowerRecycler = findViewById(R.id.flower_shape);
        flowerRecycler.setHasFixedSize(true);
        flowerRecycler.setLayoutManager(createLayoutManager());
        ShapeAdapter flowerAdapter = new ShapeAdapter(CreateFrameActivity.this, flowerShapeNames);
        flowerRecycler.setAdapter(flowerAdapter);
        flowerAdapter.eventListener = listener;
        //Leaves
        leafRecycler = findViewById(R.id.leaves_shape);
        leafRecycler.setHasFixedSize(true);
        leafRecycler.setLayoutManager(createLayoutManager());
        ShapeAdapter leafAdapter = new ShapeAdapter(CreateFrameActivity.this, leafShapeNames);
        leafRecycler.setAdapter(leafAdapter);
        leafAdapter.eventListener = listener;

        guidelines = findViewById(R.id.guidelines);

        // Posting runs the code after layout, when frameLayout has a real size.
        // Bitmap.createBitmap throws for a width or height of 0, which is what these would be
        // before layout.
        frameLayout.post(() ->
                guidelines.setImageBitmap(createGuidelines
                (frameLayout.getWidth(), frameLayout.getHeight())));
        seekBarContainer = findViewById(R.id.seekBarContainer);
        frameImage = findViewById(R.id.frame_img);
        ratioButton = findViewById(R.id.ratio);
        upDownButton = findViewById(R.id.btn_up_down);
        selectBgButton = findViewById(R.id.select_bg);
        // The margins are applied after the button's first layout. Its layout params then exist
        // and can be cast to RelativeLayout.LayoutParams.
        selectBgButton.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    selectBgButton.getLayoutParams();
            layoutParams.setMargins(5, 5, 5, 5);
            selectBgButton.setLayoutParams(layoutParams);
            selectBgButton.requestLayout();
            selectBgButton.postInvalidate();
        });
        selectShapeButton = findViewById(R.id.select_shape);
        addStickerButton = findViewById(R.id.add_sticker);
        addTextButton = findViewById(R.id.add_text);
        colorPicker = findViewById(R.id.picker);
        tileSeekBar = findViewById(R.id.tile_seekbar);
        // Every progress change rebuilds the tiled background at the new tile size. With no tile
        // chosen, applyTile returns early and only the warning toast appears, when tracking
        // starts.
        tileSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        applyTile(selectedTile);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (selectedTile == 0)
                            Toast.makeText(CreateFrameActivity.this, getResources().getString
                                    (R.string.select_tile_warn), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        HorizontalListView colorList = findViewById(R.id.color_listview);
        ColorSwatchAdapter colorAdapter = new ColorSwatchAdapter(this, colorHexes);
        colorList.setAdapter(colorAdapter);

        // Tapping a swatch replaces the background with a bitmap of that solid colour.
        colorList.setOnItemClickListener((parent, view, position, id) ->
                applyColor(CreateFrameActivity.this, Color.parseColor(colorAdapter.colorHexes[position])));

        HorizontalListView textureList = findViewById(R.id.texture_listview);
        textureList.setAdapter(new ColorGridAdapter(this, textureDrawables));
        // Position 0 gives "t_1". frameType becomes 3 before applyTile, so a later square crop is
        // taken from the top-left corner.
        textureList.setOnItemClickListener((parent, view, position, id) -> {
            currentName = "t_" + String.valueOf(position + 1);
            frameType = 3;
            applyTile(textureDrawables[position]);
            animateFrame = true;
        });

        HorizontalListView bgList = findViewById(R.id.bg_listview);
        bgList.setAdapter(new BitmapGridAdapter(this, bgDrawables));
        // Position 4 gives "b5", which is resolved to a drawable id by name. getIdentifier returns
        // 0 when no such drawable exists.
        bgList.setOnItemClickListener((parent, view, position, id) ->
        {
            String imageName = "b" + String.valueOf(position + 1);
            currentName = imageName;
            frameType = 4;
            int resourceToLoad = getResources().getIdentifier(imageName,
                    "drawable", getPackageName());
            applyFrame(resourceToLoad);
            animateFrame = true;
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // canvasHeight leaves room for the bars: the screen height minus ImageUtils.dpToPx(this,
        // 105).
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        canvasWidth = displayMetrics.widthPixels;
        canvasHeight = displayMetrics.heightPixels - ImageUtils.dpToPx(this, 105);

        // A press on the empty main area deselects every text, sticker and shape and hides the
        // nudge bar and copy button. Returning false leaves the event unconsumed.
        mainLayout.setOnTouchListener((v, event) ->
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clearBorders();
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.INVISIBLE);
                    copyButton.setVisibility(View.INVISIBLE);
                }
            }
            return false;
        });
        // Simulates a tap on the background tab so the background list starts out as the visible
        // resource list.
        tabBg.performClick();

        // Math.random() * 30 lies in [0, 30), so the cast gives 0–29 and the + 1 gives 1–30,
        // matching b1 to b30.
        int index = (int) (Math.random() * 30) + 1;
        String imageName = "b" + String.valueOf(index);

        currentName = imageName;
        frameType = 4;

        int resourceToLoad = getResources().getIdentifier(imageName, "drawable", getPackageName());

        Log.e("error find  is", imageName + " ," + resourceToLoad);

        // Unlike the list clicks, this first background is shown without scaleAnim, because
        // animateFrame is still false.
        applyFrame(resourceToLoad);

        // The gesture detector routes gestures on text views to FrameGestureListener, which is
        // given this activity.
        gestureDetector = new GestureDetector(CreateFrameActivity.this, new FrameGestureListener(this));

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.imageviewPager);
        // The pager holds the sticker pages under the tab strip. Page changes go to
        // PageChangeListener.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), "English");
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        TextView txtNewName = findViewById(R.id.androidname);
        txtNewName.setTypeface(typeface, Typeface.BOLD);
        TextView txtcamgal = findViewById(R.id.txtcamgal);
        txtcamgal.setTypeface(typeface, Typeface.BOLD);
        TextView txtcolors = findViewById(R.id.txtcolors);
        txtcolors.setTypeface(typeface, Typeface.BOLD);
        TextView txttextures = findViewById(R.id.txttextures);
        txttextures.setTypeface(typeface, Typeface.BOLD);
        TextView txtbg = findViewById(R.id.txtbg);
        txtbg.setTypeface(typeface, Typeface.BOLD);
        TextView txtbasic = findViewById(R.id.txtbasic);
        txtbasic.setTypeface(typeface, Typeface.BOLD);
        TextView txtfancy = findViewById(R.id.txtfancy);
        txtfancy.setTypeface(typeface, Typeface.BOLD);
        TextView txtflower = findViewById(R.id.txtflower);
        txtflower.setTypeface(typeface, Typeface.BOLD);
        TextView txtmixshape = findViewById(R.id.txtmixshape);
        txtmixshape.setTypeface(typeface, Typeface.BOLD);
        TextView txtselectbg = findViewById(R.id.txt_select_bg);
        txtselectbg.setTypeface(typeface, Typeface.BOLD);
        TextView txtselectshape = findViewById(R.id.txt_select_shape);
        txtselectshape.setTypeface(typeface, Typeface.BOLD);
        TextView txtaddsticker = findViewById(R.id.txt_add_sticker);
        txtaddsticker.setTypeface(typeface, Typeface.BOLD);
        TextView txtaddtext = findViewById(R.id.txt_add_text);
        txtaddtext.setTypeface(typeface, Typeface.BOLD);

        // The hex strings become ints for the picker. The first colour is preselected and pushed
        // to applyColorToSelected, which touches only bordered views, so nothing changes when
        // nothing is selected.
        int size = textColors.length;
        int[] colors = new int[size];
        for (int i = 0; i < size; i++) colors[i] = Color.parseColor(textColors[i]);

        colorPicker.setColors(colors);
        colorPicker.setSelectedColor(colors[0]);
        applyColorToSelected(colorPicker.getColor());
        // Every later pick recolours the currently selected texts and stickers.
        colorPicker.setOnColorChangedListener(color -> applyColorToSelected(color));
    }

    /**
     * Opens a free colour picker seeded with currentColor. OK makes the picked colour the solid
     * background through applyColor; cancel changes nothing.
     */
    public void showColorDialog(View view) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(CreateFrameActivity.this,
                currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyColor(CreateFrameActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Writes the bitmap as a PNG named raw1-<millis>.png under DCIM/BabyPhoto/.data. It returns
     * the absolute path, or null when writing throws. PNG is lossless, so the quality argument of
     * 100 has no effect.
     */
    public static String saveRawImage(final CreateFrameActivity context, final Bitmap bitmap) {
        File imageFile = null;
        String imagePath = null;
        File myDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "/BabyPhoto/.data");
        // The result of mkdirs is not checked. If the folder is missing, FileOutputStream throws,
        // and the catch below reports the error.
        myDir.mkdirs();
        String fileName = "raw1-" + System.currentTimeMillis() + ".png";
        imageFile = new File(myDir, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            imagePath = imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MAINACTIVITY", "Exception" + e.getMessage());
            // SaveFrameTask calls this on its worker thread, so the toast goes to the UI thread.
            context.runOnUiThread(() -> Toast.makeText(context, context.getResources().getString(R.string.save_err),
                    Toast.LENGTH_SHORT).show());
        }
        return imagePath;
    }

    // Writes the current frame bitmap to the app folder and asks the media scanner to index it
    public static String saveFrameImage(final CreateFrameActivity context) {
        String imagePath = null;
        try {
            File myDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "/BabyPhoto/.data");
            // When the folder is missing and cannot be made, or writing fails, null is returned.
            if (!myDir.exists() && !myDir.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
            } else {
                // The file name is stamped with the current time, e.g. Photo_1700000000000.png.
                // Only frameBitmap, the background alone, is written here, not the layered
                // snapshot.
                String path = myDir.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
                File imageFile = new File(path);
                try {
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(imageFile);
                    context.frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The media-scanner broadcast asks the system to index the new file so it
                    // appears in galleries.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(imageFile)));
                    imagePath = path;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    // Stores every text and sticker on the text/sticker layer under the given template id
    public static void saveComponents(CreateFrameActivity context, long templateId, TemplateDatabase store) {
        int size = context.textStickerContainer.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = context.textStickerContainer.getChildAt(index);
            if (view instanceof StickerView) {
                TextInfo textInfo = ((StickerView) view).getTextInfo();
                // The long template id is narrowed to int for storage.
                textInfo.templateId = (int) templateId;
                // layer records the child's position in its layer, so restoring in ascending order
                // keeps the original stacking.
                textInfo.layer = index;
                textInfo.type = "TEXT";
                store.insertText(textInfo);
            } else {
                // Any child that is not a StickerView is saved through saveComponent with code
                // 9072. That code reads textStickerContainer and labels the record "STICKER".
                context.saveComponent(templateId, index, 9072, store);
            }
        }
    }

    /**
     * Static, so it can be called from list listeners and dialogs given the activity. It sets
     * frameType 2, clears the tile selection and hides the tile seek bar. It then builds a
     * canvas-sized bitmap of the colour, fits it and sizes frameLayout to match.
     */
    public static void applyColor(CreateFrameActivity activity, int color) {
        activity.currentName = String.valueOf(color);
        activity.frameType = 2;
        activity.selectedTile = 0;
        activity.seekBarContainer.setVisibility(View.GONE);
        activity.currentColor = color;
        activity.ratioButton.setVisibility(View.VISIBLE);
        activity.frameBitmap = ImageUtils.createColorBitmap(color, activity.canvasWidth, activity.canvasHeight);
        activity.frameBitmap = ImageUtils.scaleToFit(activity.frameBitmap, activity.canvasWidth,
                activity.canvasHeight);
        activity.frameImage.setImageBitmap(activity.frameBitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                activity.frameBitmap.getWidth(), activity.frameBitmap.getHeight());
        activity.frameLayout.setLayoutParams(params);
        activity.frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // If the square view was on, the flag is cleared first so toggleRatio takes its crop
        // branch and squares the new bitmap instead of restoring the full one.
        if (activity.ratioFit) {
            activity.ratioFit = false;
            activity.toggleRatio();
        }
    }

    /**
     * Decodes the drawable sampled for the canvas size, fits it to canvasWidth × canvasHeight and
     * sizes frameLayout to the result. It leaves frameType and currentName to the caller.
     */
    public final void applyFrame(int resource) {
        selectedTile = 0;
        seekBarContainer.setVisibility(View.GONE);
        ratioButton.setVisibility(View.VISIBLE);
        frameBitmap = ImageUtils.decodeSampledResource(getResources(), resource,
                canvasWidth, canvasHeight);
        frameBitmap = ImageUtils.scaleToFit(frameBitmap, canvasWidth, canvasHeight);
        frameImage.setImageBitmap(frameBitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameBitmap.getWidth(),
                frameBitmap.getHeight());
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // Keeps the square view when it was on: clearing the flag makes toggleRatio crop the new
        // background rather than undo the crop.
        if (ratioFit) {
            ratioFit = false;
            toggleRatio();
        }
        if (animateFrame) frameImage.startAnimation(scaleAnim);
        animateFrame = false;
    }

    /**
     * Uses the system display density, not the given context. The product is truncated, e.g. 100
     * dp at density 2.625 gives 262.5, returned as 262.
     */
    public int toPx(Context context, int dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);

    }

    /**
     * The manager is built vertical and then switched to horizontal, so every shape list scrolls
     * sideways.
     */
    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(CreateFrameActivity.this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }

    /**
     * Draws three vertical and three horizontal red 1 px lines at the quarter points. Integer
     * division is used: width 1080 puts the vertical lines at 270, 540 and 810. Width and height
     * must be above 0.
     */
    public Bitmap createGuidelines(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);// Creating the canvas
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1.0f);

        canvas.drawLine(width / 4, 0, width / 4, height, paint);
        canvas.drawLine(width / 2, 0, width / 2, height, paint);
        canvas.drawLine((width * 3) / 4, 0, (width * 3) / 4, height, paint);

        canvas.drawLine(0, height / 4, width, height / 4, paint);
        canvas.drawLine(0, height / 2, width, height / 2, paint);
        canvas.drawLine(0, (height * 3) / 4, width, (height * 3) / 4, paint);

        return result;
    }

    /**
     * Shows the resource panel with the slide-up animation. The button rotation is animated to the
     * absolute angle −360, which looks the same as upright and undoes the 180° turn from hiding.
     */
    public final void showResContainer() {
        resContainer.setVisibility(View.VISIBLE);
        resContainer.startAnimation(slideUpAnim);
        upDownButton.startAnimation(slideUpAnim);
        upDownButton.animate().setDuration(500)
                .rotation(-360)
                .start();
    }

    /**
     * Deselects everything by hiding the border on every sticker and text in textStickerContainer
     * and every StickerView2 in shapeRel. Border visibility is the only selection state the other
     * methods check.
     */
    public void clearBorders() {
        int size = textStickerContainer.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = textStickerContainer.getChildAt(index);
            if (view instanceof StickerView) {
                StickerView textStickerView = (StickerView) view;
                textStickerView.setBorderVisibility(false);
            }
            if (view instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) view;
                stickerView.setBorderVisibility(false);
            }
        }
        size = shapeRel.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = shapeRel.getChildAt(index);
            if (view instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) view;
                stickerView.setBorderVisibility(false);
            }
        }
    }

    /**
     * The negative button carries the "yes" label and finishes the activity; the positive one
     * carries "no" and only closes the dialog.
     */
    public final void confirmExit() {
        AlertDialog alert = new AlertDialog.Builder(CreateFrameActivity.this,
                android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(ImageUtils.styleResourceText(this, typeface,
                        R.string.alert))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(ImageUtils.styleResourceText(this, typeface, R.string.exitAddquotePage))
                .setNegativeButton(ImageUtils.styleResourceText(this, typeface, R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        }).setPositiveButton(ImageUtils.styleResourceText(this, typeface, R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
        alert.show();
    }

    /**
     * Switches between the full background and a square crop of side min(width, height), e.g. 1080
     * × 1605 becomes 1080 × 1080. frameBitmap itself is never changed; the crop goes to
     * croppedBitmap. A square bitmap returns at once and leaves ratioFit untouched.
     */
    public final void toggleRatio() {
        final int imgW = frameBitmap.getWidth();
        final int imgH = frameBitmap.getHeight();
        if (imgH == imgW) return;
        // Restores the full bitmap, resizes frameLayout to it and redraws the guidelines to the
        // new size.
        if (ratioFit) {
            frameImage.setImageBitmap(frameBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    frameBitmap.getWidth(), frameBitmap.getHeight());
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            guidelines.setImageBitmap(createGuidelines(frameBitmap.getWidth(),
                    frameBitmap.getHeight()));
            ratioFit = false;
            ratioButton.animate().setDuration(800)
                    .rotation(-360)
                    .start();
            ratioButton.setBackgroundResource(R.drawable.ratio_square);
        } else {
            if (imgH > imgW) {
                // Textures are cut from the top-left corner, where any square of the repeating
                // pattern looks alike; other backgrounds are centre-cropped through
                // ImageUtils.cropCenter.
                croppedBitmap = frameType == 3 ? Bitmap.createBitmap(frameBitmap,
                        0, 0, imgW, imgW) : ImageUtils.cropCenter(frameBitmap, imgW, imgW);
            } else {
                croppedBitmap = frameType == 3 ? Bitmap.createBitmap(frameBitmap, 0, 0,
                        imgH, imgH) : ImageUtils.cropCenter(frameBitmap, imgH, imgH);
            }
            frameImage.setImageBitmap(croppedBitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(croppedBitmap.getWidth(),
                    croppedBitmap.getHeight());
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            guidelines.setImageBitmap(createGuidelines(croppedBitmap.getWidth(),
                    croppedBitmap.getHeight()));
            ratioFit = true;
            ratioButton.animate().setDuration(800)
                    .rotation(360)
                    .start();
            ratioButton.setBackgroundResource(R.drawable.ratio_fit);
        }
    }

    /**
     * The clicked view's tag holds the drawable name. Borders are cleared first so only the new
     * item ends up selected.
     */
    public void addSticker(View view) {
        clearBorders();
        addStickerComponent(view.getTag().toString());
    }

    public void addShapeImage(View view) {
        clearBorders();
        addShapeComponent(view.getTag().toString());
    }

    /**
     * Places a 200 dp square sticker centred on the frame. x is half the frame width minus 100 dp,
     * so a 1080 px wide frame at density 3 gives 540 − 300 = 240. Its TouchListener reports to
     * this activity through onTouchCallback. Afterwards the sticker picker is hidden and the nudge
     * bar and copy button appear.
     */
    public final void addStickerComponent(String name) {
        StickerInfo componentInfo = new StickerInfo();
        componentInfo.x = (frameLayout.getWidth() / 2) - toPx(this, 100);
        componentInfo.y = (frameLayout.getHeight() / 2) - toPx(this, 100);
        componentInfo.width = toPx(this, 200);
        componentInfo.height = toPx(this, 200);
        componentInfo.rotation = 0;
        componentInfo.drawableId = name;
        componentInfo.componentId = 0;
        componentInfo.opacity = 100;
        componentInfo.type = "STICKER";

        StickerView2 stickerView = new StickerView2(this);
        // restoreFrom applies the size, position, drawable name, opacity 100 and type prepared
        // above to the new view.
        stickerView.restoreFrom(componentInfo, "English");
        textStickerContainer.addView(stickerView);

        TouchListener touchListener = new TouchListener();
        touchListener.draggable = true;
        touchListener.callback = this;
        stickerView.setOnTouchListener(touchListener);
        stickerView.setBorderVisibility(true);
        stickerLayout.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same centred 200 dp placement as stickers, but the view goes onto shapeRel and is tinted
     * grey. Bottom-bar visibility is not changed here.
     */
    public final void addShapeComponent(String name) {
        StickerInfo componentInfo = new StickerInfo();
        componentInfo.x = (frameLayout.getWidth() / 2) - toPx(this, 100);
        componentInfo.y = (frameLayout.getHeight() / 2) - toPx(this, 100);
        componentInfo.width = toPx(this, 200);
        componentInfo.height = toPx(this, 200);
        componentInfo.rotation = 0;
        componentInfo.drawableId = name;
        componentInfo.componentId = 0;
        componentInfo.opacity = 100;
        componentInfo.type = "SHAPE";

        StickerView2 shapeView = new StickerView2(this);
        shapeView.restoreFrom(componentInfo, "English");
        shapeView.setColor(Color.GRAY);
        shapeRel.addView(shapeView);

        TouchListener touchListener = new TouchListener();
        touchListener.draggable = true;
        touchListener.callback = this;
        shapeView.setOnTouchListener(touchListener);
        shapeView.setBorderVisibility(true);

    }

    // 9062 reads from the shape layer, any other code from the text/sticker layer
    public void saveComponent(long templateId, int index, int layerCode, TemplateDatabase store) {
        // layerCode 9062 reads the shape layer and any other code reads the text/sticker layer.
        // The child at index must be a StickerView2, or the cast throws.
        StickerInfo componentInfo = ((StickerView2) (layerCode == 9062 ? shapeRel : textStickerContainer)
                .getChildAt(index)).getComponentInfo();
        // Index records the child's place in its layer, as layer does for texts.
        componentInfo.templateId = (int) templateId;
        componentInfo.type = layerCode == 9062 ? "SHAPE" : "STICKER";
        componentInfo.index = index;
        store.insertComponent(componentInfo);
    }

    /**
     * The view tag names the tile drawable. frameType and currentName are left as they were.
     */
    public void addTilesBG(View view) {
        applyTile(getResources().getIdentifier(view.getTag().toString(),
                "drawable", getPackageName()));
        animateFrame = true;
    }

    /**
     * Resolves the tag to a drawable id and shows it as the background. animateFrame is set only
     * after applyFrame has run.
     */
    public void addFrameImage(View view) {
        int resId = getResources().getIdentifier(view.getTag().toString(),
                "drawable", getPackageName());
        applyFrame(resId);
        animateFrame = true;
    }

    public final void applyTile(int resource) {
        // An id of 0, meaning no tile, changes nothing, not even seek-bar visibility.
        if (resource == 0) return;
        seekBarContainer.setVisibility(View.VISIBLE);
        selectedTile = resource;
        Rect bounds = new Rect(0, 0, canvasWidth, canvasHeight);
        Paint paint = new Paint();
        // The tile edge is progress + 10, so it is never below 10 px; progress 40 gives a 50 px
        // tile.
        int tileSize = tileSeekBar.getProgress() + 10;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the drawable at its stored pixel size, with no density scaling,
        // before it is resized to tileSize.
        options.inScaled = false;
        Bitmap tileBitmap = BitmapFactory.decodeResource(getResources(), resource, options);
        tileBitmap = Bitmap.createScaledBitmap(tileBitmap, tileSize, tileSize, true);
        // REPEAT on both axes covers the whole rect; a 50 px tile across a 1080 px canvas repeats
        // 21.6 times.
        paint.setShader(new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap tiledBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiledBitmap);
        canvas.drawRect(bounds, paint);
        frameBitmap = tiledBitmap;
        frameImage.setImageBitmap(frameBitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameBitmap.getWidth(),
                frameBitmap.getHeight());
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        // As in applyFrame, the square crop is reapplied to the freshly tiled bitmap when it was
        // showing.
        if (ratioFit) {
            ratioFit = false;
            toggleRatio();
        }
        if (animateFrame) frameImage.startAnimation(scaleAnim);
        animateFrame = false;
    }

    /**
     * Maps the sticker page's category to a name prefix and adds sticker prefix + (position + 1);
     * category 2 at position 4 gives "d_5". Category 17 uses "es" with no underscore, giving names
     * like "es3". Selection is cleared and the panels switched before the switch, so an unknown
     * category returns with those changes done but no sticker added.
     */
    @Override
    public void onStickerSelected(int position, int category) {
        clearBorders();
        stickerLayout.setVisibility(View.GONE);
        resContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        String name = "f_";

        switch (category) {
            case 0: {
                name = "f_";
                break;
            }
            case 1: {
                name = "a_";
                break;
            }
            case 2: {
                name = "d_";
                break;
            }
            case 3: {
                name = "m_";
                break;
            }
            case 4: {
                name = "b_";
                break;
            }
            case 5: {
                name = "e_";
                break;
            }
            case 10: {
                name = "c_";
                break;
            }
            case 11: {
                name = "h_";
                break;
            }
            case 12: {
                name = "j_";
                break;
            }
            case 13: {
                name = "n_";
                break;
            }
            case 14: {
                name = "g_";
                break;
            }
            case 15: {
                name = "r_";
                break;
            }
            case 16: {
                name = "o_";
                break;
            }
            case 17: {
                name = "es";
                break;
            }
            case 6: {
                name = "p_";
                break;
            }
            case 7: {
                name = "i_";
                break;
            }
            case 9: {
                name = "l_";
                break;
            }
            // Category 8 mixes two sets: positions 0–37 give "k_1" to "k_38", and from position 38
            // names come from stickerNames.
            case 8: {
                name = (position + 1) < 39 ? "k_" + String.valueOf(position + 1)
                        : stickerNames[(position + 1) - 39];
                lastName = name;
                addStickerComponent(name);
                return;
            }
            default:
                return;
        }
        lastName = name + String.valueOf(position + 1);
        addStickerComponent(lastName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results load anything; a cancelled result only resets editingText for
        // the text editor.
        if (resultCode == RESULT_OK) {

            // Gallery pick: loads the chosen URI and fits it to the canvas. The ratio button is
            // hidden, so photos offer no square toggle. If loading throws IOException, frameBitmap
            // keeps its previous bitmap.
            if (requestCode == 9072) {
                selectedTile = 0;
                seekBarContainer.setVisibility(View.GONE);
                Uri selectedImageFileUri = data.getData();
                try {
                    frameBitmap = ImageUtils.loadBitmapFromUri(selectedImageFileUri, this);
                    frameBitmap = ImageUtils.scaleToFit(frameBitmap, canvasWidth, canvasHeight);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            frameBitmap.getWidth(), frameBitmap.getHeight());
                    frameLayout.setLayoutParams(params);
                    frameLayout.setBackgroundColor(Color.TRANSPARENT);
                    frameLayout.invalidate();
                    frameImage.setImageBitmap(frameBitmap);
                    ratioButton.setVisibility(View.GONE);
                    currentName = selectedImageFileUri.getPath();
                    frameType = 1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Camera result: the photo is read from cameraFile, where EXTRA_OUTPUT told the camera
            // to write, rather than from the returned intent.
            if (requestCode == 9062) {
                selectedTile = 0;
                seekBarContainer.setVisibility(View.GONE);
                Uri selectedImageFileUri = Uri.fromFile(cameraFile);
                try {
                    frameBitmap = ImageUtils.loadBitmapFromUri(selectedImageFileUri, this);
                    frameBitmap = ImageUtils.scaleToFit(frameBitmap, canvasWidth, canvasHeight);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            frameBitmap.getWidth(), frameBitmap.getHeight());
                    frameLayout.setLayoutParams(params);
                    frameLayout.setBackgroundColor(Color.TRANSPARENT);
                    frameImage.setImageBitmap(frameBitmap);
                    ratioButton.setVisibility(View.GONE);
                    currentName = selectedImageFileUri.getPath();
                    frameType = 1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Text-editor result: rebuilds a TextInfo from the extras, using each default when a
            // key is absent.
            if (requestCode == 9082) {
                stickerLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                resContainer.setVisibility(View.VISIBLE);
                Bundle bundle = data.getExtras();

                TextInfo textInfo = new TextInfo();
                textInfo.x = bundle.getInt("X", 0);
                textInfo.y = bundle.getInt("Y", 0);
                textInfo.width = bundle.getInt("wi", toPx(this, 200));
                textInfo.height = bundle.getInt("he", toPx(this, 200));
                textInfo.text = bundle.getString("text", "");
                textInfo.fontName = bundle.getString("fontName", "");
                textInfo.textColor = bundle.getInt("tColor",
                        Color.parseColor("#4149b6"));
                textInfo.textAlpha = bundle.getInt("tAlpha", 100);
                textInfo.shadowColor = bundle.getInt("shadowColor",
                        Color.parseColor("#7641b6"));
                textInfo.shadowProgress = bundle.getInt("shadowProg", 5);
                textInfo.bgColor = bundle.getInt("bgColor", Color.TRANSPARENT);
                textInfo.bgDrawable = bundle.getString("bgDrawable", "0");
                textInfo.bgAlpha = bundle.getInt("bgAlpha", 255);
                textInfo.rotation = bundle.getFloat("rotation", 0f);

                // When editing, the last child of textStickerContainer is taken as the text being
                // edited and must be a StickerView, or the cast throws.
                if (editingText) {
                    int count = textStickerContainer.getChildCount();
                    StickerView editedTextView = (StickerView)
                            textStickerContainer.getChildAt(count - 1);
                    editedTextView.setTextInfo(textInfo, false);
                    editingText = false;
                } else {
                    // A new text gets the gesture detector but no callback, so touching it does
                    // not run onTouchCallback.
                    StickerView textStickerView = new StickerView(this);
                    textStickerContainer.addView(textStickerView);
                    textStickerView.setTextInfo(textInfo, false);
                    TouchListener touchListener = new TouchListener();
                    touchListener.draggable = true;
                    touchListener.gestureDetector = gestureDetector;
                    textStickerView.setOnTouchListener(touchListener);
                    textStickerView.setBorderVisibility(true);
                }
            }
        } else {
            // A cancelled editor leaves the texts unchanged but must reset the flag, or the next
            // new text would overwrite the last one.
            if (requestCode == 9082) {
                editingText = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bck: {
                confirmExit();
                break;
            }
            // Transparent colour is applied to the selected texts and stickers, which hides their
            // colour.
            case R.id.btn_cancel: {
                applyColorToSelected(Color.TRANSPARENT);
                break;
            }
            // Nudges the selection by one step. Screen Y grows downward, so the bottom button
            // increases Y.
            case R.id.btn_bottom: {
                moveSelected("incrY");
                break;
            }
            case R.id.btn_right: {
                moveSelected("incrX");
                break;
            }
            case R.id.btn_top: {
                moveSelected("decY");
                break;
            }
            case R.id.btn_left: {
                moveSelected("decX");
                break;
            }
            // The camera writes a full-size image to temp.jpg in external storage, exposed to the
            // camera app through the FileProvider authority. The result arrives as 9062.
            case R.id.cam: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "dorlenor.touchbar.babyphotoeditor.provider", cameraFile));
                startActivityForResult(intent, 9062);
                break;
            }
            // Opens a chooser over apps that provide any image type. The result arrives as 9072.
            case R.id.gal: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.select_picture)), 9072);
                break;
            }
            case R.id.ratio: {
                toggleRatio();
                break;
            }

            // Each tab handler highlights its own header and makes its list the only visible
            // container of the group.
            case R.id.tabcamgal: {

                tabCamGal.setBackgroundResource(R.drawable.act_strip);
                tabColor.setBackgroundResource(R.drawable.inact_strip);
                tabTexture.setBackgroundResource(R.drawable.inact_strip);
                tabBg.setBackgroundResource(R.drawable.inact_strip);

                colorListContainer.setVisibility(View.GONE);
                textureListContainer.setVisibility(View.GONE);
                bgListContainer.setVisibility(View.GONE);
                camGalContainer.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.tabcolor: {

                tabCamGal.setBackgroundResource(R.drawable.inact_strip);
                tabColor.setBackgroundResource(R.drawable.act_strip);
                tabTexture.setBackgroundResource(R.drawable.inact_strip);
                tabBg.setBackgroundResource(R.drawable.inact_strip);

                colorListContainer.setVisibility(View.VISIBLE);
                textureListContainer.setVisibility(View.GONE);
                bgListContainer.setVisibility(View.GONE);
                camGalContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.tabtexture: {

                tabCamGal.setBackgroundResource(R.drawable.inact_strip);
                tabColor.setBackgroundResource(R.drawable.inact_strip);
                tabTexture.setBackgroundResource(R.drawable.act_strip);
                tabBg.setBackgroundResource(R.drawable.inact_strip);

                colorListContainer.setVisibility(View.GONE);
                textureListContainer.setVisibility(View.VISIBLE);
                bgListContainer.setVisibility(View.GONE);
                camGalContainer.setVisibility(View.GONE);
                break;
            }

            case R.id.tabbg: {
                tabCamGal.setBackgroundResource(R.drawable.inact_strip);
                tabColor.setBackgroundResource(R.drawable.inact_strip);
                tabTexture.setBackgroundResource(R.drawable.inact_strip);
                tabBg.setBackgroundResource(R.drawable.act_strip);

                colorListContainer.setVisibility(View.GONE);
                textureListContainer.setVisibility(View.GONE);
                bgListContainer.setVisibility(View.VISIBLE);
                camGalContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.tabbasic: {
                tabBasic.setBackgroundResource(R.drawable.act_strip);
                tabDecorative.setBackgroundResource(R.drawable.inact_strip);
                tabFlower.setBackgroundResource(R.drawable.inact_strip);
                tabLeaves.setBackgroundResource(R.drawable.inact_strip);
                basicRecycler.setVisibility(View.VISIBLE);
                decorativeRecycler.setVisibility(View.GONE);
                flowerRecycler.setVisibility(View.GONE);
                leafRecycler.setVisibility(View.GONE);
                break;
            }
            case R.id.tabdecorative: {
                tabBasic.setBackgroundResource(R.drawable.inact_strip);
                tabDecorative.setBackgroundResource(R.drawable.act_strip);
                tabFlower.setBackgroundResource(R.drawable.inact_strip);
                tabLeaves.setBackgroundResource(R.drawable.inact_strip);
                basicRecycler.setVisibility(View.GONE);
                decorativeRecycler.setVisibility(View.VISIBLE);
                flowerRecycler.setVisibility(View.GONE);
                leafRecycler.setVisibility(View.GONE);
                break;
            }
            case R.id.tabflower: {
                tabBasic.setBackgroundResource(R.drawable.inact_strip);
                tabDecorative.setBackgroundResource(R.drawable.inact_strip);
                tabFlower.setBackgroundResource(R.drawable.act_strip);
                tabLeaves.setBackgroundResource(R.drawable.inact_strip);
                basicRecycler.setVisibility(View.GONE);
                decorativeRecycler.setVisibility(View.GONE);
                flowerRecycler.setVisibility(View.VISIBLE);
                leafRecycler.setVisibility(View.GONE);
                break;
            }
            case R.id.tableaves: {
                tabBasic.setBackgroundResource(R.drawable.inact_strip);
                tabDecorative.setBackgroundResource(R.drawable.inact_strip);
                tabFlower.setBackgroundResource(R.drawable.inact_strip);
                tabLeaves.setBackgroundResource(R.drawable.act_strip);
                basicRecycler.setVisibility(View.GONE);
                decorativeRecycler.setVisibility(View.GONE);
                flowerRecycler.setVisibility(View.GONE);
                leafRecycler.setVisibility(View.VISIBLE);
                break;
            }

            // A second tap does nothing while the background panel is already open. Otherwise the
            // background list replaces the shape list and the nudge controls are hidden.
            case R.id.select_bg: {
                if (bgContainer.getVisibility() == View.VISIBLE &&
                        resContainer.getVisibility() == View.VISIBLE) return;
                bgContainer.setVisibility(View.VISIBLE);
                shapeContainer.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                selectBgButton.setBackgroundResource(R.drawable.sel_bg_active);
                selectShapeButton.setBackgroundResource(R.drawable.shape_inactive);
                addStickerButton.setBackgroundResource(R.drawable.sticker_inactive);
                addTextButton.setBackgroundResource(R.drawable.text_inactive);
                showResContainer();
                break;
            }
            case R.id.select_shape: {
                // Like select_bg, a second tap is ignored while the shape panel is already
                // showing.
                if (shapeContainer.getVisibility() == View.VISIBLE &&
                        resContainer.getVisibility() == View.VISIBLE) return;
                seekBarContainer.setVisibility(View.GONE);
                bgContainer.setVisibility(View.GONE);
                shapeContainer.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                selectBgButton.setBackgroundResource(R.drawable.sel_bg_inactive);
                selectShapeButton.setBackgroundResource(R.drawable.shape_active);
                addStickerButton.setBackgroundResource(R.drawable.sticker_inactive);
                addTextButton.setBackgroundResource(R.drawable.text_inactive);
                showResContainer();
                break;

            }
            case R.id.add_sticker: {
                // Opens the sticker picker only when it is hidden. Closing it is left to
                // onBackPressed, sticker selection or touching a sticker.
                if (stickerLayout.getVisibility() != View.VISIBLE) {
                    seekBarContainer.setVisibility(View.GONE);
                    bgContainer.setVisibility(View.GONE);
                    shapeContainer.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    copyButton.setVisibility(View.GONE);
                    stickerLayout.setVisibility(View.VISIBLE);
                    selectBgButton.setBackgroundResource(R.drawable.sel_bg_inactive);
                    selectShapeButton.setBackgroundResource(R.drawable.shape_inactive);
                    addStickerButton.setBackgroundResource(R.drawable.sticker_active);
                    addTextButton.setBackgroundResource(R.drawable.text_inactive);
                    showResContainer();
                }
                break;
            }
            case R.id.add_text: {
                // Opens the text editor for a new text; its result (9082) adds a 200 dp text box
                // centred on the frame.
                editingText = false;
                Intent intent = new Intent(CreateFrameActivity.this, QuoreText.class);
                intent.putExtra("X", (frameLayout.getWidth() / 2) - toPx(this, 100));
                intent.putExtra("Y", (frameLayout.getHeight() / 2) - toPx(this, 100));
                startActivityForResult(intent, 9082);
                break;
            }

            // Saving needs at least one shape on shapeRel; otherwise only a warning toast appears.
            case R.id.btn_done: {
                if (shapeRel.getChildCount() > 0) {
                    // Borders are cleared first so selection frames are not drawn into the
                    // captured images.
                    clearBorders();
                    shapeRel.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(shapeRel.getDrawingCache());
                    shapeRel.setDrawingCacheEnabled(false);
                    Bitmap frameSnapshot;
                    try {
                        // Draws frameLayout and everything inside it into an ARGB bitmap of its
                        // current size.
                        frameSnapshot = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(frameSnapshot);
                        frameLayout.draw(canvas);
                    } finally {
                        frameLayout.destroyDrawingCache();
                    }
                    // A non-cancelable progress dialog is handed to SaveFrameTask, which works on
                    // its own thread with the snapshot. FrameDismissListener runs when that dialog
                    // is dismissed.
                    ProgressDialog dialog = ProgressDialog.show(CreateFrameActivity.this, "",
                            ImageUtils.styleResourceText(this, typeface, R.string.plzwait), true);
                    dialog.setCancelable(false);
                    Thread thread = new Thread(new SaveFrameTask(CreateFrameActivity.this,
                            frameSnapshot, dialog));
                    thread.start();
                    dialog.setOnDismissListener(new FrameDismissListener(CreateFrameActivity.this));
                } else {
                    Toast.makeText(CreateFrameActivity.this, getResources().getString(R.string.warn_shape),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Toggles the resource panel. Hiding plays slide-down with SlideAnimationListener
            // attached and turns the button to 180°; showing goes through showResContainer.
            case R.id.btn_up_down: {
                if (resContainer.getVisibility() == View.VISIBLE) {
                    slideDownAnim.setAnimationListener(new SlideAnimationListener(this));
                    resContainer.startAnimation(slideDownAnim);
                    upDownButton.startAnimation(slideDownAnim);
                    upDownButton.animate().setDuration(500)
                            .rotation(180)
                            .start();
                } else {
                    showResContainer();
                }
                break;
            }
            // The picker opens on colour 0. OK recolours the selected texts and stickers; cancel
            // does nothing.
            case R.id.btn_color: {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(CreateFrameActivity.this,
                        0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColorToSelected(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
                break;
            }
            // Duplicates every bordered item into the same layer with identical info. The copy
            // keeps its border, so originals and copies stay selected together.
            case R.id.btn_copy: {
                // size is read before the loop, so copies appended during the loop are not visited
                // and copied again.
                int size = textStickerContainer.getChildCount();
                for (int index = 0; index < size; index++) {
                    View view = textStickerContainer.getChildAt(index);
                    if (view instanceof StickerView) {
                        StickerView textStickerView = (StickerView) view;
                        if (textStickerView.getBorderVisbilty()) {
                            StickerView newTextStickerView = new StickerView(this);
                            textStickerContainer.addView(newTextStickerView);
                            // The copy takes the original's TextInfo, including position, so it
                            // appears on top of the original.
                            newTextStickerView.setTextInfo(textStickerView.getTextInfo(), false);
                            TouchListener touchListener = new TouchListener();
                            touchListener.draggable = true;
                            touchListener.gestureDetector = gestureDetector;
                            newTextStickerView.setOnTouchListener(touchListener);
                            newTextStickerView.setBorderVisibility(true);
                        }
                    }
                    if (view instanceof StickerView2) {
                        StickerView2 stickerView = (StickerView2) view;
                        if (stickerView.getBorderVisbilty()) {
                            StickerView2 newStickerView = new StickerView2(this);
                            StickerInfo componentInfo = stickerView.getComponentInfo();
                            newStickerView.restoreFrom(componentInfo, "English");
                            textStickerContainer.addView(newStickerView);
                            TouchListener touchListener = new TouchListener();
                            touchListener.draggable = true;
                            touchListener.callback = this;
                            newStickerView.setOnTouchListener(touchListener);
                            newStickerView.setBorderVisibility(true);
                        }
                    }
                }
                size = shapeRel.getChildCount();
                for (int index = 0; index < size; index++) {
                    View view = shapeRel.getChildAt(index);
                    if (view instanceof StickerView2) {
                        StickerView2 stickerView = (StickerView2) view;
                        if (stickerView.getBorderVisbilty()) {
                            StickerView2 newStickerView = new StickerView2(this);
                            StickerInfo componentInfo = stickerView.getComponentInfo();
                            newStickerView.restoreFrom(componentInfo, "English");
                            // Shape copies are reset to grey, as addShapeComponent does for new
                            // shapes.
                            newStickerView.setColor(Color.GRAY);
                            shapeRel.addView(newStickerView);
                            TouchListener touchListener = new TouchListener();
                            touchListener.draggable = true;
                            touchListener.callback = this;
                            newStickerView.setOnTouchListener(touchListener);
                            newStickerView.setBorderVisibility(true);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Moves every bordered item in both layers one step. Text views shift their X or Y by 1 px
     * directly; StickerView2 uses its own move methods. An unknown direction string moves nothing.
     */
    public final void moveSelected(String direction) {
        int size = textStickerContainer.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = textStickerContainer.getChildAt(index);
            if (view instanceof StickerView) {
                StickerView textStickerView = (StickerView) view;
                if (textStickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) textStickerView.setX(textStickerView.getX() + 1);
                    if (direction.equals("decX")) textStickerView.setX(textStickerView.getX() - 1);
                    if (direction.equals("incrY")) textStickerView.setY(textStickerView.getY() + 1);
                    if (direction.equals("decY")) textStickerView.setY(textStickerView.getY() - 1);
                }
            }
            if (view instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) view;
                if (stickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) stickerView.moveRight();
                    if (direction.equals("decX")) stickerView.moveLeft();
                    if (direction.equals("incrY")) stickerView.moveDown();
                    if (direction.equals("decY")) stickerView.moveUp();
                }
            }
        }
        size = shapeRel.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = shapeRel.getChildAt(index);
            if (view instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) view;
                if (stickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) stickerView.moveRight();
                    if (direction.equals("decX")) stickerView.moveLeft();
                    if (direction.equals("incrY")) stickerView.moveDown();
                    if (direction.equals("decY")) stickerView.moveUp();
                }
            }
        }
    }

    /**
     * Recolours only bordered items in textStickerContainer: the text colour of texts and the
     * colour of stickers. Shapes on shapeRel keep their colour.
     */
    public final void applyColorToSelected(int argb) {
        int size = textStickerContainer.getChildCount();
        for (int index = 0; index < size; index++) {
            View view = textStickerContainer.getChildAt(index);
            if (view instanceof StickerView) {
                StickerView textStickerView = (StickerView) view;
                if (textStickerView.getBorderVisbilty()) textStickerView.setTextColor(argb);
            }
            if (view instanceof StickerView2) {
                StickerView2 stickerView = (StickerView2) view;
                if (stickerView.getBorderVisbilty()) stickerView.setColor(argb);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker picker, and only otherwise asks whether to leave.
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else {
            confirmExit();
        }
    }

    /**
     * Only the seek bar tagged "seek" reaches the loop; tileSeekBar has its own listener. The
     * progress is kept in textAlpha and applied as text alpha or sticker opacity to bordered items
     * in textStickerContainer.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getTag().equals("seek")) {
            this.textAlpha = progress;
            int size = textStickerContainer.getChildCount();
            for (int index = 0; index < size; index++) {
                View view = textStickerContainer.getChildAt(index);
                if (view instanceof StickerView) {
                    StickerView textStickerView = (StickerView) view;
                    if (textStickerView.getBorderVisbilty())
                        textStickerView.setTextAlpha(progress);
                }
                if (view instanceof StickerView2) {
                    StickerView2 stickerView = (StickerView2) view;
                    if (stickerView.getBorderVisbilty()) stickerView.setOpacity(progress);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs when a sticker or shape with this activity as callback is touched. A different view
     * clears every border first, so only one item stays selected. The touch opens the nudge bar
     * and copy button and hides the shape and background lists.
     */
    @Override
    public void onTouchCallback(View view) {
        if (view != lastTouchedView) {
            clearBorders();
            lastTouchedView = view;
        }
        stickerLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        resContainer.setVisibility(View.VISIBLE);
        shapeContainer.setVisibility(View.INVISIBLE);
        bgContainer.setVisibility(View.INVISIBLE);
        // Restores the stored alpha into the seek bar. setProgress calls onProgressChanged when
        // the value changes, which reapplies that alpha to the bordered items.
        if (textAlpha != 0) alphaSeekBar.setProgress(textAlpha);
    }

    /**
     * Nothing happens when a touch on a sticker or shape ends.
     */
    @Override
    public void onTouchUpCallback(View view) {

    }
}
