// Stands in for the ad SDK's string flag.
package app.media;

public final class StringFlag extends Flags.Flag<String> {
    public StringFlag(String defaultValue) {
        super(defaultValue);
    }
}
