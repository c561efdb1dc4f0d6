/*
 * First screen of the start flow. Start opens SplashActivity1, and the rate and privacy buttons
 * each get a URL read from string resources.
 */
package dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.listeners.OpenUrlListener;
import app.listeners.VisitUrlListener;
import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Launcher screen: start button, rate and privacy links.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // getString runs once in onCreate, so each listener holds the URL text resolved for the
        // configuration in effect at that time.
        findViewById(R.id.btn_rate).setOnClickListener(new OpenUrlListener(this, getString(R.string.rate_url)));
        findViewById(R.id.btn_privacy).setOnClickListener(new VisitUrlListener(this, getString(R.string.privacy_url)));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashScreen is not finished, so it stays on the back stack beneath
                // SplashActivity1.
                startActivity(new Intent(SplashScreen.this, SplashActivity1.class));
            }
        });
    }
}
