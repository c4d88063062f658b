/*
 * Provides route tokens and secured transports; getToken may fail with a transport exception.
 */
package transport;

import thrift.TTransportException;

/** The optional feature that secures routes: tokens and secure transports. */
public interface RouteAuthTokenProvider {
	String getToken() throws TTransportException;

	Transport createTransport();

	/** The server transport a secure router accepts on. */
	TWhisperLinkServerTransport getServerTransport();
}
