/*
 * Ad callback for the splash start button: after the ad flow it zeroes the action counter if the
 * flag is true, then opens the main activity without animation.
 */
package app.events;

import android.content.Intent;

import app.ads.AdManager;

import com.beldenix.lg.universal.tv.remote.control.MainActivity;
import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

public final class SplashNavigationCallback implements AdManager.AdCallback {

    public final SplashActivity.StartClickListener owner;

    public SplashNavigationCallback(SplashActivity.StartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFinished(boolean withdrawn) {
        // Reset the ad counter once an ad has been shown
        if (withdrawn) {
            owner.activity.appPrefs.setActionCounter(0);
        }
        owner.activity.startActivity(
                new Intent(owner.activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        // Finishing the splash keeps it off the back stack, so Back from the main screen skips it.
        owner.activity.finish();
    }
}
