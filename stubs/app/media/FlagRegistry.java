// Stands in for the ad SDK's flag registry: holds loaded values, else each flag's default.
package app.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Values values = new Values();

    public boolean read(BooleanFlag flag) {
        return values.get(flag);
    }

    public static final class Values {
        final Map<Flags.Flag<?>, Object> loaded = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(Flags.Flag<T> flag) {
            Object value = loaded.get(flag);
            return value != null ? (T) value : flag.defaultValue;
        }

        public void putAll(Map<Flags.Flag<?>, ?> source) {
            loaded.putAll(source);
        }
    }
}
