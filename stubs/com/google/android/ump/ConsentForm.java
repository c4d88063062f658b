// Stands in for the consent SDK's consent form (Google's User Messaging Platform; no consent
// service here): UserMessagingPlatform.loadAndShowConsentFormIfRequired shows it.
package com.google.android.ump;

public interface ConsentForm {

    /** Told when the form is closed; error is null when it closed normally. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
