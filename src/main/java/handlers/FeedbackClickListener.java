/*
 * Click handler that opens the feedback dialog through FeedbackHelper, passing the list activity
 * to showFeedbackDialog.
 */
package handlers;

import android.view.View;

import app.core.FeedbackHelper;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

public final class FeedbackClickListener implements View.OnClickListener {
    public final WifiListActivity activity;

    public FeedbackClickListener(WifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackHelper.showFeedbackDialog(activity);
    }
}
