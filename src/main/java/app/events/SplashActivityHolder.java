package app.events;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import d8.b_2;
import d8.d_2;

/**
 * Told when the consent status is updated; then shows the consent form if one is required.
 */
public final class SplashActivityHolder implements d_2 {

    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        b_2.loadAndShowConsentFormIfRequired(activity, new GdprConsentCallback(activity));
    }
}
