/*
 * Runnable for the end of a search. It changes views, so it must run on the Android UI thread.
 */
package handlers;

import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

/** Ends the searching state; with no TV found, the empty state shows. */
public final class SearchTimeoutTask implements Runnable {
    public final WifiListActivity activity;

    public SearchTimeoutTask(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchingLayout.setVisibility(View.GONE);
        // The empty layout appears only if the adapter holds no items at that moment, so TVs
        // already found keep the list showing.
        if (activity.adapter.getItemCount() == 0) {
            activity.noDeviceLayout.setVisibility(View.VISIBLE);
        }
    }
}
