package dorlenor.touchbar.babyphotoeditor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.BackActivity;

/**
 * Home screen: a button for each screen that nothing else starts; back opens the exit screen.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
    }
}
