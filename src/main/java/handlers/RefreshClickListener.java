/*
 * Click handler for the refresh button; it restarts discovery on the list activity.
 */
package handlers;

import android.view.View;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

/** Searches again, when the phone is online. */
public final class RefreshClickListener implements View.OnClickListener {
    public final WifiListActivity activity;

    public RefreshClickListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no connection the tap is ignored, and this handler shows the user nothing.
        if (ConnectionRegistry.isConnected(activity)) {
            activity.startDiscovery();
        }
    }
}
