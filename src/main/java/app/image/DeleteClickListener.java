/*
 * Removes a sticker from its parent with an exit animation when its delete handle is clicked, then
 * asks the hosting activity to reset its toolbar.
 */
package app.image;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class DeleteClickListener implements View.OnClickListener {
    public final StickerView2 sticker;

    public DeleteClickListener(StickerView2 component) {
        sticker = component;
    }

    @Override
    public void onClick(final View startView) {
        // The parent is read at click time because the view is detached only later, when the
        // animation ends.
        final ViewGroup parent = (ViewGroup) sticker.getParent();
        sticker.zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(sticker);
                // When listener is set it must be a CreatePictureActivity, or the cast throws.
                if (sticker.listener != null) {
                    ((CreatePictureActivity) sticker.listener).resetToolbar();
                }
            }
        });
        sticker.imageView.startAnimation(sticker.zoomInAnim);
        sticker.setBorderVisibility(false);
    }
}
