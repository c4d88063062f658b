/*
 * Click handler for the input dialog's OK button; it consumes the selectedInput that
 * SourceItemClickListener recorded.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.ExternalInputInfo;
import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

/** Switches the TV to the chosen input and closes the dialog. */
public final class SourceOkClickListener implements View.OnClickListener {
    public final WifiRetmoteActivity activity;
    public final Dialog dialog;

    public SourceOkClickListener(WifiRetmoteActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Sends the switch only if an input was tapped and the activity has an
        // externalInputControl. Otherwise OK just closes the dialog.
        if (activity.selectedInput != null && activity.externalInputControl != null) {
            ExternalInputInfo input = new ExternalInputInfo();
            // Only the id is set on the ExternalInputInfo, and the null listener means the result
            // of setExternalInput is not observed.
            input.setId(activity.selectedInput);
            activity.externalInputControl.setExternalInput(input, null);
        }
        dialog.dismiss();
    }
}
