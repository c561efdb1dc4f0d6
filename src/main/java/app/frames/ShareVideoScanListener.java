package app.frames;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class ShareVideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final FrameSelectAdapter shareHost;

    public ShareVideoScanListener(FrameSelectAdapter adapter) {
        this.shareHost = adapter;
    }

    /**
     * After the media scanner indexes the file, its Uri is offered as an image through a chooser. A
     * failed scan passes a null Uri.
     */
    @Override
    public void onScanCompleted(String pString, Uri pUri) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Baby Photo Editor" + " Created By : "+"https://play.google.com/store/apps/details?id=dorlenor.touchbar.babyphotoeditor");
        shareIntent.putExtra(Intent.EXTRA_STREAM, pUri);
        shareIntent.addFlags(524288);
        shareHost.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
