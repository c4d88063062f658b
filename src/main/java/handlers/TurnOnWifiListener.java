/*
 * Click handler that opens the system Wi-Fi settings screen and then dismisses the no-internet
 * dialog.
 */
package handlers;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

public final class TurnOnWifiListener implements View.OnClickListener {
    public final WifiListActivity activity;

    public TurnOnWifiListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        // The dialog is dismissed right after the settings activity starts, so it is gone when the
        // user comes back.
        activity.noInternetDialog.dismiss();
    }
}
