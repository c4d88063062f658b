// Stands in for the ad SDK's client config flags.
package app.media;

public final class ConfigFlags {
    public static final BooleanFlag alternateHandlerEnabled = new BooleanFlag(false);
}
