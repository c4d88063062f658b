// Stands in for the ad SDK's destroyable object.
package app.media;

public interface Destroyable {
    void destroy();
}
