/*
 * Launch screen that starts three things in onCreate: a consent check through the User Messaging
 * Platform, a Firebase Remote Config fetch, and the start button. The consent result goes to
 * SplashActivityHolder, with errors going to GdprErrorLogger, and the fetched config goes to
 * RemoteConfigFetchListener. initAds is the entry point to AdManager.init. The start button hands
 * navigation to SplashNavigationCallback through the interstitial.
 */
package com.beldenix.lg.universal.tv.remote.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ads.AdManager;
import app.core.AppPrefs;
import app.events.GdprErrorLogger;
import app.events.RemoteConfigFetchListener;
import app.events.SplashActivityHolder;
import app.events.SplashNavigationCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Launcher: asks for consent (ads start only with it), copies the remote config into the prefs,
 * and on the start button shows an ad, then the main screen.
 */
public class SplashActivity extends Activity {

    public ConsentInformation consentInformation;
    public AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Before the fetch: RemoteConfigFetchListener writes through AppPrefs.preferences.
        appPrefs = AppPrefs.getInstance(this);
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, new SplashActivityHolder(this), GdprErrorLogger.INSTANCE);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults are set before the fetch, so values read before it completes, or after it
        // fails, fall back to the XML.
        remoteConfig.setDefaults(this, R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(this, remoteConfig));
        findViewById(R.id.start_btn).setOnClickListener(new StartClickListener(this));
    }

    /**
     * Nothing in onCreate calls this.
     */
    public void initAds() {
        AdManager.init(this);
    }

    /**
     * A static class that holds the activity explicitly and passes itself on to
     * SplashNavigationCallback.
     */
    public static final class StartClickListener implements View.OnClickListener {

        public final SplashActivity activity;

        public StartClickListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            AdManager.showInterstitial(activity, new SplashNavigationCallback(this));
        }
    }
}
