// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for com.theartofdev.edmodo:android-image-cropper's CropImageView, which is not served.
 * It hands on to the served com.edmodo:cropper view, which has the same setImageBitmap,
 * setFixedAspectRatio and getCroppedImage; setRotatedDegrees turns the image to an absolute angle
 * through that view's relative rotateImage.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
    public int rotatedDegrees;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotatedDegrees(int degrees) {
        rotateImage(degrees - rotatedDegrees);
        rotatedDegrees = degrees;
    }
}
