// Stands in for WorkManager's BatteryChargingTracker.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryChargingTracker extends BroadcastTracker<Boolean> {
    public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    IntentFilter filter() {
        // WorkManager's tracker does not register for battery-changed broadcasts; this stub also
        // reads each one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    Boolean read(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            return true;
        }
        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
