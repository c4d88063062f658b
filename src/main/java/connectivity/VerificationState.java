/*
 * A mutable state number stamped with its creation time; staleness counts from creation, not from
 * the last setState.
 */
package connectivity;

/** Where the check of one device (or of the whole component) stands, and on which channel. */
public final class VerificationState {
	public volatile int state;
	public final String channel;
	public final long created = System.currentTimeMillis();
	/** Results older than this are stale. */
	public static long maxAgeMillis = 60000;

	public VerificationState(String channel) {
		this.channel = channel;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isStale() {
		// Example: with the default 60000, a state created 61000 ms ago is stale.
		return System.currentTimeMillis() - created > maxAgeMillis;
	}
}
