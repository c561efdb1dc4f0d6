package scan;

/**
 * Remembers the path the media scanner last finished, as reported by MediaScanCallback.
 */
public class ScanState {
    public static String lastScannedPath;
}
