/*
 * Immutable snapshot of three availability flags, which isAvailable also exposes by channel name.
 */
package platform;

/** A network change: which of the bt, inet and cloud channels are available. */
public final class NetworkEvent {
	public final boolean bt;
	public final boolean inet;
	public final boolean cloud;

	public NetworkEvent(boolean bt, boolean inet, boolean cloud) {
		this.bt = bt;
		this.inet = inet;
		this.cloud = cloud;
	}

	/** Availability of one channel; an unknown channel is unavailable. */
	public boolean isAvailable(String channel) {
		// Names are compared exactly and case-sensitively. For example, "inet" returns inet, while
		// "Inet" or null returns false.
		return "cloud".equals(channel) ? cloud : "inet".equals(channel) ? inet : "bt".equals(channel) && bt;
	}

	@Override
	public String toString() {
		return "NetworkEvent(bt=" + bt + ", inet=" + inet + ", cloud=" + cloud + ")";
	}
}
