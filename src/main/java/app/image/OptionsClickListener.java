/*
 * Handles a tap on the options control. If the slide panel is showing, it first slides the panel
 * off to the left, hides it and shows the layers button. It then opens a translucent, title-less
 * dialog with three choices: save as picture, save as template and cancel. Each choice's listener
 * gets the dialog so that it can close it.
 */
package app.image;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

public class OptionsClickListener implements View.OnClickListener {

    public final CreatePictureActivity activity;

    public OptionsClickListener(CreatePictureActivity createPictureActivity) {
        this.activity = createPictureActivity;
    }

    @Override
    public void onClick(View view) {
        // Slide the open panel out before showing the save options
        if (CreatePictureActivity.slidePanel.getVisibility() == View.VISIBLE) {
            // Moving left by the panel's right edge puts it fully off-screen; a panel spanning 0
            // to 300 moves by -300.
            CreatePictureActivity.slidePanel.animate().translationX(-CreatePictureActivity.slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
            // The 200 ms delay matches the animation length, so the panel is hidden only after its
            // slide ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CreatePictureActivity.slidePanel.setVisibility(View.GONE);
                    CreatePictureActivity.layersButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
        Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
        // requestFeature must come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_dialog);
        // The layout's open and delete items are relabelled as the two save options.
        TextView saveAsPictureOption = (TextView) dialog.findViewById(R.id.open);
        saveAsPictureOption.setText(this.activity.getResources().getString(R.string.save_as_pic));
        saveAsPictureOption.setTypeface(null, Typeface.BOLD);
        saveAsPictureOption.setOnClickListener(new SaveAsPictureClickListener(this.activity, dialog));
        TextView saveAsTemplateOption = (TextView) dialog.findViewById(R.id.delete);
        saveAsTemplateOption.setText(this.activity.getResources().getString(R.string.save_as_temp));
        saveAsTemplateOption.setTypeface(null, Typeface.BOLD);
        saveAsTemplateOption.setOnClickListener(new SaveAsTempClickListener(this.activity, dialog));
        TextView cancelOption = (TextView) dialog.findViewById(R.id.cancel);
        cancelOption.setTypeface(null, Typeface.BOLD);
        cancelOption.setOnClickListener(new DialogDismissListener(this.activity, dialog));
        dialog.show();
    }
}
