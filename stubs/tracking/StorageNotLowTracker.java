// Stands in for WorkManager's StorageNotLowTracker: false after a storage-low broadcast until
// storage is okay again.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class StorageNotLowTracker extends BroadcastTracker<Boolean> {
    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    Boolean read(Intent intent) {
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }
}
