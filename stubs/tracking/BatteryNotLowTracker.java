// Stands in for WorkManager's BatteryNotLowTracker: not low above 15 %, or while charging.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryNotLowTracker extends BroadcastTracker<Boolean> {
    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    IntentFilter filter() {
        // WorkManager registers only for battery-okay and battery-low; here each battery-changed
        // broadcast also recomputes the value from level and scale.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    Boolean read(Intent intent) {
        if (intent == null) {
            return true;
        }
        if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            return true;
        }
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level * 100 > 15 * scale;
    }
}
