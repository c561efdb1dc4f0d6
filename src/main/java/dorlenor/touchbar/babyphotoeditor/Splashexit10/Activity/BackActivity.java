/*
 * Shows the exit dialog over the activity_back layout as soon as the screen is created, and leaves
 * the choice to the two button listeners.
 */
package dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity;

import android.app.Dialog;
import android.os.Bundle;

import app.listeners.DismissAndOpenListener;
import app.listeners.ThankyouClickListener;
import base.BaseActivity;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Exit screen: asks whether to leave; yes goes to the thank-you screen, no back to the start.
 */
public class BackActivity extends BaseActivity {
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        // Because it is not cancelable, the back key and taps outside cannot dismiss it; only a
        // button closes it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new ThankyouClickListener(this));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new DismissAndOpenListener(this));
        dialog.show();
    }
}
