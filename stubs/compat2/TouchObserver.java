// Stands in for the ad SDK's touch observer of an ad frame.
package compat2;

import android.view.MotionEvent;

public interface TouchObserver {
    void handleTouch(MotionEvent event);
}
