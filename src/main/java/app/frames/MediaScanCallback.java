/*
 * Media scanner client that records the path of the latest completed scan in
 * ScanState.lastScannedPath; the activity passed in is not kept.
 */
package app.frames;

import android.media.MediaScannerConnection;
import android.net.Uri;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

import scan.ScanState;

public class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {

    public MediaScanCallback(PortrateEditActivity activity) {
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        // The field is static and overwritten by each scan, so only the most recent path survives.
        ScanState.lastScannedPath = path;

    }
}
