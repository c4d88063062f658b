/*
 * One shared, stateless listener for a failed consent info update, reached through INSTANCE; it
 * only logs the error code and message under the Gdpr tag.
 */
package app.events;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class GdprErrorLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public static final GdprErrorLogger INSTANCE = new GdprErrorLogger();

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        // Expects a non-null error; its code and message are logged.
        Log.w("Gdpr", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
    }
}
