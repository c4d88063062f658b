package a4;

/** An internal channel under the short name service/* calls. */
public interface k_2 extends channel.Channel {
	default String C() {
		return getChannelName();
	}
}
