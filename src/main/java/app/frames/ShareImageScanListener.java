package app.frames;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import dorlenor.touchbar.babyphotoeditor.R;

public class ShareImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final FrameSelectAdapter adapter;

    public ShareImageScanListener(FrameSelectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * After the media scanner indexes the file, its Uri is offered as an image through a chooser. A
     * failed scan passes a null Uri, and then the user is told instead. The scanner calls back on
     * its own thread, so the toast goes through the UI thread.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri == null) {
            adapter.activity.runOnUiThread(() -> Toast.makeText(adapter.activity, R.string.portrait_share_err, Toast.LENGTH_SHORT).show());
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Baby Photo Editor" + " Created By : "+"https://play.google.com/store/apps/details?id=dorlenor.touchbar.babyphotoeditor");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
