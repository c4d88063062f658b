// Stands in for the ad SDK's client singletons; only the flag reader and the JS engine settings are
// used.
package app.media;

public final class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    public final FlagRegistry flagReader = FlagRegistry.instance;
    public final JsEngineSettings jsEngineSettings = new JsEngineSettings();
}
