// Stands in for the ad SDK's client registry; only the availability checker is used.
package app.media;

public final class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();

    public final GmsAvailability gmsAvailability = new GmsAvailability();
}
