// Stands in for two of the ad SDK's listener interfaces, in one type.
package app.media;

public interface ResultListener {
    void trigger();

    void handle();
}
