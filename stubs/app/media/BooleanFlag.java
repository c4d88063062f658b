// Stands in for the ad SDK's boolean flag.
package app.media;

public final class BooleanFlag extends Flags.Flag<Boolean> {
    public BooleanFlag(Boolean defaultValue) {
        super(defaultValue);
    }
}
