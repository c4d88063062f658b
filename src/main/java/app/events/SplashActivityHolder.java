package app.events;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Told when the consent status is updated; then shows the consent form if one is required.
 */
public final class SplashActivityHolder implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new GdprConsentCallback(activity));
    }
}
