/*
 * Adds no members; it is the Nougat link between CookieCompat and TelephonyCompat.
 */
package app.compat;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.N)
public class CompatApi24 extends CookieCompat {
}
