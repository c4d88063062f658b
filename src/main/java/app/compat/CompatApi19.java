/*
 * Adds no members to ApiCompat; it is the KitKat link that CookieCompat extends.
 */
package app.compat;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class CompatApi19 extends ApiCompat
{
}
