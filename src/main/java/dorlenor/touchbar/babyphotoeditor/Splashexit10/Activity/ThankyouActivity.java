/*
 * Shows the thank-you layout for two seconds, then finishes this activity and those below it in
 * the task that share its affinity.
 */
package dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity;

import android.os.Bundle;
import android.os.Handler;

import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * End screen: thanks the user, then closes the app's task.
 */
public class ThankyouActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        // Handler() binds to the main looper here because onCreate runs on the UI thread. The 2000
        // ms callback still runs if the user leaves earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
