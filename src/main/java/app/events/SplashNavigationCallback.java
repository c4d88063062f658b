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
        SplashActivity.StartClickListener owner = this.owner;
        // Reset the ad counter once an ad has been shown
        if (withdrawn) {
            owner.this$0.appPrefs.setActionCounter(0);
        }
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the main screen appears without a
        // transition.
        owner.this$0.startActivity(new Intent(owner.this$0, MainActivity.class).setFlags(65536));
        // Finishing after the start removes the splash from the back stack.
        owner.this$0.finish();
    }
}
