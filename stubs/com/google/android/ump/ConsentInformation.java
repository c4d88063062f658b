// Stands in for the consent SDK's consent information (Google's User Messaging Platform; no
// consent service here): the answer is kept in the app's "consent" preferences; the setting
// "consent.answer" (system property, "granted" by default) gives the user's answer, any value other
// than granted/denied fails the update.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {

    /** Told when the consent status was updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told when the consent status could not be updated. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    static String answer() {
        return System.getProperty("consent.answer", "granted");
    }

    public void requestConsentInfoUpdate(Activity activity, OnConsentInfoUpdateSuccessListener success,
            OnConsentInfoUpdateFailureListener failure) {
        String answer = answer();
        if (answer.equals("granted") || answer.equals("denied")) {
            success.onConsentInfoUpdateSuccess();
        } else {
            failure.onConsentInfoUpdateFailure(
                    new FormError(1, "consent.answer is neither granted nor denied: " + answer));
        }
    }

    /** Whether ads may be requested: the user granted consent. */
    public boolean canRequestAds() {
        return store.getBoolean("canRequestAds", false);
    }
}
