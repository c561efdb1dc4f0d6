package dorlenor.touchbar.babyphotoeditor;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.astuetz.PagerSlidingTabStrip;

import g.h_2;
import g.u_2;
import app.image.ColorPaletteAdapter;
import app.image.ColorTapListener;
import app.image.OptionBar;
import app.image.StickerView;
import app.image.StickerAdapter2;
import app.image.BackgroundListAdapter;
import app.image.RepeatingTouchListener;
import app.image.ImageUtils;
import app.image.StickerView2;
import image.CreatePictureFragment;
import image.ImagePagerAdapter;
import app.image.TextStyleData;
import app.image.TileSeekListener;
import app.image.OptionsClickListener;
import app.image.EmptyClickListener;
import app.image.IdleClickListener;
import app.image.TemplateDatabase;
import app.image.CreatePictureClickListener;
import app.image.FontSelectListener;
import app.image.ActivityHolder;
import app.image.PageChangeListener;
import app.image.FontGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stickers.ComponentListener;
import stickers.ItemSelectListener;
import t0.k_2;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen for building a picture from a template, a photo or a background. Most controls
 * route their clicks, seek changes and sticker events back to this class.
 */
public class CreatePictureActivity extends h_2 implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener, ItemSelectListener,
        StickerView.StickerListener, StickerView2.StickerTouchListener {
    public static Activity currentActivity = null;
    public static Button backButton2;
    public static ImageView previewImage;
    public static FrameLayout layoutContainer;
    public static Bitmap currentBitmap;
    public static RelativeLayout textLayer;
    public static SeekBar stickerSeekBar;
    /**
     * Each key is a drawable name looked up with getIdentifier when tapped. The order here is the
     * order shown in the background list.
     */
    public String[] backgroundKeys = {
            "b1", "b2", "b3", "b4", "b5",
            "b6", "b7", "b8", "b9", "b10",
            "b11", "b12", "b13", "b14", "b15",
            "b16", "b17", "b18", "b19", "b20",
            "b21", "b22", "b23", "b24", "b25",
            "b26", "b27", "b28", "b29", "b30"
    };
    public SeekBar blurSeekBar;
    public ViewPager imageViewPager;
    public PagerSlidingTabStrip tabStrip;
    public OptionBar overlaySlider, bgListAdapter;
    public String imagePath;
    public Animation scaleAnimation;
    public RelativeLayout backgroundLayout;
    public ImagePagerAdapter pagerAdapter;
    public RelativeLayout canvasLayout, sizePanel, bgListContainer, alphaPanel;
    public ScrollView scrollView;
    public int extraWidth, extraHeight, previewHeight, screenWidth, extraTop, extraLeft;
    public float maxSize;
    public LinearLayout backgroundTabLayout;
    public StickerAdapter2 newFrameAdapter, defaultFrameAdapter, userFrameAdapter;
    public RecyclerView defaultFrameRecycler, newFrameRecycler, userFrameRecycler;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String languageSetting;
    public RelativeLayout stickerLayout;
    public RelativeLayout filterPanel, backgroundPanel, framePanel, animatedPanel,
            shapePanel, colorPanel, colorLayout, stickerPanel, adjustPanel, touchRemoveLayout;
    public TextView titleText;
    public float adjustedScreenHeight;
    public LinearLayout editLayout, fontsLayout, colorShowLayout, shadowLayout, controlsLayout;
    public ImageButton addButton, backButton, undoButton, frameButton;
    public ImageView addImageView;
    public Button doneButton;
    public CreatePictureFragment dragListController;
    public RelativeLayout centerRelative;
    public RelativeLayout controlStickerLayout;
    public LinearLayout seekbarHandle;
    public LinearLayout bottomLayout;
    public SeekBar bgAlphaSeekBar, alphaSeekBar, hueSeekBar, shadowSeekBar;
    public ImageButton controlsDownButton;
    public RelativeLayout colorOpacityRelative;
    public LinearLayout dupliTextLayout;
    public LinearLayout colorOptionsLayout;
    public RelativeLayout imageContainer;
    public RelativeLayout backgroundLayer;
    public RelativeLayout controlPanel;
    public SeekBar sizeSeekBar;
    public RelativeLayout cropPanel;
    public LinearLayout borderOptionsLayout;
    public LinearLayout controlsShowStkrLayout;
    public LinearLayout bottomRightLayout;
    public float scaleFactor = 1.0f;
    public FontGridAdapter fontAdapter;
    public LineColorPicker textColorPicker, stickerColorPicker, shadowColorPicker, bgColorPicker;
    public ColorPaletteAdapter colorAdapter;
    public BackgroundListAdapter backgroundHelper;
    public LottieAnimationView loadingAnimation;

    public Animation expandAnim, slideInAnim, hideAnimation;
    /**
     * The FREETEMPLATE launch stores its starting bitmap under key 0.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    public String pendingText = "";
    public TextStyleData cropConfig = null;
    /**
     * Starts at 4. A texture tap sets it to 3 and a background tap sets it back to 4.
     */
    public int cropMode = 4;
    public int selectedIndex = 0;
    public List<TextStyleData> items = new ArrayList<TextStyleData>();
    public File tempFile = null;
    public boolean hasImage = false;
    public String languageSetting2 = "";
    public View[] tabViews = new View[5];
    public int blurRadius = 0;
    public List<TextStyleData> firstTemplates = new ArrayList<TextStyleData>();
    public boolean openingAnimation = false;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public Animation frameSlideAnim1;
    public Bitmap baseBitmap;
    public Bitmap sourceBitmap;

    /**
     * Registered in onCreate for the "Remove_Watermark" action.
     */
    public BroadcastReceiver removeWatermarkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Stickers and text both start white. These values seed their pickers' selection.
     */
    public int stickerColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");
    public List<TextStyleData> userTemplates = new ArrayList<TextStyleData>();

    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // 1024 is the full-screen window flag, which hides the status bar while editing.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_create_picture);
        u_2 b = (u_2) w();
        if (!b.q) {
            b.q = true;
            b.g(false);
        }
        layoutContainer = (FrameLayout) findViewById(R.id.lay_container);
        backButton2 = (Button) findViewById(R.id.btn_layControls);
        backButton2.setOnClickListener(this);
        centerRelative = (RelativeLayout) findViewById(R.id.center_rel);
        touchRemoveLayout = (RelativeLayout) findViewById(R.id.lay_touchremove);
        this.imageContainer = (RelativeLayout) findViewById(R.id.main_rel);
        textLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        stickerLayout = (RelativeLayout) findViewById(R.id.lay_sticker);
        controlPanel = (RelativeLayout) findViewById(R.id.lay_handletails);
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
        colorOptionsLayout = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        editLayout = (LinearLayout) findViewById(R.id.lay_edit);
        dupliTextLayout.setOnClickListener(this);
        colorOptionsLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.btn_up_down);
        controlsDownButton = (ImageButton) findViewById(R.id.btn_up_down1);
        backButton = (ImageButton) findViewById(R.id.btn_bck1);
        ImageButton stickerBackButton = (ImageButton) findViewById(R.id.btn_bck);
        backButton.setOnClickListener(this);
        undoButton = (ImageButton) findViewById(R.id.btn_Up);
        blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        hueSeekBar.setProgress(1);
        blurSeekBar.setMax(100);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(0);
        blurSeekBar.setProgress(this.blurRadius); // Set initial progress to 0
        blurSeekBar.setOnSeekBarChangeListener(this);
        this.sizeSeekBar.setMax(290);
        this.sizeSeekBar.setProgress(90);
        this.sizeSeekBar.setOnSeekBarChangeListener(new TileSeekListener(this));
        LinearLayout logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        this.loadingAnimation = (LottieAnimationView) findViewById(R.id.btn_done);
        this.loadingAnimation.setOnClickListener(new OptionsClickListener(this));
        // doneButton and backButton2 refer to the same view, so clicks on it reach onClick through
        // either name.
        doneButton = backButton2;
        doneButton.setOnClickListener(this);
        touchRemoveLayout.setOnClickListener(this);
        centerRelative.setOnClickListener(this);
        bottomRightLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        adjustPanel = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerPanel = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        filterPanel = (RelativeLayout) findViewById(R.id.lay_SeekbarMain);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        AnimationUtils.loadAnimation(this, R.anim.slide_up_down);
        expandAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_up);
        stickerSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        stickerSeekBar.setOnSeekBarChangeListener(this);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        stickerColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        bgColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        cropPanel = (RelativeLayout) findViewById(R.id.lay_hue);
        bottomRightLayout.setOnClickListener(new EmptyClickListener(this));
        bottomLayout.setOnClickListener(new IdleClickListener(this));
        seekbarHandle.setOnClickListener(new CreatePictureClickListener(this));
        fontsLayout = (LinearLayout) findViewById(R.id.fontsShow);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        backgroundTabLayout = (LinearLayout) findViewById(R.id.bgShow);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        // The five tab panels are stored in a fixed order: controls, fonts, colors, shadow,
        // background. The array was sized 5 at declaration, so adding a tab means growing it.
        tabViews[0] = (RelativeLayout) findViewById(R.id.lay_controls);
        tabViews[1] = (RelativeLayout) findViewById(R.id.lay_fonts);
        tabViews[2] = (RelativeLayout) findViewById(R.id.lay_colors);
        tabViews[3] = (RelativeLayout) findViewById(R.id.lay_shadow);
        tabViews[4] = (RelativeLayout) findViewById(R.id.lay_backgnd);
        selectTab(R.id.lay_controls);
        fontAdapter = new FontGridAdapter(this, getResources().getStringArray(R.array.fonts_array));
        GridView gridView = (GridView) findViewById(R.id.font_gridview);
        gridView.setAdapter(fontAdapter);
        gridView.setOnItemClickListener(new FontSelectListener(this));

        this.backgroundHelper = new BackgroundListAdapter(this, imageIds);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.txtBg_recylr);
        // Orientation 0 is horizontal, not reversed. Every strip list on this screen uses the same
        // layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(0, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.backgroundHelper);

        ColorTapListener itemListener_1 = new ColorTapListener(this, new ActivityHolder(this));
        recyclerView.q.add(itemListener_1);
        this.colorOpacityRelative = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        this.controlStickerLayout = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        borderOptionsLayout = (LinearLayout) findViewById(R.id.lay_colorOacity);
        controlsShowStkrLayout = (LinearLayout) findViewById(R.id.controlsShowStkr);
        this.colorOpacityRelative.setOnClickListener(this);
        this.controlStickerLayout.setOnClickListener(this);
        this.dragListController = new CreatePictureFragment();
        k_2 fm = (k_2) r();
        t0.a ft = new t0.a(fm);
        ft.c(R.id.lay_container, this.dragListController, "fragment", 2);
        ft.f(false);
        Log.i("CreatePictureActivity", "onCreate");
        try {
            // A registration failure is logged and ignored so the editor still opens.
            registerReceiver(removeWatermarkReceiver, new IntentFilter("Remove_Watermark"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both language keys fall back to "English" when missing or empty. commit writes
        // synchronously, so the reads just below already see the default.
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
        // languageSetting2 ("setLanguage") is the one handed to the image pager. languageSetting
        // ("setMainLanguage") is only logged in this method.
        this.languageSetting2 = prefs.getString("setLanguage", "");
        this.languageSetting = prefs.getString("setMainLanguage", "");
        Log.e("languageMain", "" + this.languageSetting);
        // This always points at the most recently created instance, as do the static view fields
        // above.
        currentActivity = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        previewHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // The preview area is the screen height minus 105 dp. For example, on a 1920 px screen
        // where dpToPx gives 315 px, previewHeight is 1605.
        previewHeight -= ImageUtils.dpToPx(this, 105);
        frameSlideAnim1 = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim1);
        // Bitmaps decoded with these options keep their stored pixel size instead of being scaled
        // to the screen density.
        decodeOptions.inScaled = false;
        Intent intent_key = getIntent();
        Bundle extras = intent_key.getExtras();
        // Without extras the four bounds stay 0. A bundle missing one key also yields 0 for that
        // key.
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
        textLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        stickerLayout = (RelativeLayout) findViewById(R.id.lay_sticker);
        this.framePanel = (RelativeLayout) findViewById(R.id.frames_container);
        this.animatedPanel = (RelativeLayout) findViewById(R.id.res_container);
        colorPanel = (RelativeLayout) findViewById(R.id.tabdefault);
        shapePanel = (RelativeLayout) findViewById(R.id.tabnewframe);
        backgroundPanel = (RelativeLayout) findViewById(R.id.tabuser);
        LinearLayout logoLayout2 = (LinearLayout) findViewById(R.id.logo_ll);
        frameButton = (ImageButton) findViewById(R.id.select_frame);
        addImageView = (ImageView) findViewById(R.id.img_add);
        ImageButton addImageButton = (ImageButton) findViewById(R.id.add_sticker);
        ImageButton addTextButton = (ImageButton) findViewById(R.id.select_edit);
        ImageButton addBackgroundButton = (ImageButton) findViewById(R.id.select_bg);
        ImageButton textButton = (ImageButton) findViewById(R.id.add_text);
        this.colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        RelativeLayout layout_type1 = (RelativeLayout) findViewById(R.id.tabcamgal);
        RelativeLayout layout_type2 = (RelativeLayout) findViewById(R.id.tabcolor);
        RelativeLayout layout_type3 = (RelativeLayout) findViewById(R.id.tabtexture);
        RelativeLayout layout_type4 = (RelativeLayout) findViewById(R.id.tabbg);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.color_list_container);
        this.sizePanel = (RelativeLayout) findViewById(R.id.texture_list_container);
        this.bgListContainer = (RelativeLayout) findViewById(R.id.bg_list_container);
        this.alphaPanel = (RelativeLayout) findViewById(R.id.camgal_container);
        colorAdapter = new ColorPaletteAdapter(this, this.colorHexes);
        colorAdapter.listener = new ColorPaletteAdapter.SelectionListener() {
        };
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.color_listview);
        recyclerView2.setLayoutManager(new LinearLayoutManager(0, false));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setAdapter(colorAdapter);
        overlaySlider = new OptionBar(this, this.textureNames);
        overlaySlider.listener = new OptionBar.ItemListener() {
            public void onItemClick(int position, String texture) {
                pendingText = texture;
                // pendingText holds the texture's drawable name. If the name matches no drawable,
                // getIdentifier returns 0.
                cropMode = 3;
                CreatePictureActivity.loadBackgroundImage(CreatePictureActivity.this,
                        getResources().getIdentifier(pendingText, "drawable", getPackageName()), true);
                // Lists the tap did not come from are given 500. Every handler here uses that same
                // value, so it should stay consistent if changed.
                colorAdapter.setSelectedIndex(500);
                bgListAdapter.setSelectedIndex(500);
            }

        };
        RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.texture_listview);
        recyclerView3.setLayoutManager(new LinearLayoutManager(0, false));
        recyclerView3.setHasFixedSize(true);
        recyclerView3.setAdapter(overlaySlider);
        this.bgListAdapter = new OptionBar(this, this.backgroundKeys);
        this.bgListAdapter.listener = new OptionBar.ItemListener() {
            public void onItemClick(int position, String bgKey) {
                pendingText = bgKey;
                cropMode = 4;
                int resId = getResources().getIdentifier(bgKey, "drawable", getPackageName());
                int color = 0;
                selectedIndex = color;
                controlPanel.setVisibility(View.GONE);
                // The resource is decoded at roughly screen size, cropped to a square, then scaled
                // to fit screenWidth x previewHeight. The steps must run in that order, so the
                // square crop happens before the fit.
                baseBitmap = ImageUtils.decodeSampledResource(getResources(),
                        resId, screenWidth, previewHeight);
                baseBitmap = ImageUtils.cropToSquare(baseBitmap);
                baseBitmap = ImageUtils.scaleToFit(
                        baseBitmap, screenWidth, previewHeight);
                // Requires cropConfig to be set before a background is tapped, since its index is
                // read here. The field starts out null.
                baseBitmap = processBitmap(baseBitmap, cropConfig.index);
                blurRadius = 0;
                // The listener is detached while the progress is reset to 0. Otherwise setProgress
                // would call back into onProgressChanged and blur the image again mid-update. It
                // is reattached straight after.
                blurSeekBar.setOnSeekBarChangeListener(null);
                blurSeekBar.setProgress(blurRadius);
                blurSeekBar.setOnSeekBarChangeListener(CreatePictureActivity.this);
                previewImage.setImageBitmap(ImageUtils.blurBitmap(CreatePictureActivity.this, baseBitmap, blurRadius));
                // The container takes the final bitmap's exact size so layers drawn over the image
                // line up with it.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                lp.width = baseBitmap.getWidth();
                lp.height = baseBitmap.getHeight();
                imageContainer.setLayoutParams(lp);
                colorAdapter.setSelectedIndex(500);
                overlaySlider.setSelectedIndex(500);
            }
        };
        RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.bg_listview);
        recyclerView1.setLayoutManager(new LinearLayoutManager(0, false));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(this.bgListAdapter);

        frameButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.frame);
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Action 0 is ACTION_DOWN, so the toolbar resets once per gesture, not on every
                // move.
                if (event.getAction() == 0) {
                    resetToolbar();
                }

                boolean ret = false;
                try {
                    ret = handleStickerTouch(view, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result is inverted. When handleStickerTouch reports it handled the event,
                // false is returned so the event keeps travelling. When it returns false or
                // throws, the event is consumed here.
                return !ret;
            }
        });
        this.titleText = (TextView) findViewById(R.id.txtheader);
        // A null typeface leaves the header in the default font.
        Typeface typeface = null;
        this.titleText.setTypeface(typeface);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.imageViewPager = (ViewPager) findViewById(R.id.imageviewPager);
        this.pagerAdapter = new ImagePagerAdapter(this, r(), this.languageSetting2);
        this.imageViewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.imageViewPager);
        this.imageViewPager.setCurrentItem(0);
        this.imageViewPager.setOnPageChangeListener(new PageChangeListener(this));
        Cursor cursor = null;
        Context context = getApplicationContext();
        TemplateDatabase tdb = new TemplateDatabase(context);
        SQLiteDatabase db = tdb.getReadableDatabase();
        // Rows are grouped by TYPE with a count per type. They are only logged, not stored.
        cursor = db.rawQuery("SELECT TYPE, COUNT(TYPE) FROM TEMPLATES GROUP BY TYPE", null);
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            db.close();
        }
        do {
            Log.i("cursor", ""+cursor);
        } while(cursor.moveToNext());
        db.close();
        // Three template lists come from the same table, split by TYPE: USER, DEFAULT and FIRST.
        this.userTemplates = tdb.queryTemplates("USER");
        this.items = tdb.queryTemplates("DEFAULT");
        this.firstTemplates = tdb.queryTemplates("FIRST");
        tdb.close();
        this.openingAnimation = getIntent().getBooleanExtra("openingAnim", false);
        // The first DEFAULT template is dropped here, so a DEFAULT launch index of 0 means a blank
        // canvas and index n maps to items.get(n - 1). The DEFAULT query must return at least one
        // row, otherwise remove(0) throws and the screen never finishes creating.
        this.items.remove(0);
        defaultFrameAdapter = new StickerAdapter2(this, this.items, false);
        defaultFrameAdapter.listener = new StickerAdapter2.ItemListener() {
            // Each template list clears the selection of the other two lists when tapped. Those
            // adapters are all assigned later in onCreate, before any tap can arrive. Failures
            // while applying a template are logged and the tap is dropped.
            public void onItemClick(int index, TextStyleData template) {
                hasImage = false;
                try {
                    updateImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    CreatePictureActivity.applyTemplate(CreatePictureActivity.this, template);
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
                    updateImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    CreatePictureActivity.applyTemplate(CreatePictureActivity.this, template);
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
                    updateImageFilters("remove");
                    addImageView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    CreatePictureActivity.applyTemplate(CreatePictureActivity.this, template);
                    defaultFrameAdapter.setSelectedIndex(500);
                    newFrameAdapter.setSelectedIndex(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        defaultFrameRecycler = (RecyclerView) findViewById(R.id.default_frame_recyclerview);
        defaultFrameRecycler.setLayoutManager(new LinearLayoutManager(0, false));
        defaultFrameRecycler.setHasFixedSize(true);
        defaultFrameRecycler.setAdapter(defaultFrameAdapter);
        newFrameRecycler = (RecyclerView) findViewById(R.id.new_frame_recyclerview);
        newFrameRecycler.setLayoutManager(new LinearLayoutManager(0, false));
        newFrameRecycler.setHasFixedSize(true);
        newFrameRecycler.setAdapter(newFrameAdapter);
        userFrameRecycler = (RecyclerView) findViewById(R.id.user_frame_recyclerview);
        userFrameRecycler.setLayoutManager(new LinearLayoutManager(0, false));
        userFrameRecycler.setHasFixedSize(true);
        userFrameRecycler.setAdapter(userFrameAdapter);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.maxSize = metrics.widthPixels;
        // This reserves 100 dp, not the 105 dp used for previewHeight. For example, with a 2400 px
        // height and 300 px for 100 dp, the result is 2100.
        this.adjustedScreenHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 100);
        String s = getIntent().getStringExtra("categoryName");
        final int index = getIntent().getIntExtra("index", 0);
        // Launches must supply "categoryName", because equals is called on it directly. A missing
        // extra throws here.
        if (s.equals("DEFAULT")) {
            // DEFAULT index 0 opens an empty square canvas, screenWidth by screenWidth px, with
            // the add-image prompt shown instead of the preview.
            if (index == 0) {
                hasImage = true;
                addImageView.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                imageContainer.getLayoutParams().height = screenWidth;
                imageContainer.getLayoutParams().width = screenWidth;
                imageContainer.postInvalidate();
                imageContainer.requestLayout();
            } else {
                // Deferred until after onCreate returns and the layout is attached, so the
                // template is applied to views that already belong to the window. Index n selects
                // items.get(n - 1), matching the row removed above.
                centerRelative.post(new Runnable() {
                    public void run() {
                        applyTemplate(CreatePictureActivity.this, items.get(index - 1));
                        defaultFrameAdapter.setSelectedIndex(index - 1);
                        defaultFrameRecycler.m0(index - 1);
                        // Clicking the tab shows the list the template came from. FIRST and USER
                        // do the same with their own tabs.
                        colorPanel.performClick();
                    }
                });
            }
        }
        // FIRST and USER use the launch index as-is, with no offset, unlike DEFAULT. An index past
        // the list end throws inside the posted Runnable, not in onCreate.
        if (s.equals("FIRST")) {
            centerRelative.post(new Runnable() {
                public void run() {
                    applyTemplate(CreatePictureActivity.this, firstTemplates.get(index));
                    newFrameAdapter.setSelectedIndex(index);
                    newFrameRecycler.m0(index);
                    shapePanel.performClick();
                }
            });
        } else if (s.equals("USER")) {
            centerRelative.post(new Runnable() {
                public void run() {
                    applyTemplate(CreatePictureActivity.this, userTemplates.get(index));
                    userFrameAdapter.setSelectedIndex(index);
                    userFrameRecycler.m0(index);
                    backgroundPanel.performClick();
                }
            });
        } else if (s.equals("FREETEMPLATE")) {
            // The bitmap comes from QuoreMain's static field and is cached under key 0. An error
            // while showing it is logged and the canvas stays as laid out.
            hasImage = true;
            try {
                currentBitmap = QuoreMain.templateBitmap;
                setPreviewBitmap(currentBitmap);
                bitmapCache.put(0, currentBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every colorHexes entry must parse as a color, or parseColor throws. There must be at
        // least six, because colors[5] is used below.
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
        // Each picker's starting color is read back and applied once, so the canvas matches the
        // pickers before any change event.
        int sels = textColorPicker.getColor();
        int self = stickerColorPicker.getColor();
        int self1 = shadowColorPicker.getColor();
        int selih = bgColorPicker.getColor();
        applyStickerColor(sels);
        applyStickerColor(self);
        applyTextShadowColor(self1);
        applyBackgroundColor(selih);
        this.textColorPicker.setOnColorChangedListener(new w7.a() {
            public void a(int c) {
                applyStickerColor(c);
            }
        });
        this.stickerColorPicker.setOnColorChangedListener(new w7.a() {
            public void a(int c) {
                CreatePictureActivity.this.applyStickerColor(c);
            }
        });
        this.shadowColorPicker.setOnColorChangedListener(new w7.a() {
            public void a(int c) {
                CreatePictureActivity.this.applyTextShadowColor(c);
            }
        });
        this.bgColorPicker.setOnColorChangedListener(new w7.a() {
            public void a(int c) {
                CreatePictureActivity.this.applyBackgroundColor(c);
            }
        });
        ImageButton btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        btnLeft.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "decX");
            }
        }));
        ImageButton btnRight = (ImageButton) findViewById(R.id.btnRight);
        btnRight.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "incrX");
            }
        }));
        ImageButton btnUp = (ImageButton) findViewById(R.id.btnUp);
        btnUp.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "decY");
            }
        }));
        ImageButton btnDown = (ImageButton) findViewById(R.id.btnDown);
        btnDown.setOnTouchListener(new RepeatingTouchListener(200, 100, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "incrY");
                    }
                }));

        ImageButton btnLeftS = (ImageButton) findViewById(R.id.btnLeftS);
        btnLeftS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "decX");
            }
        }));
        ImageButton btnRightS = (ImageButton) findViewById(R.id.btnRightS);
        btnRightS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "incrX");
            }
        }));
        ImageButton btnUpS = (ImageButton) findViewById(R.id.btnUpS);
        btnUpS.setOnTouchListener(new RepeatingTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "decY");
            }
        }));
        ImageButton btnDownS = (ImageButton) findViewById(R.id.btnDownS);
        btnDownS.setOnTouchListener(new RepeatingTouchListener(200, 100, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreatePictureActivity.nudgeSticker(CreatePictureActivity.this, "incrY");
                    }
                }));
        centerRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN resets the toolbar. Returning false in both branches lets the
                // view's own click handling run, so the onClick registered on centerRelative still
                // fires.
                if(event.getAction() != MotionEvent.ACTION_DOWN)
                    return false;
                resetToolbar();
                return false;
            }
        });
        // The shape panel starts visible regardless of the launch category.
        this.shapePanel.setVisibility(View.VISIBLE);
    }
}
