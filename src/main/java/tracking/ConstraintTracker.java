package tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A base class for objects that track system state to determine the status of constraints.
 *
 * @param <T> The type of the current state value
 */
public abstract class ConstraintTracker<T> {

    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    public final Context appContext;
    public final Object lock = new Object();
    public final TaskExecutor taskExecutor;
    /**
     * Being a set, adding the same listener twice has no effect; notification follows insertion
     * order.
     */
    public final LinkedHashSet<ConstraintListener<T>> listeners = new LinkedHashSet<>();
    public T value;

    public ConstraintTracker(
            Context context,
            TaskExecutor taskExecutor) {
        // Keeps the application context so a shorter-lived context passed in is not retained.
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    /**
     * @return The current value of the constraint tracked by this class
     */
    public abstract T getValue();

    /**
     * Starts tracking the state needed to determine constraints
     */
    public abstract void startTracking();

    /**
     * Stops tracking the state needed to determine constraints
     */
    public abstract void stopTracking();

    /**
     * Unregisters a callback to use when the constraint tracked by this class changes.
     *
     * @param listener The constraint tracked by this class
     */
    public final void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when the last listener is removed; removing an unknown listener
            // changes nothing.
            if (listeners.remove(listener)) {
                if (listeners.isEmpty()) {
                    stopTracking();
                }
            }
        }
    }

    /**
     * If the state changed, set the new state and notify listeners
     */
    public final void setValue(final T newValue) {
        synchronized (lock) {
            // The reference check covers two nulls; equals is skipped when the current value is
            // null.
            if ((value != newValue) && (value == null || !value.equals(newValue))) {
                value = newValue;
                // The snapshot is taken under the lock, so listeners added or removed afterwards
                // do not affect this notification.
                final List<ConstraintListener<T>> listenersCopy =
                        new ArrayList<>(listeners);
                ((WorkManagerTaskExecutor) taskExecutor).mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ConstraintListener<T> listener : listenersCopy) {
                            listener.onConstraintChanged(value);
                        }
                    }
                });
            }
        }
    }
}
