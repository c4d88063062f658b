package app.events;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import app.core.AppPrefs;

public final class RemoteConfigFetchListener implements x6.c_2<Boolean> {

    public final SplashActivity activity;
    public final o9.d_2 remoteConfig;

    public RemoteConfigFetchListener(SplashActivity activity, o9.d_2 remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void b(x6.h_2<Boolean> task) {
        // Copy the fetched remote config values into the shared preferences
        if (task.n()) {
            // The (int) cast narrows the fetched number before storing.
            int adCounter = (int) remoteConfig.b("numberOfIntersAds");
            // Preference keys differ from the remote config keys; readers must use these exact
            // spellings.
            AppPrefs.preferences.edit().putInt("setFirebaseAdCounter", adCounter).apply();
            boolean showAds = remoteConfig.a("isShowAds");
            AppPrefs.preferences.edit().putBoolean("getIsShowAd", showAds).apply();
            int userActionCounter = (int) remoteConfig.b("setUserActionCounter");
            AppPrefs.preferences.edit().putInt("setFirbaseUserActionCounter", userActionCounter).apply();
            boolean showBannerAds = remoteConfig.a("isShowBannerAds");
            AppPrefs.preferences.edit().putBoolean("setIsBannerAdShow", showBannerAds).apply();
        }
    }
}
