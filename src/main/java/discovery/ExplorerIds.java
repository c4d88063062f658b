/*
 * Maps inet to mdns and cloud to tcomm; any other channel, null included, passes through
 * unchanged.
 */
package discovery;

/** Explorer id of a channel. */
public final class ExplorerIds {
	public static String ofChannel(String channel) {
		if ("inet".equals(channel)) {
			return "mdns";
		}
		if ("cloud".equals(channel)) {
			return "tcomm";
		}
		return channel;
	}
}
