/*
 * Loads the template at frameIndex into the activity, through its static loadTemplate, when the
 * animation it listens to ends; its other callbacks do nothing.
 */
package app.image;

import android.animation.Animator;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Android also calls onAnimationEnd after a cancel, so loadTemplate runs for cancelled
 * animations too.
 */
public class PanelAnimatorListener implements Animator.AnimatorListener {
    public final CreatePictureActivity activity;
    /**
     * Fixed at construction, so the template chosen when the animation started is the one that
     * gets loaded.
     */
    public final int frameIndex;

    public PanelAnimatorListener(CreatePictureActivity createPictureActivity, int index) {
        this.activity = createPictureActivity;
        this.frameIndex = index;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CreatePictureActivity.loadTemplate(this.activity, this.frameIndex);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

}
