/*
 * Click handler that opens a fixed URL with an ACTION_VIEW intent started from a SplashScreen. If
 * no installed app can handle the intent, the click is silently ignored.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.SplashScreen;

public class VisitUrlListener implements View.OnClickListener {
    public final SplashScreen screen;
    public final String url;

    public VisitUrlListener(SplashScreen screen, String url) {
        this.screen = screen;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            // Uri.parse does not reject malformed strings, so a bad url shows up only as the
            // exception caught below.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            screen.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {

        }
    }
}
