/*
 * When a remote config task completes, copies four remote values into the shared preferences under
 * their own keys; a failed task writes nothing, so values stored earlier stay in place.
 */
package app.events;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.core.AppPrefs;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {

    public final SplashActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchListener(SplashActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // Copy the fetched remote config values into the shared preferences
        if (task.isSuccessful()) {
            // getLong is cast to int, so a value outside the int range keeps only its low 32 bits.
            int adCounter = (int) remoteConfig.getLong("numberOfIntersAds");
            // Each value uses its own edit with asynchronous apply(); the preference keys differ
            // from the remote parameter names, and readers must use these exact preference keys.
            AppPrefs.preferences.edit().putInt("setFirebaseAdCounter", adCounter).apply();
            boolean showAds = remoteConfig.getBoolean("isShowAds");
            AppPrefs.preferences.edit().putBoolean("getIsShowAd", showAds).apply();
            int userActionCounter = (int) remoteConfig.getLong("setUserActionCounter");
            AppPrefs.preferences.edit().putInt("setFirbaseUserActionCounter", userActionCounter).apply();
            boolean showBannerAds = remoteConfig.getBoolean("isShowBannerAds");
            AppPrefs.preferences.edit().putBoolean("setIsBannerAdShow", showBannerAds).apply();
        }
    }
}
