/*
 * Handles gestures on the sticker layer. On touch down it tracks which sticker is topmost and
 * switches the editing toolbars into view. On a double tap it packs the topmost StickerView's
 * TextInfo into an Intent and opens QuoreText for a result. Both rely on DragRotateTouchListener
 * bringing the touched view to the front.
 */
package app.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreateFrameActivity;
import dorlenor.touchbar.babyphotoeditor.QuoreText;

/**
 * Gesture callbacks for the sticker layer. The touched sticker is taken to be the last child of
 * textStickerContainer, the topmost one drawn.
 */
public class FrameGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final CreateFrameActivity activity;

    public FrameGestureListener(CreateFrameActivity createFrameActivity) {
        this.activity = createFrameActivity;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Consumes every event within a double tap so that none reaches other handling.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Selecting a different sticker clears the previous selection first
        if (activity.textStickerContainer.getChildAt(activity.textStickerContainer.getChildCount() - 1) != activity.lastTouchedView) {
            // On an empty container getChildAt(-1) returns null, and that null is stored as the
            // selection.
            activity.clearBorders();
            activity.lastTouchedView = activity.textStickerContainer.getChildAt(activity.textStickerContainer.getChildCount() - 1);
        }
        // The sticker picker is hidden while the editing bars for the selected item are shown.
        activity.stickerLayout.setVisibility(View.INVISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.copyButton.setVisibility(View.VISIBLE);
        activity.resContainer.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        activity.clearBorders();
        this.activity.editingText = true;
        // The topmost child must be a StickerView; any other view there makes this cast throw.
        StickerView stickerView = (StickerView) activity.textStickerContainer.getChildAt(activity.textStickerContainer.getChildCount() - 1);
        TextInfo textInfo = stickerView.getTextInfo();
        Intent intent = new Intent(activity, QuoreText.class);
        Bundle bundle = new Bundle();
        // x and y are truncated to int, while rotation is passed as a float.
        bundle.putInt("X", (int) textInfo.x);
        bundle.putInt("Y", (int) textInfo.y);
        bundle.putInt("wi", textInfo.width);
        bundle.putInt("he", textInfo.height);
        bundle.putString("text", textInfo.text);
        bundle.putString("fontName", textInfo.fontName);
        bundle.putInt("tColor", textInfo.textColor);
        bundle.putInt("tAlpha", textInfo.textAlpha);
        bundle.putInt("shadowColor", textInfo.shadowColor);
        bundle.putInt("shadowProg", textInfo.shadowProgress);
        bundle.putString("bgDrawable", textInfo.bgDrawable);
        bundle.putInt("bgColor", textInfo.bgColor);
        bundle.putInt("bgAlpha", textInfo.bgAlpha);
        bundle.putFloat("rotation", textInfo.rotation);
        intent.putExtras(bundle);
        // The edited text comes back through the activity's onActivityResult under request code
        // 9082.
        this.activity.startActivityForResult(intent, 9082);
        return true;
    }

}
