package dorlenor.touchbar.babyphotoeditor.crop;

import android.os.Bundle;

import app.frames.PhotoFramesFragment;
import app.image.MyPicturesFragment;
import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * "My creations" album opened from the share screen: hosts the grid of saved pictures
 * ({@link MyPicturesFragment}) and the grid of saved portraits ({@link PhotoFramesFragment}).
 */
public class CreationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        setTitle(R.string.creation_title);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.creation_container, new MyPicturesFragment())
                    .add(R.id.portrait_container, new PhotoFramesFragment())
                    .commit();
        }
    }
}
