/*
 * Click listener whose click does nothing; the activity passed to the constructor is not kept.
 */
package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(CreatePictureActivity createPictureActivity) {
    }

    @Override
    public void onClick(View view) {
    }
}
