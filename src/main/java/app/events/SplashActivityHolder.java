package app.events;

import com.beldenix.lg.universal.tv.remote.control.SplashActivity;

import d8.d_2;

/**
 * Only keeps the splash activity; declares no behaviour of its own.
 */
public final class SplashActivityHolder implements d_2 {

    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }
}
