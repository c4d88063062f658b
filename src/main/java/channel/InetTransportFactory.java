package channel;

import java.net.InetSocketAddress;

import thrift.TServerTransport;
import app.discovery.Route;
import platform.NetworkEvent;
import thrift.TSocket;
import thrift.TTransport;
import thrift.TTransportException;
import thrift.TServerSocket;

/**
 * The "inet" external channel: TCP, its server bound to the host and port the settings name (port 0
 * takes a free one). Routes carry the host as ipv4 and the bound port as unsecurePort.
 */
public final class InetTransportFactory implements TransportFactory {
	public final String host;
	public final int port;
	/** Port of the latest server transport, -1 before one exists. */
	public volatile int boundPort = -1;

	public InetTransportFactory(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String getScheme() {
		return "inet";
	}

	@Override
	public TServerTransport getServerTransport() {
		TServerSocket server = new TServerSocket(new InetSocketAddress(host, port));
		// Volatile and written here so that another thread calling getDefaultRoute sees the latest
		// server's port; each call replaces the previous value.
		boundPort = server.getPort();
		return server;
	}

	/** No secure server: secure routes come from the secure-route feature. */
	@Override
	public TServerTransport getListenTransport() {
		return null;
	}

	@Override
	public Route getDefaultRoute() {
		// Before any server transport exists there is no port to advertise, so the route is null.
		if (boundPort < 0) {
			return null;
		}
		Route route = new Route();
		route.ipv4 = host;
		route.setUnsecurePort(boundPort);
		return route;
	}

	@Override
	public TTransport createTransport(ConnectionRequest request) {
		Route route = request.route;
		// ipv4 wins when it is set; otherwise ipv6 is used with the same unsecurePort. The third
		// argument is the connect timeout, 10000 ms.
		String address = route.ipv4 != null ? route.ipv4 : route.ipv6;
		return new TSocket(address, route.unsecurePort, 10000);
	}

	@Override
	public TTransport newTransport(ConnectionRequest request) {
		return createTransport(request);
	}

	@Override
	public String describeTransport(TServerTransport serverTransport, boolean listen) {
		// listen is not used. A TServerSocket gives its own port, and anything else falls back to
		// the configured port.
		return "inet://" + host + ":" + (serverTransport instanceof TServerSocket ? ((TServerSocket) serverTransport).getPort() : port);
	}

	@Override
	public Route findRoute(String connectionInfo, TTransport transport) {
		// The transport is not consulted; the route comes only from the string.
		return parseRoute(connectionInfo);
	}

	@Override
	public String formatRoute(Route route) {
		return "inet://" + route.ipv4 + ":" + route.unsecurePort;
	}

	@Override
	public ChannelConfig getConfig() {
		ChannelConfig config = new ChannelConfig();
		config.settings.put(ChannelConfig.Key.DATA_CHANNEL, false);
		// Builds a fresh config on each call; DATA_CHANNEL false makes this factory sort after any
		// factory with DATA_CHANNEL true.
		config.settings.put(ChannelConfig.Key.DATA_CHANNEL_RELIABILITY, true);
		return config;
	}

	@Override
	public String getConnectionInfo(TTransport transport) throws TTransportException {
		return "inet://" + host + ":" + boundPort;
	}

	@Override
	public boolean isReliable() {
		return true;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public void onEvent(NetworkEvent event) {
		util.Log2.debug("InetTransportFactory", "onEvent " + event, null);
	}

	@Override
	public Route parseRoute(String connectionInfo) throws TTransportException {
		java.net.URI uri = java.net.URI.create(connectionInfo);
		if (!getScheme().equals(uri.getScheme())) {
			throw new TTransportException("Not an inet route: " + connectionInfo);
		}
		Route route = new Route();
		route.ipv4 = uri.getHost();
		route.setUnsecurePort(uri.getPort());
		return route;
	}

	@Override
	public void start() {
		util.Log2.debug("InetTransportFactory", "started on " + host, null);
	}

	@Override
	public void stop() {
		util.Log2.debug("InetTransportFactory", "stopped", null);
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException when another is not a ConfigSource.
		return getConfig().compareTo(((ConfigSource) another).getConfig());
	}
}
