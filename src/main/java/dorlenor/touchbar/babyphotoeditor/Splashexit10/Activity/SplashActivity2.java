/*
 * The start button hands this activity and a HomeNavigationCallback to the shared AdManager
 * instance.
 */
package dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity;

import android.os.Bundle;
import android.view.View;

import ads.AdManager;
import app.listeners.HomeNavigationCallback;
import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Last start screen: shows an ad, then HomeNavigationCallback opens Home.
 */
public class SplashActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here opens the next screen directly. Whether and when Home opens depends
                // on showAd invoking the callback it is given.
                AdManager.getInstance(SplashActivity2.this).showAd(SplashActivity2.this,
                        new HomeNavigationCallback(SplashActivity2.this));
            }
        });
    }
}
