/*
 * Runs once the consent form is dismissed: it logs any form error under the Gdpr tag, then starts
 * ads through the splash activity when its consent information allows ad requests.
 */
package app.events;

import android.util.Log;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class GdprConsentCallback implements ConsentForm.OnConsentFormDismissedListener {

    public final SplashActivity activity;

    public GdprConsentCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        if (error != null) {
            // A null error means the form closed without a problem; otherwise the text is "code:
            // message".
            Log.w("Gdpr", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        // A reported error is only logged; ads still start whenever
        // consentInformation.canRequestAds() returns true.
        if (activity.consentInformation.canRequestAds()) {
            activity.initAds();
        }
    }
}
