/*
 * Interprets touch events on the trackpad view as pointer commands for the activity's
 * mouseControl, keeping all gesture state in fields of the activity rather than in the listener. A
 * down records the start point and time. Each move sends the delta since the previous event: as a
 * move, or as a scroll once a second finger has landed. A release first checks for a tap, then
 * everything resets.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

/**
 * Turns touches on the trackpad into the TV's pointer: one finger moves it, two fingers scroll,
 * a short tap that hardly moved clicks.
 */
public final class TrackPadTouchListener implements View.OnTouchListener {
    /**
     * Gesture state written to the activity: IDLE after a down or a release, MOVING once a
     * one-finger move is sent, and SCROLLING from the second finger on.
     */
    public enum TrackPadState { IDLE, MOVING, SCROLLING }

    /**
     * A tap is a release within 200 ms of the down and less than 10 px from the start point on
     * each axis.
     */
    public static final long TAP_MILLIS = 200;
    public static final float TAP_SLOP = 10f;

    public final WifiRetmoteActivity activity;

    public TrackPadTouchListener(WifiRetmoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Without a mouse control the event is not consumed, so the view handles it normally.
        if (activity.mouseControl == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.startTouchX = activity.lastTouchX = event.getX();
                activity.startTouchY = activity.lastTouchY = event.getY();
                activity.lastClickTime = event.getEventTime();
                activity.isTrackingTouch = true;
                activity.isScrolling = false;
                activity.trackPadState = TrackPadState.IDLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Once a second finger lands, the rest of the gesture scrolls and can no longer
                // count as a tap.
                activity.isScrolling = true;
                activity.trackPadState = TrackPadState.SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!activity.isTrackingTouch) {
                    break;
                }
                // Deltas are relative to the previous event, not the start. For example, moving
                // from x=100 to 115 and then to 120 sends 15, then 5.
                float dx = event.getX() - activity.lastTouchX;
                float dy = event.getY() - activity.lastTouchY;
                activity.lastTouchX = event.getX();
                activity.lastTouchY = event.getY();
                if (activity.isScrolling) {
                    activity.mouseControl.scroll(dx, dy);
                } else {
                    activity.trackPadState = TrackPadState.MOVING;
                    activity.mouseControl.move(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tap example: a down at (50,50) and an up 120 ms later at (55,52) clicks. An up
                // at (65,50), or one after 250 ms, does not click.
                if (!activity.isScrolling && event.getEventTime() - activity.lastClickTime < TAP_MILLIS
                        && Math.abs(event.getX() - activity.startTouchX) < TAP_SLOP
                        && Math.abs(event.getY() - activity.startTouchY) < TAP_SLOP) {
                    activity.mouseControl.click();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Shared by up and cancel. Tracking stops and the start point becomes NaN, so
                // stray move events before the next down are ignored.
                activity.startTouchX = Float.NaN;
                activity.startTouchY = Float.NaN;
                activity.isTrackingTouch = false;
                activity.isScrolling = false;
                activity.trackPadState = TrackPadState.IDLE;
                break;
            default:
                break;
        }
        return true;
    }
}
