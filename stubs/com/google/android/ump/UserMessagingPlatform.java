// Stands in for the consent SDK's entry point (Google's User Messaging Platform; no consent
// service here). The user's answer to the consent form is the setting "consent.answer" (system
// property): "granted" or "denied".
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Asks the user (the setting answers), keeps the answer and tells the listener. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        boolean granted = "granted".equals(ConsentInformation.answer());
        getConsentInformation(activity).store.edit().putBoolean("canRequestAds", granted).apply();
        listener.onConsentFormDismissed(null);
    }
}
