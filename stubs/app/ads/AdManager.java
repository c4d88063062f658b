// Stands in for the ad SDK behind the app's interstitial ads (no ad network here). Ads start
// once per app (after consent); an interstitial counts as shown only when ads have started and
// AppPrefs.isShowAd() is on.
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.core.AppPrefs;

public final class AdManager {

    /** Told when the interstitial is over; withdrawn is true when one was shown. */
    public interface AdCallback {
        void onAdFinished(boolean withdrawn);
    }

    private static Context startedFor;

    public static void init(Context context) {
        startedFor = context.getApplicationContext();
        Log.i("AdManager", "ads started");
    }

    public static boolean isStarted(Context context) {
        return startedFor != null && startedFor == context.getApplicationContext();
    }

    public static void showInterstitial(Activity activity, AdCallback callback) {
        boolean shown = isStarted(activity) && AppPrefs.getInstance(activity).isShowAd();
        Log.i("AdManager", shown ? "interstitial shown" : "no interstitial");
        callback.onAdFinished(shown);
    }
}
