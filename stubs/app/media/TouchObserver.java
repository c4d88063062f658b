// Stands in for the ad SDK's touch observer of an ad frame.
package app.media;

import android.view.MotionEvent;

public interface TouchObserver {
    void handleTouch(MotionEvent event);
}
