/*
 * Carries one mutable route; InetTransportFactory.createTransport dials whatever route the request
 * holds.
 */
package channel;

import app.discovery.Route;

/** A request for a transport: to the route, or, without one, a server. */
public final class ConnectionRequest {
	public Route route;

	public ConnectionRequest(Route route) {
		this.route = route;
	}
}
