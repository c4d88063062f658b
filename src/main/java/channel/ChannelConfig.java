/*
 * Ranks configs by their settings. Example: a config with DATA_CHANNEL true sorts before one with
 * it false, whatever their reliability settings; only when DATA_CHANNEL ties does
 * DATA_CHANNEL_RELIABILITY decide.
 */
package channel;

import java.util.EnumMap;
import java.util.Map;

/** What a transport factory offers; factories are ordered by it. */
public final class ChannelConfig implements Comparable<ChannelConfig> {
	public enum Key { DATA_CHANNEL, DATA_CHANNEL_RELIABILITY }

	public final Map<Key, Boolean> settings = new EnumMap<Key, Boolean>(Key.class);

	/** Compares the settings in key order; a set true setting ranks before false or unset. */
	@Override
	public int compareTo(ChannelConfig other) {
		for (Key key : Key.values()) {
			boolean mine = Boolean.TRUE.equals(settings.get(key));
			boolean theirs = Boolean.TRUE.equals(other.settings.get(key));
			if (mine != theirs) {
				return mine ? -1 : 1;
			}
		}
		return 0;
	}
}
