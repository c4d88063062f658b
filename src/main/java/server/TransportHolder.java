/*
 * A per-thread slot for the transport of the call being served; each thread sees only the value it
 * set itself.
 */
package server;

import transport.Transport;

/** The transport of the incoming call the current thread is serving. */
public final class TransportHolder {
	public static final ThreadLocal<Transport> CURRENT = new ThreadLocal<Transport>();
}
