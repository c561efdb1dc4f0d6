package dorlenor.touchbar.babyphotoeditor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.image.ColorPaletteAdapter;
import app.image.ImageUtils;
import app.image.MaskView;
import app.image.StickerAdapter2;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TextStyleData;
import g.h_2;
import stickers.ComponentListener;
import stickers.ItemSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

public class CreatePictureActivity extends h_2 implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnDragListener, ComponentListener, ItemSelectListener,
        StickerView.StickerListener, StickerView2.StickerListener {

    public static Activity currentActivity;
    public static ImageView selectedImageView;
    public static ImageView mainImageView;
    public static Bitmap currentBitmap;
    public static RelativeLayout stickerContainer;
    public static SeekBar stickerSeekBar;
    public RelativeLayout filterPanel;
    public RelativeLayout stickerPanel;
    public RelativeLayout adjustPanel;
    public RelativeLayout colorLayout;
    public int currentIndex;
    public ImageButton addButton;
    public ImageButton controlsDownButton;
    public RelativeLayout canvasLayout;
    public RelativeLayout controlPanel;
    public LottieAnimationView loadingAnimation;
    public RelativeLayout cropPanel;
    public ScrollView scrollView;
    public ColorPaletteAdapter colorAdapter;
    public LinearLayout toolbarLayout;
    public LinearLayout bottomRightLayout;
    public RelativeLayout topLayout;
    public LinearLayout optionsLayout;
    public LinearLayout menuLayout;
    public float startScaleY;
    public int startTranslateX;
    public int startTranslateY;
    public float startScaleX;
    public RelativeLayout imageContainer;
    public StickerAdapter2 defaultFrameAdapter;
    public RecyclerView defaultFrameRecycler;
    public SharedPreferences.Editor preferencesEditor;
    public String imagePath;
    public SharedPreferences preferences;
    public View currentView;
    public int lastSelection;
    public RelativeLayout animatedPanel;
    public int imageHeight;
    public int imageWidth;
    public float adjustedScreenHeight;
    public float maxSize;
    public SeekBar bgAlphaSeekBar;
    public LineColorPicker textColorPicker;
    public SeekBar shadowSeekBar;
    public LineColorPicker stickerColorPicker;
    public LinearLayout bottomLayout;
    public Animation hideAnimation;
    public Animation slideInAnim;
    public ImageButton frameButton;
    public RelativeLayout backgroundLayer;
    public int bgColor = 0;

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must be an ImageView; it is kept so the picked picture goes back
            // into it, and source mode 1 is used.
            selectedImageView = (ImageView) v;
            showPictureSourceDialog(1);
        }
    };

    public String pendingText = "";
    public int lastEditTextId = 0;
    public List<TextStyleData> items = new ArrayList<>();
    public boolean animationPlaying = false;
    public File tempFile = null;
    public boolean hasImage = false;
    public View lastView = null;
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>(); // Maps an image view's tag to its bitmap.
    public View[] tabs = new View[5];
    public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    public int shadowColor = Color.BLACK;
    public int stickerColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#ffffff");

    public final void showPictureSourceDialog(final int i) {
        final Dialog dialog = new Dialog(CreatePictureActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        // Feature 1 is Window.FEATURE_NO_TITLE, as in showExitDialog; it must be requested before
        // setContentView.
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(R.layout.camgal_dialog);
        TextView header = dialog.findViewById(R.id.headertext);
        header.setTypeface(null, Typeface.BOLD);
        ((Button) dialog.findViewById(R.id.cam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed after the chosen source is launched, so both buttons act
                // once per dialog.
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

    public final void launchCamera(int which) {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture reuses one fixed file, so a new capture overwrites the last one.
        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image into
        // tempFile. getUriForFile throws unless this authority and path are set up for the
        // FileProvider.
        cameraIntent.putExtra("output", FileProvider.getUriForFile(this, "dorlenor.touchbar.babyphotoeditor.provider", tempFile));
        // The request code carries which (1 to 3) back to the result handler; any other value
        // starts nothing, though tempFile is still set.
        if (which == 1) {
            startActivityForResult(cameraIntent, 9062);
        } else if (which == 2) {
            startActivityForResult(cameraIntent, 9063);
        } else if (which == 3) {
            startActivityForResult(cameraIntent, 5063);
        }
    }

    public void showToolPanel() {
        bottomLayout.setVisibility(View.VISIBLE);
        addButton.setBackgroundResource(R.drawable.textlib_decdwn);
        controlsDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        bottomRightLayout.setVisibility(View.VISIBLE);
        resetScrollLayout();

        // Only panels that are showing play the hide animation, so a hidden panel doesn't flash.
        if(stickerPanel.getVisibility() == View.VISIBLE){
            stickerPanel.startAnimation(hideAnimation);
            stickerPanel.setVisibility(View.GONE);
        }
        if(adjustPanel.getVisibility() == View.VISIBLE){
            adjustPanel.startAnimation(hideAnimation);
            adjustPanel.setVisibility(View.GONE);
        }

    }
    public final void pickFromGallery(int which) {

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Gallery codes mirror the camera ones so the result can tell source and target apart; a
        // which outside 1 to 3 launches nothing.
        if (which == 1)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 9072);
        else if (which == 2)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 9073);
        else if (which == 3)
            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture).toString()), 5073);

    }

    /**
     * Deselects every sticker of either type, then closes both sticker panels without animation.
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
        adjustPanel.setVisibility(View.GONE);
    }

    public final void resetScrollLayout() {
        int[] viewLocationVP = new int[2];
        scrollView.getLocationOnScreen(viewLocationVP);
        int dpAdd = ImageUtils.dpToPx(this, 50);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.postInvalidate();
        scrollView.requestLayout();
    }

    public final void adjustImageContrast(String string) {
        // "remove" also drops the pending bitmap; any other string keeps it. Only images with a
        // cached bitmap get their color filter cleared.
        if (string.equals("remove")) {
            currentBitmap = null;
        }
        int total = backgroundLayer.getChildCount();
        for (int i = 0; i < total; i++) {
            // Every child of backgroundLayer is cast to MaskView and its first child's tag is
            // unboxed as an int. Any other child, or a missing tag, throws here.
            MaskView view = (MaskView) backgroundLayer.getChildAt(i);
            View child = view.getChildAt(0);
            if (child instanceof ImageView) {
                int id = (int) child.getTag();
                Bitmap temp = (Bitmap) bitmapCache.get(id);
                Log.e("bitmap is", "" + temp);
                if (temp != null) {
                    ((ImageView) child).setColorFilter(Color.TRANSPARENT);
                }
            }
        }
    }

    public final String saveBitmapToFile(Bitmap bitmap) {
        File fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics/.data");
        fileDirectory.mkdirs();
        // A millisecond timestamp keeps names distinct; an existing file of the same name is
        // deleted first.
        File outfile = new File(fileDirectory, "raw" + "1_" + System.currentTimeMillis() + ".png");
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
        // Null means saving failed and the user has already seen a toast.
        return null;
    }


    public final void setPreviewBitmap(Bitmap bitmap) {
        try {
            // The image is shrunk to fit within maxSize by adjustedScreenHeight, and the container
            // takes its exact size so overlays line up with the picture. On any exception the old
            // image and size stay.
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

    public final void resetToolbar() {
        if (animatedPanel.getVisibility() != View.VISIBLE)
            frameButton.setBackgroundResource(R.drawable.def_frm_inact);

        bottomLayout.setVisibility(View.VISIBLE);
        addButton.setBackgroundResource(R.drawable.textlib_decdwn);
        controlsDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
        bottomRightLayout.setVisibility(View.VISIBLE);
        resetScrollLayout();
        if(adjustPanel.getVisibility() == View.VISIBLE){
            adjustPanel.startAnimation(hideAnimation);
            adjustPanel.setVisibility(View.GONE);
        }
        if(animatedPanel.getVisibility() == View.VISIBLE){
            animatedPanel.startAnimation(hideAnimation);
            animatedPanel.setVisibility(View.GONE);
        }
        // The filter panel slides in only if hidden; the control panel is hidden only when a main
        // image exists.
        if (filterPanel.getVisibility() == View.GONE) {
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(slideInAnim);
            if(hasImage) {
                controlPanel.setVisibility(View.GONE);
            }
        }
        // Borders are cleared before the contrast pass, which also drops the pending bitmap when
        // there is no image.
        hideAllBorders();
        adjustImageContrast(hasImage ? "" : "remove");
    }

    public void selectTab(int id) {
        // All five tab slots must be filled before this runs; exactly the tab with a matching id
        // is highlighted.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == id)
                tabs[i].setBackgroundColor(c0.a.b(this, R.color.tab_selected));
            else
                tabs[i].setBackgroundColor(c0.a.b(this, R.color.tab_normal));
        }
    }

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
        // The pending bitmap is always dropped, whichever visibility was asked for.
        currentBitmap = null;
    }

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
                // Overlays and the page background are hidden first so only the main image is seen
                // shrinking back.
                backgroundLayer.setVisibility(View.INVISIBLE);
                stickerContainer.setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_create_picture).setBackgroundColor(0x00);

                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                // On API 21 and up the main image animates back to its starting scale and offset
                // over 600 ms and finishes when done; the start values must be set before this
                // runs. Older versions finish at once.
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

    public final void showPanelFor(View v) {
        // The bottom bar is reset only when the selected view changed.
        if(lastView != currentView) {
            bottomLayout.setVisibility(View.VISIBLE);
            addButton.setBackgroundResource(R.drawable.textlib_decdwn);
            controlsDownButton.setBackgroundResource(R.drawable.textlib_decdwn);
            bottomRightLayout.setVisibility(View.VISIBLE);
        }
        if (v instanceof StickerView) {
            if (adjustPanel.getVisibility() == View.GONE) {
                adjustPanel.setVisibility(View.VISIBLE);
                adjustPanel.startAnimation(slideInAnim);
                // Posting waits for the panel's layout pass so textScrollView sees the view's
                // final position.
                adjustPanel.post(new Runnable() {
                    public void run() {
                        textScrollView(v);
                    }
                });
            }
            // A saved selection of zero is not restored, so the seek bar keeps its value.
            if (lastSelection != 0) {
                stickerSeekBar.setProgress(lastSelection);
            }
        }
         if (v instanceof StickerView2) {
            colorLayout.setVisibility(View.VISIBLE);
            cropPanel.setVisibility(View.GONE);
            if (stickerPanel.getVisibility() == View.GONE) {
                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(slideInAnim);
                // Posted for the same reason as the text panel: the scroll needs the laid-out
                // panel.
                stickerPanel.post(new Runnable() {
                    public void run() {
                        stickerScrollView(v);
                    }
                });
            }
        } if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.startAnimation(hideAnimation);
            filterPanel.setVisibility(View.GONE);
        }
        // The animated panel is hidden without animation, whichever sticker type was picked.
        animatedPanel.setVisibility(View.GONE);
    }

    /**
     * This method is used to change the background color of the selected StickerViews.
     *
     * @param value      the color which must be applied to the background.
     **/
    public final void applyBackgroundColor(int value) {
        for (int j = 0; j < stickerContainer.getChildCount(); j++) {
            View mChildView = stickerContainer.getChildAt(j);
            if (mChildView instanceof StickerView) {
                StickerView mStickerView = (StickerView) mChildView;
                // Only StickerViews with their border showing count as selected, so unselected
                // ones keep their background. A zero alpha is raised to 127 first so the new color
                // doesn't stay invisible.
                if (mStickerView.getBorderVisbilty()) {
                    if(bgAlphaSeekBar.getProgress() == 0)
                        bgAlphaSeekBar.setProgress(127);
                    mStickerView.setBgAlpha(bgAlphaSeekBar.getProgress());
                    mStickerView.setBgColor(value);
                    bgColor = value;

                }
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The picked bitmap is cached under currentIndex, not the position argument.
        // adjustImageContrast and setStickerImagesVisible read the cache back by each image's
        // integer tag, so the two must match.
        bitmapCache.put(currentIndex, currentBitmap);
        // With hasImage the bitmap replaces the main preview; otherwise it goes into the view last
        // stored by imageClickListener.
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
            View mChildView = stickerContainer.getChildAt(j);
            if (mChildView instanceof StickerView2) {
                StickerView2 mStickerView = (StickerView2) mChildView;
                // Sticker images and text stickers take the color through different calls; the
                // matching picker is updated so it shows the applied color.
                if (mStickerView.getBorderVisbilty()) {
                    mStickerView.setColor(value);
                    stickerColor = value;
                    stickerColorPicker.setSelectedColor(value);
                }
            } else if (mChildView instanceof StickerView) {
                StickerView mStickerView = (StickerView) mChildView;
                if (mStickerView.getBorderVisbilty()) {
                    mStickerView.setTextColor(value);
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
            View mChildView = stickerContainer.getChildAt(j);
            if (mChildView instanceof StickerView) {
                StickerView mStickerView = (StickerView) mChildView;
                if (mStickerView.getBorderVisbilty()) {
                    // A shadow strength of zero is raised to 5 so the new shadow color shows at
                    // once.
                    if(shadowSeekBar.getProgress() == 0)
                        shadowSeekBar.setProgress(5);
                    mStickerView.setTextShadowColor(value);
                    shadowColor = value;
                }
            }
        }
    }

}
