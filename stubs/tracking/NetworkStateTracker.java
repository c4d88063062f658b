// Stands in for WorkManager's NetworkStateTracker: true while a network is connected.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStateTracker extends BroadcastTracker<Boolean> {
    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    IntentFilter filter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    Boolean read(Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // WorkManager's gives a NetworkState (also validated, metered, not roaming); this gives
        // only connected.
        return info != null && info.isConnected();
    }
}
