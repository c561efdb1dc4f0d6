package dorlenor.touchbar.babyphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import g.h_2;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.MoveTouchListener;

import stickers.ComponentListener;
import stickers.ItemSelectListener;

import colorpicker.ColorPickerDialog;

public class CreatePictureActivity extends h_2 implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnDragListener, ComponentListener,
        ItemSelectListener, StickerView.StickerListener, StickerView2.StickerTouchListener {

    public static Activity currentActivity;
    public static RelativeLayout stickerContainer;

    // UI
    public SharedPreferences prefs;

    public ImageButton backButton, addPhotoButton, undoButton, controlsDownButton;

    public RelativeLayout mainCanvas,
            mainContentContainer,
            adjustmentControlsPanel,
            centerRelative,
            backgroundList;

    public SeekBar alphaSeekBar;
    public int selectedIndex2 = -1;

    // Stickers
    public RelativeLayout stickerPanel;

    public Bitmap baseBitmap;
    /**
     * Thirty names, b1 to b30, indexed 0 to 29.
     */
    public String[] bundleLayers2 = {
            "b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9","b10",
            "b11", "b12", "b13", "b14", "b15","b16", "b17", "b18","b19", "b20",
            "b21", "b22", "b23", "b24", "b25","b26", "b27", "b28", "b29","b30"};

    @Override
    public void onScaleMove(View sticker) {
        // StickerView2 pushes its opacity into alphaSeekBar before the panels are hidden.
        boolean isSticker2 = sticker instanceof StickerView2;

        if (isSticker2) {
            alphaSeekBar.setProgress(((StickerView2) sticker).getOpecitySticker());
        } else {
            stickerPanel.setVisibility(View.GONE);
        }

        if (isSticker2) {
            adjustmentControlsPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            resetScrollLayout();
        }

        if (sticker instanceof StickerView) {
            adjustmentControlsPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            resetScrollLayout();
        }
    }

    public void showColorDialog(View v) {

        final ColorPickerDialog.ColorPickerCallback listener = new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                applyColor(color);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        };

        // selectedIndex2 starts at -1 until something sets it. Cancelling the picker changes
        // nothing; only a picked color reaches applyColor.
        ColorPickerDialog dialog = new ColorPickerDialog(this, selectedIndex2, listener);
        dialog.dialog.show();
    }

    public final void showErrorDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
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
        // Only the OK button is shown; it and the back key both just dismiss.
        dButton1.setVisibility(View.GONE);

        dButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public final GestureDetector createGestureDetector() {
        return new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to recognise the double tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                handleDoubleTap(1);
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
     * Reads the static stickerContainer, so it must be assigned first. Returns the first child
     * showing its border; with no such child, or no children, it also returns 0, the same as when
     * the first child is bordered.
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

    public final MoveTouchListener.MoveState newLayerState() {

        return new MoveTouchListener.MoveState() {

            public boolean enabled = true;

            public Bitmap bitmap;

        };

    }

    public boolean isEditing = false;

    /**
     * Decides whether a touch on a sticker view is consumed. isEditing remembers whether the
     * ACTION_DOWN landed on a transparent pixel of baseBitmap; while it is set, MOVE events are
     * consumed and UP consumes and clears it. Any exception ends in false, so the touch is left to
     * other handlers.
     */
    public boolean handleStickerTouch(View v, MotionEvent e2) {
        try {
            Log.i("MOVE_TESTs", "touch test: " + v.getX() + " / " + v.getY());
            // Check for drag or scroll if gesture is already in progress
            if (e2.getAction() == MotionEvent.ACTION_MOVE && isEditing) {
                return true; // Consume the event
            }

            if (e2.getAction() == MotionEvent.ACTION_UP && isEditing) {
                isEditing = false;
                return true;
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            float rotation = v.getRotation(); // In degrees
            Matrix matrix = new Matrix();
            // Rotating back about that origin turns the screen offset into unrotated view
            // coordinates. For a view rotated 90°, a touch 50 px straight below the origin maps to
            // (50, 0).
            matrix.postRotate(-rotation);

            // Offset of the touch from the view's own origin on screen, truncated to whole pixels.
            float rawX = (int) (e2.getRawX() - location[0]);
            float rawY = (int) (e2.getRawY() - location[1]);

            // Map the touch point into the view's unrotated coordinates
            float[] arr = {rawX, rawY};
            matrix.mapPoints(arr);

            Log.i("MOVE_TESTs", "New Points " + arr[0] + " / " + arr[1]);

            int x = (int) arr[0];
            int y = (int) arr[1];

            // A new gesture starts unset; a DOWN outside the bitmap returns below and leaves
            // isEditing false.
            if (e2.getAction() == MotionEvent.ACTION_DOWN) {
                isEditing = false; // Reset gesture state at the start
            }

            if (x < 0 || y < 0 || x > baseBitmap.getWidth() || y > baseBitmap.getHeight()) {
                return false;
            }

            // A touch on a transparent pixel is consumed; ACTION_DOWN also remembers it
            boolean transparent = baseBitmap.getPixel(x, y) == Color.TRANSPARENT;

            if (e2.getAction() == MotionEvent.ACTION_DOWN) {
                isEditing = transparent;
            }

            return transparent;

        } catch (Exception e) {
        }
        return false;

    }

}
