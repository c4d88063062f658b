/*
 * Click handler that finishes the given main activity and then dismisses the given dialog on any
 * click, so the activity close is requested before the dialog goes.
 */
package app.events;

import android.app.Dialog;
import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.MainActivity;

public final class FinishAndDismissListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public FinishAndDismissListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
