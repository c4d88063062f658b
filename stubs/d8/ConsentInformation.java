// Stands in for the consent SDK's consent information (no consent service here): the answer is
// kept in the app's "consent" preferences; the setting "consent.answer" (system property,
// "granted" by default) gives the user's answer, any value other than granted/denied fails the update.
package d8;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {

    final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    static String answer() {
        return System.getProperty("consent.answer", "granted");
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 success, c_2 failure) {
        String answer = answer();
        if (answer.equals("granted") || answer.equals("denied")) {
            success.a();
        } else {
            failure.a(new g_2(1, "consent.answer is neither granted nor denied: " + answer));
        }
    }

    /** Whether ads may be requested: the user granted consent. */
    public boolean a() {
        return store.getBoolean("canRequestAds", false);
    }
}
