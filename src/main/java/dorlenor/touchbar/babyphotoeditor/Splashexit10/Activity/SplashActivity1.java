/*
 * Shows the first start screen; its start button opens SplashActivity2.
 */
package dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Start screen; also where the exit dialog's "no" comes back to.
 */
public class SplashActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays on the back stack under
                // SplashActivity2, and back from there returns here.
                startActivity(new Intent(SplashActivity1.this, SplashActivity2.class));
            }
        });
    }
}
