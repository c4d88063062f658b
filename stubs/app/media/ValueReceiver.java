// Stands in for the ad SDK's value receiver.
package app.media;

public interface ValueReceiver {
    void receive(Object value);
}
