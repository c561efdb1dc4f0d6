/*
 * Lets the user crop and rotate the photo that FrameSelectActivity left in its static pickedPhoto
 * field, then writes the cropped result back to that same field and opens PortrateEditActivity.
 * The static bitmap carries the image between screens, so it must be set before this activity
 * starts. The crop box keeps a fixed aspect ratio, and rotationStep keeps the rotate button
 * cycling through four angles.
 */
package dorlenor.touchbar.babyphotoeditor.PhotoFramess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageView;

import base.BaseActivity;

import dorlenor.touchbar.babyphotoeditor.R;

public class CropImgActivity extends BaseActivity implements View.OnClickListener {
    public ImageView rotateButton, doneButton, backButton;
    /**
     * Holds the next step from 1 to 4. Each tap applies that step's angle and moves on, wrapping
     * from 4 back to 1; for example, three taps from 1 give 90, 180 and 270 and leave it at 4.
     */
    public int rotationStep = 1;
    public  CropImageView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);

        cropView = findViewById(R.id.mCropImageView1);
        // The image comes from the shared static field rather than from the Intent, so whoever
        // opens this screen must set FrameSelectActivity.pickedPhoto first.
        cropView.setImageBitmap(FrameSelectActivity.pickedPhoto);

        rotateButton = findViewById(R.id.imgrotate);
        rotateButton.setOnClickListener(this);
        doneButton = findViewById(R.id.imgdone);
        doneButton.setOnClickListener(this);
        cropView.setFixedAspectRatio(true);

        backButton = findViewById(R.id.imgback);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgrotate:
                // Steps through 90, 180, 270 and 360 degrees
                if (rotationStep == 1) {
                    // setRotatedDegrees sets an absolute angle rather than adding to the current
                    // one, so each step names its full angle.
                    cropView.setRotatedDegrees(90);
                    rotationStep = 2;
                } else if (rotationStep == 2) {
                    cropView.setRotatedDegrees(180);
                    rotationStep = 3;
                } else if (rotationStep == 3) {
                    cropView.setRotatedDegrees(270);
                    rotationStep = 4;
                } else if (rotationStep == 4) {
                    cropView.setRotatedDegrees(360);
                    rotationStep = 1;
                }
                break;

            case R.id.imgdone:
                // Overwrites the shared bitmap so the next screen works on the cropped image
                // instead of the original, and the original is no longer held there.
                FrameSelectActivity.pickedPhoto = cropView.getCroppedImage();
                startActivity(new Intent(this, PortrateEditActivity.class));
                break;

            case R.id.imgback:
                // Returns to the previous screen without touching pickedPhoto.
                finish();
                break;
        }
    }
}
