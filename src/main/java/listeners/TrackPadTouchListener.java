package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

/**
 * Turns touches on the trackpad into the TV's pointer: one finger moves it, two fingers scroll,
 * a short tap that hardly moved clicks.
 */
public final class TrackPadTouchListener implements View.OnTouchListener {
    public enum TrackPadState { IDLE, MOVING, SCROLLING }

    public static final long TAP_MILLIS = 200;
    public static final float TAP_SLOP = 10f;

    public final WifiRetmoteActivity activity;

    public TrackPadTouchListener(WifiRetmoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final WifiRetmoteActivity a = activity;
        if (a.mouseControl == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                a.startTouchX = a.lastTouchX = event.getX();
                a.startTouchY = a.lastTouchY = event.getY();
                a.lastClickTime = event.getEventTime();
                a.isTrackingTouch = true;
                a.isScrolling = false;
                a.trackPadState = TrackPadState.IDLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                a.isScrolling = true;
                a.trackPadState = TrackPadState.SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!a.isTrackingTouch) {
                    break;
                }
                float dx = event.getX() - a.lastTouchX;
                float dy = event.getY() - a.lastTouchY;
                a.lastTouchX = event.getX();
                a.lastTouchY = event.getY();
                if (a.isScrolling) {
                    a.mouseControl.scroll(dx, dy);
                } else {
                    a.trackPadState = TrackPadState.MOVING;
                    a.mouseControl.move(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!a.isScrolling && event.getEventTime() - a.lastClickTime < TAP_MILLIS
                        && Math.abs(event.getX() - a.startTouchX) < TAP_SLOP
                        && Math.abs(event.getY() - a.startTouchY) < TAP_SLOP) {
                    a.mouseControl.click();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                a.startTouchX = Float.NaN;
                a.startTouchY = Float.NaN;
                a.isTrackingTouch = false;
                a.isScrolling = false;
                a.trackPadState = TrackPadState.IDLE;
                break;
            default:
                break;
        }
        return true;
    }
}
