package a4;

import thrift.TServerTransport;

/** An external transport factory under the short names service/* calls. */
public interface j_2 extends channel.TransportFactory {
	default String C() {
		return getScheme();
	}

	default void d(d4.f_2 event) {
		onEvent(event);
	}

	default TServerTransport i() {
		return getServerTransport();
	}

	default TServerTransport p() {
		return getListenTransport();
	}
}
