/*
 * Click handler that dismisses the list activity's noInternetDialog. That field must be set
 * whenever this listener can fire.
 */
package handlers;

import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

public final class CloseDialogListener implements View.OnClickListener {
    public final WifiListActivity activity;

    public CloseDialogListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.noInternetDialog.dismiss();
    }
}
