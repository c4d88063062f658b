/*
 * Observer fed a Boolean flag about the TV connection, which it acts on only to close the screen.
 */
package listeners;

import androidx.lifecycle.Observer;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

/** The remote screen's connection observer: once the TV is gone, the screen closes. */
public final class ConnectionLostObserver implements Observer<Boolean> {
    public final WifiRetmoteActivity activity;

    public ConnectionLostObserver(WifiRetmoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean disconnected) {
        // Boolean.TRUE.equals treats null and false alike, so only an explicit true calls finish.
        if (Boolean.TRUE.equals(disconnected)) {
            activity.finish();
        }
    }
}
