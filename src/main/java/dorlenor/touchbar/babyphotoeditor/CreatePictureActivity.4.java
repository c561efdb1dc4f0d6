package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.astuetz.PagerSlidingTabStrip;
import com.woxthebox.draglistview.DragListView;

import app.image.BackgroundListAdapter;
import app.image.ColorPaletteAdapter;
import image.DragListController;
import app.image.ImageUtils;
import app.image.StickerAdapter;
import app.image.StickerAdapter2;
import image.StickerPagerAdapter;
import app.image.StickerScrollRunnable;
import app.image.StickerScrollTask;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TextInfo;
import app.image.TextScrollJob;
import app.image.TextScrollTask;
import app.image.TextStyleData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stickers.ComponentListener;
import stickers.ItemSelectListener;

import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.PhotoEditor;

import uz.shift.colorpicker.LineColorPicker;

import colorpicker.ColorPickerDialog;

/**
 * Editor screen: toolbar button wiring and panel toggling for the canvas,
 * its text and image stickers.
 */
public class CreatePictureActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        View.OnDragListener,
        ComponentListener,
        ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {

    /**
     * Static fields are shared by every instance and outlive this one.
     */
    public static Activity currentActivity;
    public static Button backButton2;
    public static ImageView mainImageView;
    public static FrameLayout slidePanel;
    public static Bitmap currentBitmap;
    /**
     * Canvas layer holding the text and image stickers.
     */
    public static RelativeLayout stickerContainer;
    /**
     * Snapshot of the canvas handed to the colour picking screen.
     */
    public static Bitmap canvasSnapshot;
    public Animation framePanelAnimation;
    public LinearLayout backgroundTabLayout;
    public RelativeLayout upPanel;
    public RelativeLayout backgroundPanel;
    public RelativeLayout stickerEditPanel;
    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout backgroundTabPanel;
    public RelativeLayout textEditPanel;
    public LinearLayout colorOpacityLayout;
    public ImageButton upButton;
    public RelativeLayout colorOpacityTab;
    public ImageButton extraButton;
    public RelativeLayout controlStickerTab;
    public ImageButton stickerToggleButton;
    public RelativeLayout textureTabPanel;
    public ImageButton textToggleButton;
    public RelativeLayout cameraGalleryTabPanel;
    public RelativeLayout extraPanel;
    public LottieAnimationView loadingAnimation;
    public ScrollView scrollView;
    public ColorPaletteAdapter paletteAdapter;
    public RelativeLayout stickerPanel;
    public TextView titleText;
    public LinearLayout colorsLayout;
    public LinearLayout textControls;
    public RelativeLayout colorTabPanel;
    public LinearLayout controlsLayout;
    public DragListController dragListController;
    public RecyclerView userFrameRecycler;
    public LinearLayout stickerControlsLayout;
    public RelativeLayout canvasLayout;
    public StickerAdapter2 frameAdapter;
    public RecyclerView defaultFrameRecycler;
    public int scrollTargetY;
    public RecyclerView newFrameRecycler;
    public SharedPreferences.Editor editor;
    public String imagePath;
    public float scaleFactor;
    public LineColorPicker lineColorPicker;
    public SharedPreferences preferences;
    public View currentView;
    public int selectedPosition;
    public LinearLayout fontsLayout;
    public RelativeLayout optionsPanel;
    public LinearLayout shadowLayout;
    public RelativeLayout framePanel;
    public StickerPagerAdapter stickerPagerAdapter;
    public SeekBar bgAlphaSeekBar;
    public ViewPager stickerViewPager;
    public SeekBar textSizeSeekBar;
    public SeekBar alphaSeekBar;
    public BackgroundListAdapter backgroundAdapter;
    public SeekBar shadowSeekBar;
    public LinearLayout stickerControls;
    public Animation hideAnimation;
    public LinearLayout upPanelContent;
    public Animation slideUpAnimation;
    public ImageButton frameButton;
    public Animation expandAnimation;
    public ImageView addImageView;
    public Button applyButton;
    public RelativeLayout frameContainer;
    /**
     * Background colour of the selected text sticker.
     */
    public int textBgColor = 0;
    public boolean isEditing = false;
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
    public View lastView = null;
    public String lastPath = "";
    /**
     * btn_cFrame falls back to the entry under key 0.
     */
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    public String currentLanguage = "";
    public boolean isTouchMode = false;
    public BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * 0xFF000000, opaque black.
     */
    public int shadowColor = -16777216;
    public int stickerColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");

    /**
     * Handles every clickable control of the editor by view id. Each branch returns, and an
     * unknown id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // childIndex is the counter of the image sticker duplicate loop; firstKey is the
        // bitmapCache key tried by btn_cFrame.
        int childIndex = 0;
        Integer firstKey = 0;
        TextInfo textInfo = null;
        switch (id) {
            case R.id.add_sticker:
                // Rebuild the sticker pages when the language changed
                if (!preferences.getString("setLanguage", "").equals(currentLanguage) || stickerPagerAdapter == null) {
                    currentLanguage = preferences.getString("setLanguage", "");
                    stickerPagerAdapter = new StickerPagerAdapter(this, getSupportFragmentManager(), currentLanguage);
                    stickerViewPager.setAdapter(stickerPagerAdapter);
                    tabStrip.setViewPager(stickerViewPager);
                    stickerViewPager.setCurrentItem(0);
                }
                refreshSelection("");
                framePanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                applyButton.setVisibility(View.GONE);
                clearSelection();
                // The options and frame panels are hidden only if showing, so the hide animation
                // doesn't run on a hidden panel.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    framePanel.startAnimation(hideAnimation);
                    framePanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                stickerPanel.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.sticker));
                return;
            case R.id.add_text: {
                refreshSelection("");
                clearSelection();
                // Same rule for the options panel before the text screen opens.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.startAnimation(hideAnimation);
                    optionsPanel.setVisibility(View.GONE);
                }
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                Intent intent = new Intent(this, QuoreText.class);
                Bundle bundle = new Bundle();
                // The new text takes the style of the last text sticker on the canvas
                int childCount = stickerContainer.getChildCount();
                // Each text sticker overwrites the previous match, so the last StickerView in
                // child order (the topmost) supplies the style. Image stickers are skipped. With
                // no text sticker, textInfo stays null and the defaults below apply.
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickerContainer.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        textInfo = ((StickerView) childAt).getTextInfo();
                    }
                }
                // Places a 200 dp square centred on the canvas. With a 1080 px wide canvas at
                // density 3, X = 540 - 300 = 240 and the box spans 240 to 840. getWidth() / 2 is
                // integer division, so an odd width loses half a pixel.
                bundle.putFloat("X", canvasLayout.getWidth() / 2 - ImageUtils.dpToPx(this, 100));
                bundle.putFloat("Y", canvasLayout.getHeight() / 2 - ImageUtils.dpToPx(this, 100));
                bundle.putInt("wi", ImageUtils.dpToPx(this, 200));
                bundle.putInt("he", ImageUtils.dpToPx(this, 200));
                bundle.putString("text", "");
                int bgAlpha;
                if (textInfo == null) {
                    bundle.putString("fontName", "");
                    // -1 is 0xFFFFFFFF, opaque white. The shadow default -16777216 is 0xFF000000,
                    // opaque black.
                    bundle.putInt("tColor", -1);
                    bundle.putInt("tAlpha", 100);
                    bundle.putInt("shadowColor", -16777216);
                    bundle.putInt("shadowProg", 5);
                    bundle.putInt("bgDrawable", 0);
                    bundle.putInt("bgColor", 0);
                    // 255 is the maximum alpha, a fully opaque background.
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
                bundle.putFloat("rotation", 0.0F);
                intent.putExtras(bundle);
                // The result comes back to onActivityResult under request code 908.
                startActivityForResult(intent, 908);
                return;
            }
            case R.id.btnColor: {
                new ColorPickerDialog(this, 0, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyTextColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_Up:
                // If the up panel is open, it collapses and the button shows the expand icon;
                // otherwise it opens with the slide-up animation.
                if (upPanelContent.getVisibility() == View.VISIBLE) {
                    upButton.setBackgroundResource(R.drawable.textlib_incup);
                    upPanel.startAnimation(hideAnimation);
                    upPanelContent.setVisibility(View.GONE);
                    return;
                }
                upButton.setBackgroundResource(R.drawable.textlib_decdwn);
                upPanelContent.setVisibility(View.VISIBLE);
                upPanel.startAnimation(slideUpAnimation);
                return;
            case R.id.btn_bck:
                onBackPressed();
                return;
            case R.id.btn_bck1:
                scrollView.smoothScrollTo(0, scrollTargetY);
                return;
            case R.id.btn_cFrame: {
                // The flag is set before any bitmap check, so the background picker is blocked
                // even when this branch ends with only the add-image prompt.
                isFrameApplied = true;
                // All text and image stickers and any previous frame are dropped before the new
                // frame is applied.
                stickerContainer.removeAllViews();
                frameContainer.removeAllViews();
                Bitmap bitmap = currentBitmap;
                if (bitmap != null) {
                    applyFrameBitmap(bitmap);
                    return;
                }
                // The assignment also makes the cached bitmap the current one. firstKey is always
                // 0 here, so only that cache entry is tried.
                if ((currentBitmap = bitmapCache.get(firstKey)) != null) {
                    applyFrameBitmap(bitmapCache.get(firstKey));
                    return;
                }
                // There is no bitmap from either source, so the add-image prompt replaces the main
                // image.
                addImageView.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_cancel:
                // 0 is a fully transparent ARGB colour.
                applyTextColor(0);
                return;
            case R.id.btn_color: {
                new ColorPickerDialog(this, 0, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyTextColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_layControls: {
                stickerControls.setVisibility(View.VISIBLE);
                stickerToggleButton.setBackgroundResource(R.drawable.textlib_decdwn);
                textToggleButton.setBackgroundResource(R.drawable.textlib_decdwn);
                textControls.setVisibility(View.VISIBLE);
                refreshPanels();
                clearSelection();
                // Each panel is animated out only when visible, so hidden panels don't replay the
                // hide animation.
                if (textEditPanel.getVisibility() == View.VISIBLE) {
                    textEditPanel.startAnimation(hideAnimation);
                    textEditPanel.setVisibility(View.GONE);
                }
                if (upPanel.getVisibility() == View.VISIBLE) {
                    upPanel.startAnimation(hideAnimation);
                    upPanel.setVisibility(View.GONE);
                }
                if (stickerEditPanel.getVisibility() == View.VISIBLE) {
                    stickerEditPanel.startAnimation(hideAnimation);
                    stickerEditPanel.setVisibility(View.GONE);
                }
                // If the panel is closed, fill the layer list and slide it in; if open, slide it
                // out and hide it after the animation.
                if (slidePanel.getVisibility() == View.GONE) {
                    // Fill the layer list, topmost sticker first, and slide the panel in
                    backButton2.setVisibility(View.GONE);
                    DragListController controller = dragListController;
                    // Both lists are cleared before refilling, so a reopened panel never shows
                    // layers from an earlier state. The adapter is also rebuilt on every open.
                    controller.layerViews.clear();
                    controller.layerItems.clear();
                    if (stickerContainer.getChildCount() != 0) {
                        controller.emptyView.setVisibility(View.GONE);
                        // Walks the children from last to first. In a RelativeLayout later
                        // children draw on top, so the list shows the topmost sticker first. Each
                        // pair carries the child's index as its id, which is unique within one
                        // fill.
                        for (int i = stickerContainer.getChildCount() - 1; i >= 0; i--) {
                            View childAt = stickerContainer.getChildAt(i);
                            controller.layerItems.add(new Pair<>((long) i, childAt));
                            controller.layerViews.add(stickerContainer.getChildAt(i));
                        }
                    } else {
                        controller.emptyView.setVisibility(View.VISIBLE);
                    }
                    DragListView listView = controller.dragListView;
                    // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                    listView.setLayoutManager(new LinearLayoutManager(controller.j(), 1, false));
                    StickerAdapter adapter = new StickerAdapter(controller.f(), controller.layerItems,
                            R.layout.list_item, R.id.touch_rel, false);
                    listView.setAdapter(adapter, true);
                    // Items can only be dragged vertically, to reorder layers.
                    listView.setCanDragHorizontally(false);
                    listView.setCustomDragItem(new DragListController.LayerDragItem(controller.j(),
                            R.layout.list_item));
                    slidePanel.setVisibility(View.VISIBLE);
                    backButton2.setVisibility(View.GONE);
                    slidePanel.animate().translationX(slidePanel.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                slidePanel.setVisibility(View.VISIBLE);
                // Shifting by the panel's right edge puts that edge at x = 0, so the whole panel
                // leaves the screen. With left 0 and right 400 px the translation is -400 and the
                // panel spans -400 to 0.
                slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // The 200 ms delay matches the slide duration, so the panel is hidden only once it
                // has left the screen. Change both values together, or it disappears mid-slide or
                // stays visible off screen for longer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidePanel.setVisibility(View.GONE);
                        backButton2.setVisibility(View.GONE);
                    }
                }, 200L);
                return;
            }
            case R.id.btn_piclColor: {
                // Taken before the selection is cleared, so the picker receives the child that was
                // selected when the button was tapped.
                int position = findBorderedChildIndex();
                clearSelection();
                refreshSelection("remove");
                // Captured only after clearSelection() and refreshSelection("remove"), so the
                // snapshot shows the canvas as those calls leave it. It travels in a static field,
                // not in the intent.
                canvasSnapshot = viewToBitmap(canvasLayout);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtColor");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", textColor);
                // All four text and sticker pickers share request code 45670. The "way" extra
                // tells the result which colour it sets.
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColor2: {
                int position = findBorderedChildIndex();
                clearSelection();
                refreshSelection("remove");
                canvasSnapshot = viewToBitmap(canvasLayout);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtShadow");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", shadowColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColor3: {
                int position = findBorderedChildIndex();
                clearSelection();
                refreshSelection("remove");
                canvasSnapshot = viewToBitmap(canvasLayout);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "txtBg");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", textBgColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_piclColorS: {
                int position = findBorderedChildIndex();
                clearSelection();
                refreshSelection("remove");
                canvasSnapshot = viewToBitmap(canvasLayout);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "stkr");
                intent.putExtra("visiPosition", position);
                intent.putExtra("color", stickerColor);
                startActivityForResult(intent, 45670);
                return;
            }
            case R.id.btn_textlib_dec: {
                // Steps by 2. SeekBar.setProgress clamps to the bar's range, so a decrease from 1
                // gives 0, not -1.
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 2);
                return;
            }
            case R.id.btn_textlib_inc: {
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 2);
                return;
            }
            case R.id.btn_txtColor: {
                new ColorPickerDialog(this, textColor, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyTextColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_txtColor1: {
                new ColorPickerDialog(this, stickerColor, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyTextColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_txtColor2: {
                new ColorPickerDialog(this, shadowColor, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyShadowColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_txtColor3: {
                new ColorPickerDialog(this, textBgColor, new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {
                        applyBgColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                    }
                }).dialog.show();
                return;
            }
            case R.id.btn_up_down: {
                // The current view is remembered before refreshPanels() runs.
                lastView = currentView;
                refreshPanels();
                // Re-measures the panel after its content changes. The scroll task is posted, so
                // it runs after this click, once the visibility change has been queued for layout.
                stickerEditPanel.requestLayout();
                stickerEditPanel.postInvalidate();
                // If the controls are showing, they collapse and the button shows the expand icon;
                // otherwise the reverse.
                if (stickerControls.getVisibility() == View.VISIBLE) {
                    stickerToggleButton.setBackgroundResource(R.drawable.textlib_incup);
                    stickerEditPanel.startAnimation(hideAnimation);
                    stickerControls.setVisibility(View.GONE);
                    stickerEditPanel.requestLayout();
                    stickerEditPanel.postInvalidate();
                    stickerEditPanel.post(new StickerScrollTask(this));
                    return;
                }
                stickerToggleButton.setBackgroundResource(R.drawable.textlib_decdwn);
                stickerControls.setVisibility(View.VISIBLE);
                stickerEditPanel.startAnimation(expandAnimation);
                stickerEditPanel.requestLayout();
                stickerEditPanel.postInvalidate();
                stickerEditPanel.post(new StickerScrollRunnable(this));
                return;
            }
            case R.id.btn_up_down1: {
                lastView = currentView;
                refreshPanels();
                textEditPanel.requestLayout();
                textEditPanel.postInvalidate();
                // Same toggle as the sticker panel, applied to the text panel and its own scroll
                // tasks.
                if (textControls.getVisibility() == View.VISIBLE) {
                    textToggleButton.setBackgroundResource(R.drawable.textlib_incup);
                    textEditPanel.startAnimation(hideAnimation);
                    textControls.setVisibility(View.GONE);
                    textEditPanel.requestLayout();
                    textEditPanel.postInvalidate();
                    textEditPanel.post(new TextScrollJob(this));
                    return;
                }
                textToggleButton.setBackgroundResource(R.drawable.textlib_decdwn);
                textControls.setVisibility(View.VISIBLE);
                textEditPanel.startAnimation(expandAnimation);
                textEditPanel.requestLayout();
                textEditPanel.postInvalidate();
                textEditPanel.post(new TextScrollTask(this));
                return;
            }
            case R.id.cam:
                openCamera(3);
                return;
            case R.id.center_rel:
            // Tapping either of these closes the sticker, options and background panels without
            // animation.
            case R.id.lay_touchremove:
                stickerEditPanel.setVisibility(View.GONE);
                optionsPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                return;
            case R.id.color_picker_bg: {
                clearSelection();
                refreshSelection("remove");
                canvasSnapshot = viewToBitmap(canvasLayout);
                Intent intent = new Intent(this, PickColorImageActivity.class);
                intent.putExtra("way", "framebg");
                intent.putExtra("visiPosition", 0);
                intent.putExtra("color", -1);
                // A separate request code, 8624, keeps the frame background result apart from the
                // text and sticker pickers. Position 0 and colour -1 (opaque white) are fixed
                // here.
                startActivityForResult(intent, 8624);
                return;
            }
            case R.id.gal:
                openGallery(3);
                return;
            case R.id.img_add:
                openImagePicker(2);
                return;
            // Each of these five tabs shows exactly one of the fonts, colours, shadow, background
            // and controls layouts, and marks itself via selectTab.
            case R.id.lay_backgnd:
                fontsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_backgnd);
                return;
            // The two sticker tabs swap their layouts and highlight the chosen one.
            case R.id.lay_colorOpacity:
                colorOpacityLayout.setVisibility(View.VISIBLE);
                stickerControlsLayout.setVisibility(View.GONE);
                colorOpacityTab.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_selected));
                controlStickerTab.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_normal));
                return;
            case R.id.lay_colors:
                fontsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_colors);
                return;
            case R.id.lay_controlStkr:
                colorOpacityLayout.setVisibility(View.GONE);
                stickerControlsLayout.setVisibility(View.VISIBLE);
                controlStickerTab.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_selected));
                colorOpacityTab.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_normal));
                return;
            case R.id.lay_controls:
                fontsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                selectTab(R.id.lay_controls);
                return;
            case R.id.lay_dupliStkr: {
                int childCount = stickerContainer.getChildCount();
                // The cast keeps the low 32 bits of the clock, so the value can be negative.
                // Adding the child index gives the copies made in one tap different ids.
                int baseId = (int) System.currentTimeMillis();
                // childCount was read before the loop, so copies appended here are never visited
                // and never copied again.
                for (; childIndex < childCount; childIndex++) {
                    View childAt = stickerContainer.getChildAt(childIndex);
                    if (childAt instanceof StickerView2) {
                        StickerView2 source = (StickerView2) childAt;
                        if (source.getBorderVisbilty()) {
                            final StickerView2 copy = new StickerView2(this);
                            copy.applyComponentInfo(source.getComponentInfo(), source.getCurrent_language());
                            copy.setId(baseId + childIndex);
                            stickerContainer.addView(copy);
                            // Clearing after the add and then setting the copy's border leaves the
                            // new copy as the selected sticker. addView appends it last, so it
                            // sits on top.
                            clearSelection();
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                            // Posted to the copy so the controls open after this click handler
                            // returns and the new view has been attached.
                            copy.post(new Runnable() {
                                @Override
                                public void run() {
                                    showControlsFor(copy);
                                }
                            });
                        }
                    }
                }
                return;
            }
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
                            clearSelection();
                            copy.applyTextInfo(source.getTextInfo(), false);
                            copy.setId(baseId + i);
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                            copy.post(new Runnable() {
                                @Override
                                public void run() {
                                    showControlsFor(copy);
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
                colorsLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_fonts);
                return;
            case R.id.lay_shadow:
                fontsLayout.setVisibility(View.GONE);
                colorsLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundTabLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                selectTab(R.id.lay_shadow);
                return;
            case R.id.select_bg:
                // With a frame in place the background picker is not opened; an information dialog
                // shows instead.
                if (isFrameApplied) {
                    // A frame is in use: only tell the user, with a single OK button
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.exitalert_dialog);
                    // Cancelable, so the back key also closes it.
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
                    // Only one button remains, relabelled OK, and it just dismisses the dialog.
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
                clearSelection();
                optionsPanel.setVisibility(View.VISIBLE);
                framePanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                upPanel.setVisibility(View.GONE);
                stickerEditPanel.setVisibility(View.GONE);
                textEditPanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                return;
            case R.id.select_edit:
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                clearSelection();
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    framePanel.startAnimation(hideAnimation);
                    framePanel.setVisibility(View.GONE);
                    optionsPanel.setVisibility(View.GONE);
                }
                // The bitmap is not put in the intent; it stays in the static currentBitmap.
                // Without one, the user is asked to add a photo.
                if (currentBitmap != null) {
                    Intent intent = new Intent(this, PhotoEditor.class);
                    intent.setAction("android.intent.action.MAIN");
                    startActivity(intent);
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.add_phpto), Toast.LENGTH_SHORT).show();
                return;
            case R.id.select_frame:
                clearSelection();
                // If both panels are already open there is nothing to do, so the slide-up
                // animation is not replayed.
                if (framePanel.getVisibility() == View.VISIBLE && optionsPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                framePanel.startAnimation(slideUpAnimation);
                framePanel.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                upPanel.setVisibility(View.GONE);
                stickerEditPanel.setVisibility(View.GONE);
                textEditPanel.setVisibility(View.GONE);
                frameButton.setBackgroundResource(R.drawable.def_frm_inact);
                optionsPanel.setVisibility(View.VISIBLE);
                optionsPanel.startAnimation(framePanelAnimation);
                return;
            // The four background tabs each show exactly one of their panels.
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
            // The three frame tabs each show exactly one frame list.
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
            // Zero progress clears the background alpha. The colour is reset only on a text
            // sticker whose border is visible; textBgColor stays unchanged when none is selected.
            case R.id.txt_bg_none: {
                bgAlphaSeekBar.setProgress(0);
                backgroundAdapter.selectedPosition = 500;
                backgroundAdapter.notifyDataSetChanged();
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
}
