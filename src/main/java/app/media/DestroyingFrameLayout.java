/*
 * Full-size wrapper around one child view. It reports every touch passing through to an observer
 * without consuming it, and destroys DestroyableView children when all views are removed.
 */
package app.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class DestroyingFrameLayout extends FrameLayout {

    public final TouchObserver touchListener;

    public DestroyingFrameLayout(Context context, View child, TouchObserver touchListener) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(child);
        this.touchListener = touchListener;
    }

    @Override
    public void removeAllViews() {
        List<DestroyableView> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null && v instanceof DestroyableView) {
                children.add((DestroyableView) v);
            }
        }
        // Children are collected first and destroyed only after removal, because
        // super.removeAllViews() empties the child list the loop reads.
        super.removeAllViews();
        for (int i = 0, size = children.size(); i < size; i++) {
            children.get(i).destroy();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchListener.handleTouch(ev);
        // Returning false lets the event continue on to the children.
        return false;
    }
}
