// Stands in for the ad SDK's flag-loading task: the values TaskRunner hands to Flags.init.
package app.media;

import java.util.Map;

public final class FlagInitTask {
    public final Map<Flags.Flag<?>, ?> source;

    public FlagInitTask(Map<Flags.Flag<?>, ?> source) {
        this.source = source;
    }
}
