/*
 * Runs the editor's opening animation on the first pre-draw pass, when mainImageView has its final
 * position and size. It computes the translation and scale that place the view over the thumbnail
 * bounds held in the activity's extra fields and jumps the view there. It then animates back to
 * the identity transform over 600 ms, handing the frame index to a PanelAnimatorListener, and
 * marks the activity busy.
 */
package app.image;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Plays the opening animation once the frame view is laid out.
 */
public class OpenAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final CreatePictureActivity activity;
    public final int index;

    public OpenAnimationPreDrawListener(CreatePictureActivity createPictureActivity, int frameIndex) {
        activity = createPictureActivity;
        index = frameIndex;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so this setup runs only once; later draws go ahead without it.
        CreatePictureActivity.mainImageView.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] location = new int[2];
        CreatePictureActivity.mainImageView.getLocationOnScreen(location);
        // Example: a thumbnail at x=100 with the view at x=0 gives a start translation of 100. A
        // 250 px thumbnail over a 1000 px view gives a scale of 0.25, so the view starts exactly
        // over the thumbnail.
        activity.startTranslateX = activity.extraLeft - location[0];
        activity.startTranslateY = activity.extraTop - location[1];
        activity.startScaleX = ((float) activity.extraWidth) / ((float) CreatePictureActivity.mainImageView.getWidth());
        activity.startScaleY = ((float) activity.extraHeight) / ((float) CreatePictureActivity.mainImageView.getHeight());

        // Start from the thumbnail's bounds and grow to full size
        CreatePictureActivity.mainImageView.setPivotX(0.0F);
        // With the pivot at the top-left corner, scaling keeps that corner fixed, so the
        // translation alone lines it up with the thumbnail's corner.
        CreatePictureActivity.mainImageView.setPivotY(0.0F);
        CreatePictureActivity.mainImageView.setScaleX(activity.startScaleX);
        CreatePictureActivity.mainImageView.setScaleY(activity.startScaleY);
        CreatePictureActivity.mainImageView.setTranslationX(activity.startTranslateX);
        CreatePictureActivity.mainImageView.setTranslationY(activity.startTranslateY);
        CreatePictureActivity.mainImageView.animate().setDuration(600L).scaleX(1.0F).scaleY(1.0F).translationX(0.0F)
                .translationY(0.0F).setInterpolator(new DecelerateInterpolator()).setListener(new PanelAnimatorListener(activity, index));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(null, "alpha", new int[]{0, 255});
        alphaAnimator.setDuration(600L);
        alphaAnimator.start();
        activity.busy = true;

        // Returning true lets this frame draw, already showing the start transform.
        return true;
    }
}
