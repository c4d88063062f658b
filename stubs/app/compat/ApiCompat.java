// Stands in for the ad SDK's API-level helper base; the later API levels override it.
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ApiCompat {
    /** 2 when mobile data is connected and the app may see the network state, else 1. */
    public int getDataState(Context context, TelephonyManager telephonyManager) {
        return PlatformUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                && telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED ? 2 : 1;
    }

    /** Nothing to set up before API 28. */
    public void configureWindow(Activity activity) {
    }
}
