package image;

import android.view.View;
import android.view.animation.Animation;

import dorlenor.touchbar.babyphotoeditor.CreateFrameActivity;

/**
 * Ends the slide-down of the frame maker's resource panel: the panel is hidden, so the up/down
 * button and the panel buttons see it closed.
 */
public class SlideAnimationListener implements Animation.AnimationListener {

    public final CreateFrameActivity activity;

    public SlideAnimationListener(CreateFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.resContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
