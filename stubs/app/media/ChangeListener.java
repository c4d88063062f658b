// Stands in for the ad SDK's change listener.
package app.media;

public interface ChangeListener {
    void onChanged(boolean changed);
}
