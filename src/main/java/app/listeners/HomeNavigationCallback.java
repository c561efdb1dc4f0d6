/*
 * Ad completion callback that starts HomeActivity from the held SplashActivity2 once AdManager
 * calls onComplete. It does nothing else, so the ad flow decides when the navigation happens.
 */
package app.listeners;

import android.content.Intent;

import ads.AdManager;

import dorlenor.touchbar.babyphotoeditor.HomeActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.SplashActivity2;

public class HomeNavigationCallback implements AdManager.NavigationCallback {
    public final SplashActivity2 activity;

    public HomeNavigationCallback(SplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
