// Stands in for the ad SDK's state tracker.
package app.media;

public interface StateTracker {
    void update();
}
