/*
 * Runs when a dialog on the picture editor closes. It rebuilds the list of user-saved frames from
 * activity.userTemplates. It then opens a one-button notice whose button returns to QuoreMain.
 * Tapping a saved frame in the rebuilt list loads that template into the editor and clears the
 * markers in the default and new frame lists.
 */
package app.image;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.QuoreMain;
import dorlenor.touchbar.babyphotoeditor.R;

    public class ExitAlertDismissListener implements DialogInterface.OnDismissListener
    {
        public final CreatePictureActivity activity;

        public ExitAlertDismissListener(CreatePictureActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface)
        {

            // A fresh adapter reads activity.userTemplates as it stands when the dialog closes;
            // SaveCollageTask replaces that list after it stores a template.
            activity.userFrameAdapter = new StickerAdapter2(activity, activity.userTemplates,true);
                activity.userFrameAdapter.listener = new StickerAdapter2.ItemListener() {
                    public void onItemClick(int index, final TextStyleData template) {
                        // hasImage is cleared before the try, so it stays false even when loading
                        // the template fails.
                        activity.hasImage = false;
                        try {
                            activity.clearImageFilters("remove");
                            activity.addImageView.setVisibility(View.GONE);
                            CreatePictureActivity.mainImageView.setVisibility(View.VISIBLE);

                            // Filters are removed and the main image view shown before the
                            // template loads. Any exception in these steps is only printed, and
                            // the default and new frame lists then keep their markers.
                            CreatePictureActivity.loadTemplate(activity, template);
                            activity.defaultFrameAdapter.setSelectedIndex(500);
                            activity.newFrameAdapter.setSelectedIndex(500);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                };
                activity.userFrameRecycler.setAdapter(activity.userFrameAdapter);
                // Only a USER template marks a row, and it is always row 0.
                if ("USER".equals(activity.currentTemplate.category)) {
                    activity.userFrameAdapter.setSelectedIndex(0);
                }

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exitalert_dialog);
            // Being cancelable, the back button closes the notice without starting QuoreMain.
            dialog.setCancelable(true);

            TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
            // A null typeface with no style argument falls back to the default typeface.
            headerText.setTypeface(null);

            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            msg.setTypeface(null, Typeface.BOLD);

            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            yes.setTypeface(null, Typeface.BOLD);

            TextView no = (TextView) dialog.findViewById(R.id.no);
            no.setTypeface(null, Typeface.BOLD);

            Resources res = activity.getResources();
            headerText.setText(res.getString(R.string.save_title));
            msg.setText(res.getString(R.string.save_msg));
            // The notice has a single button: the "no" view carries the OK text, and the "yes"
            // view is hidden just below.
            no.setText(res.getString(R.string.ok));

            yes.setVisibility(View.GONE);

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity, QuoreMain.class);
                    activity.startActivity(intent);
                }
            });

            dialog.show();

        }
    }
