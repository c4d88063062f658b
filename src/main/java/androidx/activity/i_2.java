package androidx.activity;

/** Explorer id of a channel. */
public final class i_2 {
	public static String b(String channel) {
		if ("inet".equals(channel)) {
			return "mdns";
		}
		if ("cloud".equals(channel)) {
			return "tcomm";
		}
		return channel;
	}
}
