// Stands in for the ad SDK's flag definitions and their loading.
package app.media;

import java.util.Map;

public final class Flags {
    /** A flag with the value it has until one is loaded. */
    public static class Flag<T> {
        public final T defaultValue;

        public Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /** Matches no URL until a pattern is loaded. */
    public static final StringFlag GMS_ASSET_URL_PATTERN = new StringFlag("");
    public static final BooleanFlag DISPLAY_CUTOUT_ENABLED = new BooleanFlag(false);

    /** Loads the given flag values into the registry. */
    public static void init(Map<Flag<?>, ?> source) {
        FlagRegistry.instance.values.putAll(source);
    }
}
