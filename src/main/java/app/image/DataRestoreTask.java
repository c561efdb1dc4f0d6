package app.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import dorlenor.touchbar.babyphotoeditor.QuoreMain;

/**
 * Builds TemplateDatabase, records the restore in preferences, then closes the progress dialog.
 */
public class DataRestoreTask implements Runnable {

    public final QuoreMain main;
    public final ProgressDialog dialog;

    public DataRestoreTask(QuoreMain quoreMain, ProgressDialog progressDialog) {
        this.main = quoreMain;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        Context applicationContext = this.main.getApplicationContext();
        // The instance is not kept.
        new TemplateDatabase(applicationContext);
        this.main.dataRestored = true;
        this.main.editor = this.main.preferences.edit();
        this.main.editor.putBoolean("isDataReStored", true);
        // commit() writes synchronously, so the flag is stored before the dialog closes.
        this.main.editor.commit();
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("rrrrr", "eeeee");
                QuoreMain main = DataRestoreTask.this.main;
                Bitmap bitmap = QuoreMain.baseBitmap;
                main.onDataRestored();
            }
        });
        this.dialog.dismiss();
    }
}
