// Stands in for Play services' availability check: the Play services package must be installed at
// the given version or later.
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GmsAvailability {
    public static final String PACKAGE = "com.google.android.gms";

    public static boolean isAvailable(Context context, int minVersion) {
        try {
            // Only the version counts here; Play services' own availability check also rejects a
            // disabled package.
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).getLongVersionCode() >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
