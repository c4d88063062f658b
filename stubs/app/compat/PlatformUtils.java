// Stands in for the ad SDK's platform helpers.
package app.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class PlatformUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
