// Stands in for the ad SDK's client singletons; only the flag reader is used.
package app.media;

public final class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    public final FlagRegistry flagReader = FlagRegistry.instance;
}
