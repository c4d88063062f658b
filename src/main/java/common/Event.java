package common;

/** A network change: which of the bt, inet and cloud channels are available. */
public class Event {
	public final boolean b;
	public final boolean c;
	public final boolean d;

	public Event(boolean bt, boolean inet, boolean cloud) {
		this.b = bt;
		this.c = inet;
		this.d = cloud;
	}

	/** Availability of one channel; an unknown channel is unavailable. */
	public boolean isAvailable(String channel) {
		return "cloud".equals(channel) ? d : "inet".equals(channel) ? c : "bt".equals(channel) && b;
	}

	@Override
	public String toString() {
		return "Event(bt=" + b + ", inet=" + c + ", cloud=" + d + ")";
	}
}
