/*
 * Each implementation serves one scheme; InetTransportFactory is the "inet" one, and its
 * getListenTransport returns null. Clients get transports from createTransport or newTransport,
 * given a ConnectionRequest. Routes are converted to and from connection-info strings by
 * parseRoute, findRoute and formatRoute. InetTransportFactory's compareTo ranks factories by their
 * ChannelConfig.
 */
package channel;

import thrift.TServerTransport;
import app.discovery.Route;
import platform.NetworkEvent;
import thrift.TTransport;
import thrift.TTransportException;

/** Makes the transports of one external channel (its scheme) and describes their routes. */
public interface TransportFactory extends ConfigSource {
	String describeTransport(TServerTransport serverTransport, boolean listen);

	Route findRoute(String connectionInfo, TTransport transport);

	String formatRoute(Route route);

	String getConnectionInfo(TTransport transport) throws TTransportException;

	Route getDefaultRoute();

	/** The secure server transport. */
	TServerTransport getListenTransport();

	String getScheme();

	/** The plain server transport. */
	TServerTransport getServerTransport();

	boolean isReliable();

	boolean isSecure();

	TTransport newTransport(ConnectionRequest request);

	void onEvent(NetworkEvent event);

	Route parseRoute(String connectionInfo) throws TTransportException;

	void start();

	void stop();

	TTransport createTransport(ConnectionRequest request);

	int compareTo(Object another);
}
