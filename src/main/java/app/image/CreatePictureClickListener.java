/*
 * Click listener built from a CreatePictureActivity; a click on its view leaves all state
 * unchanged.
 */
package app.image;

import android.view.View;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class CreatePictureClickListener implements View.OnClickListener {
    public CreatePictureClickListener(CreatePictureActivity createPictureActivity) {
    }

    @Override
    public void onClick(View view) {

    }
}
