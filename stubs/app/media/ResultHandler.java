// Stands in for the ad SDK's result handler.
package app.media;

public interface ResultHandler {
    void onResult(Object result);
}
