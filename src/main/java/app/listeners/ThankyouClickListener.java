/*
 * Click handler that asks the AdManager singleton to show an ad over the held BackActivity. It
 * starts ThankyouActivity only from the ad's completion callback, so navigation waits for the ad
 * flow to finish.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import ads.AdManager;

import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.BackActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.ThankyouActivity;

public class ThankyouClickListener implements View.OnClickListener {
    public final BackActivity activity;

    public ThankyouClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showAd(activity, new AdManager.NavigationCallback() {
            @Override
            public void onComplete() {
                activity.startActivity(new Intent(activity, ThankyouActivity.class));
            }
        });
    }
}
