// Stands in for the ad SDK's result payload: delivers itself on the callback thread.
package app.media;

public interface ResultPayload {
    void deliver();
}
