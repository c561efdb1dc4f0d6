/*
 * Writes the activity's editedBitmap into a "Baby Pics" folder under DCIM, as PNG or JPEG, under a
 * time-based name. It records the path in savedImagePath, sets imageSaved and asks the media
 * scanner to index the file. The progress dialog is dismissed afterwards, and its dismiss listener
 * decides what follows. On a write failure or a missing folder, that listener is removed first and
 * a toast is shown. Toasts go through runOnUiThread because run may execute off the UI thread.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

public class SaveImageTask implements Runnable {

    public final CreatePictureActivity activity;
    public final boolean png;
    public final ProgressDialog progressDialog;

    public SaveImageTask(CreatePictureActivity createPictureActivity, boolean png, ProgressDialog progressDialog) {
        this.activity = createPictureActivity;
        this.png = png;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics");
            // mkdirs also creates missing parents and returns false if the folder could not be
            // made.
            if (folder.exists() || folder.mkdirs()) {
                // A millisecond timestamp keeps the names of separate saves apart.
                String fileName = "Photo_" + System.currentTimeMillis();
                // The path is set before writing so that a dismiss listener can read it, and it
                // stays set even when writing fails.
                this.activity.savedImagePath = folder.getPath() + File.separator + fileName + (this.png ? ".png" : ".jpg");
                File imageFile = new File(this.activity.savedImagePath);
                try {
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(imageFile);
                    if (this.png) {
                        // The quality value has no effect for PNG, which is lossless and keeps
                        // transparency.
                        this.activity.editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } else {
                        // JPEG has no alpha, so draw onto a white background first
                        Bitmap whiteBacked = Bitmap.createBitmap(this.activity.editedBitmap.getWidth(), this.activity.editedBitmap.getHeight(), this.activity.editedBitmap.getConfig());
                        Canvas canvas = new Canvas(whiteBacked);
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(this.activity.editedBitmap, 0.0f, 0.0f, null);
                        whiteBacked.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        // Only the temporary copy is recycled; editedBitmap stays usable.
                        whiteBacked.recycle();
                    }
                    fileOutputStream.flush();
                    // The stream is closed again in finally; a second close on a FileOutputStream
                    // has no effect.
                    fileOutputStream.close();
                    CreatePictureActivity.imageSaved = true;
                    // A file Uri sent with this broadcast makes the media store index the new
                    // image so that it shows in galleries.
                    this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The share screen is not opened on a file that was not written.
                    this.progressDialog.setOnDismissListener(null);
                    this.activity.runOnUiThread(() -> Toast.makeText(this.activity, this.activity.getResources().getString(R.string.save_err), Toast.LENGTH_LONG).show());
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Keeps the progress dialog up for at least a second before dismissing it.
                Thread.sleep(1000);
                // With its listener still set, dismissing here starts the follow-up step, such as
                // ShareOnDismissListener opening the share screen.
                this.progressDialog.dismiss();
                return;
            }
            Log.d("", "Can't create directory to save image.");
            this.activity.runOnUiThread(() -> Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show());
            // The listener is cleared so that the follow-up step does not run when nothing was
            // saved.
            this.progressDialog.setOnDismissListener(null);
            this.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
