/*
 * Reports the data state as 2 when the app holds ACCESS_NETWORK_STATE and mobile data is enabled,
 * and as 1 otherwise.
 */
package app.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.services.ServiceRegistry;

@TargetApi(Build.VERSION_CODES.O)
public class TelephonyCompat extends CompatApi24 {

    @Override
    public final int getDataState(Context context, TelephonyManager telephonyManager)
    {
        PlatformUtils utils = ServiceRegistry.instance.platformUtils;
        // The permission check short-circuits, so isDataEnabled is only called when the permission
        // is held.
        int dataState = PlatformUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") && telephonyManager.isDataEnabled() ? 2 : 1;
        return dataState;
    }
}
