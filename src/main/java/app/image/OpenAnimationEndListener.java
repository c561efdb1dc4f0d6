/*
 * Animation listener that calls CreatePictureActivity.loadTemplate with the stored activity and
 * frame index when the animation ends. Start and repeat events are ignored.
 */
package app.image;

import android.view.animation.Animation;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class OpenAnimationEndListener implements Animation.AnimationListener {

    public final CreatePictureActivity activity;
    public final int index;

    public OpenAnimationEndListener(CreatePictureActivity createPictureActivity, int frameIndex) {
        activity = createPictureActivity;
        index = frameIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This fires once, after the final run of the animation, and not on each repeat.
        CreatePictureActivity.loadTemplate(activity, index);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
