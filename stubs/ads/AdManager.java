// Stand-in for the ad service (interstitials) the app calls as ads.AdManager; not served here.
package ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service the app shows interstitials through. It loads and shows nothing:
 * showAd hands control straight back to the caller's navigation callback.
 */
public class AdManager {
    public static String placement = "";
    private static AdManager instance;

    public interface NavigationCallback {
        void onComplete();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void load(Activity activity, String placement, String extra) {
    }

    public void showAd(Activity activity, NavigationCallback callback) {
        callback.onComplete();
    }
}
