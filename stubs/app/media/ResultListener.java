// Stands in for two of the ad SDK's listener interfaces merged by R8.
package app.media;

public interface ResultListener {
    void trigger();

    void handle();
}
