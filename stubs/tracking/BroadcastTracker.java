// Stands in for WorkManager's BroadcastReceiverConstraintTracker: a value read from broadcasts.
package tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastTracker<T> extends ConstraintTracker<T> {
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(read(intent));
        }
    };

    BroadcastTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    abstract IntentFilter filter();

    /** The value a broadcast (or the sticky one, null if none) gives. */
    abstract T read(Intent intent);

    @Override
    public T getValue() {
        // Reads the sticky broadcast on every call; WorkManager's tracker answers its last tracked
        // state instead.
        return read(appContext.registerReceiver(null, filter()));
    }

    @Override
    public void startTracking() {
        setValue(read(appContext.registerReceiver(receiver, filter())));
    }

    @Override
    public void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
