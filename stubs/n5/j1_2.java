// Stands in for the ad SDK's logger: a() info, h() error.
package n5;

import android.util.Log;

public final class j1_2 {
    static final String TAG = "Ads";

    public static void a(String message) {
        Log.i(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
