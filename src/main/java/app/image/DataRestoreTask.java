/*
 * Builds a TemplateDatabase from the activity's application context, then records that data was
 * restored, both in the activity's dataRestored field and in its preferences. It then closes the
 * progress dialog, and the listener set just before the dismiss calls onDataRestored on the
 * activity.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import dorlenor.touchbar.babyphotoeditor.QuoreMain;

public class DataRestoreTask implements Runnable {

    public final QuoreMain main;
    public final ProgressDialog dialog;

    public DataRestoreTask(QuoreMain quoreMain, ProgressDialog progressDialog) {
        this.main = quoreMain;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        new TemplateDatabase(this.main.getApplicationContext());
        this.main.dataRestored = true;
        this.main.editor = this.main.preferences.edit();
        this.main.editor.putBoolean("isDataReStored", true);
        // commit writes synchronously, so the flag is stored before the dialog is dismissed below.
        this.main.editor.commit();
        // The listener is attached before dismiss so that onDataRestored runs once the dialog has
        // closed.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("rrrrr", "eeeee");
                DataRestoreTask.this.main.onDataRestored();
            }
        });
        this.dialog.dismiss();
    }
}
