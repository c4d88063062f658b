// Stands in for the consent SDK's consent form (no consent service here). The user's answer to
// the form is the setting "consent.answer" (system property): "granted" or "denied".
package d8;

import android.app.Activity;

public final class b_2 {

    /** Told when the form is closed; error is null when it closed normally. */
    public interface a_2 {
        void a(g_2 error);
    }

    /** Asks the user (the setting answers), keeps the answer and tells the listener. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, a_2 listener) {
        boolean granted = "granted".equals(ConsentInformation.answer());
        ConsentInformation.getInstance(activity).store.edit().putBoolean("canRequestAds", granted).apply();
        listener.a(null);
    }
}
