package app.events;

import android.util.Log;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import d8.b_2;
import d8.g_2;

public final class GdprConsentCallback implements b_2.a_2 {

    public final SplashActivity activity;

    public GdprConsentCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(g_2 error) {
        SplashActivity activity = this.activity;
        if (error != null) {
            Log.w("Gdpr", String.format("%s: %s", error.a, error.b));
        }
        // A reported error is only logged; ads still start whenever consentInformation.a() returns
        // true.
        if (activity.consentInformation.a()) {
            activity.initAds();
        }
    }
}
