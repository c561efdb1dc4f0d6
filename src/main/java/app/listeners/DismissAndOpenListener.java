/*
 * Click handler bound to a BackActivity. On click it dismisses that activity's dialog and then
 * starts SplashActivity1, using the held activity as the intent's context.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.BackActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.SplashActivity1;

public class DismissAndOpenListener implements View.OnClickListener {
    public final BackActivity activity;

    public DismissAndOpenListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's dialog field must already be set when a click arrives.
        activity.dialog.dismiss();
        Intent intent = new Intent(activity, SplashActivity1.class);
        activity.startActivity(intent);
    }
}
