/*
 * Click handler that routes a tap to the remote activity's onBackPressed, so the on-screen back
 * button acts like the system back key.
 */
package listeners;

import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final WifiRetmoteActivity activity;

    public BackButtonListener(WifiRetmoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
