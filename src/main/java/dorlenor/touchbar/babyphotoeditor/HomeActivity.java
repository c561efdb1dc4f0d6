/*
 * Binds five buttons of the home layout to this activity as their click listener and asks for
 * storage read and write permission when created. Each button starts one screen from onClick, and
 * the back key is rerouted to the exit screen instead of closing.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.FrameSelectActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.BackActivity;
import dorlenor.touchbar.babyphotoeditor.crop.CreationActivity;

/**
 * Home screen: a button for each screen that nothing else starts; back opens the exit screen.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : new int[]{R.id.btn_templates, R.id.btn_create_picture, R.id.btn_create_frame,
                R.id.btn_photo_frames, R.id.btn_my_creations}) {
            findViewById(id).setOnClickListener(this);
        }
        // The request is made on every onCreate, with request code 1; granting or refusing does
        // not change what this method sets up.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared one by one, and an id not in the chain falls through without starting
        // anything.
        if (id == R.id.btn_templates) {
            startActivity(new Intent(this, QuoreMain.class));
        } else if (id == R.id.btn_create_picture) {
            // the blank square canvas
            startActivity(new Intent(this, CreatePictureActivity.class).putExtra("categoryName", "DEFAULT")
                    .putExtra("index", 0));
        } else if (id == R.id.btn_create_frame) {
            startActivity(new Intent(this, CreateFrameActivity.class));
        } else if (id == R.id.btn_photo_frames) {
            startActivity(new Intent(this, FrameSelectActivity.class));
        } else if (id == R.id.btn_my_creations) {
            startActivity(new Intent(this, CreationActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
    }
}
