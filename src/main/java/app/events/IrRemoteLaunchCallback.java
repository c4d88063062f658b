/*
 * Ad callback that opens the IR remote screen from the main activity once the ad flow ends,
 * zeroing the stored action counter first when the flag is true; the screen opens either way.
 */
package app.events;

import android.content.Intent;

import app.ads.AdManager;

import com.beldenix.lg.universal.tv.remote.control.MainActivity;
import com.beldenix.lg.universal.tv.remote.control.irremote.IRRemoteActivity;

public final class IrRemoteLaunchCallback implements AdManager.AdCallback {

    public final MainActivity activity;

    public IrRemoteLaunchCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onAdFinished(boolean withdrawn) {
        // Reset the ad counter once an ad has been shown
        if (withdrawn) {
            activity.appPrefs.setActionCounter(0);
        }
        activity.startActivity(new Intent(activity, IRRemoteActivity.class));
    }
}
