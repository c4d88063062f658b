package a4;

/** An external transport factory under the short names service/* calls. */
public interface j_2 extends channel.TransportFactory {
	default String C() {
		return getScheme();
	}

	default void d(d4.f_2 event) {
		onEvent(event);
	}

	default androidx.activity.result.d_2 i() {
		return getServerTransport();
	}

	default androidx.activity.result.d_2 p() {
		return getListenTransport();
	}
}
