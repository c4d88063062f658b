// Stands in for the ad SDK's precondition checks.
package util;

import java.util.Objects;

/**
 * Null check via Objects.requireNonNull.
 */
public final class Checks {
    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
