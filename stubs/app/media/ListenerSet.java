// Stands in for the ad SDK's holder of one event listener and two notify listeners.
package app.media;

public final class ListenerSet {
    public interface Event {
        void onEvent();
    }

    public interface Notify {
        void onNotify();
    }

    final Event primary;
    final Notify secondary;
    final Notify tertiary;

    public ListenerSet(Event primary, Notify secondary, Notify tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public Event primary() {
        return primary;
    }

    public Notify secondary() {
        return secondary;
    }

    public Notify tertiary() {
        return tertiary;
    }
}
