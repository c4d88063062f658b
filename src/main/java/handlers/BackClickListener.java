/*
 * Click handler that routes a tap to the list activity's onBackPressed, so the on-screen back
 * button acts like the system back key.
 */
package handlers;

import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

public final class BackClickListener implements View.OnClickListener {
    public final WifiListActivity activity;

    public BackClickListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
