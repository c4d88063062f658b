package transport;

import thrift.TServerTransport;

import app.discovery.Device;
import app.discovery.Route;

import channel.ChannelConfig;
import channel.ConfigSource;
import channel.ConnectionRequest;
import channel.TransportFactory;

import util.DeviceUtil;
import platform.NetworkEvent;
import util.Log2;

import common.StringUtil;


import java.net.URI;
import java.net.URISyntaxException;

import thrift.TTransport;
import thrift.TTransportException;

public final class UdpTransportFactory implements TransportFactory {

	public UdpTransportFactory() {
	}

	@Override
	public String describeTransport(TServerTransport serverTransport, boolean listen) {
		throw new UnsupportedOperationException("Operation not yet implemented");
	}

	@Override
	public Route findRoute(String connectionInfo, TTransport transport) {
		//Do nothing
		return null;
	}

	@Override
	public String formatRoute(Route route) {
		return null;
	}

	@Override
	public ChannelConfig getConfig() {
		ChannelConfig config = new ChannelConfig();
		//DataChannel or MessageChannel
		config.settings.put(ChannelConfig.Key.DATA_CHANNEL, true);
		//Reliability level
		config.settings.put(ChannelConfig.Key.DATA_CHANNEL_RELIABILITY, false);

		return config;
	}

	@Override
	public String getConnectionInfo(TTransport transport) throws TTransportException {

		String connectionInfo;
		// Only a UdpServer can be described, and its socket must already exist, so open must have
		// run first.
		if (!(transport instanceof UdpServer)) {
			throw new TTransportException("Unsupported class as param");
		}
		int localPort = ((UdpServer) transport).socket.getLocalPort();

		// DatagramSocket reports -1 as the local port of a closed socket.
		if (localPort == -1) {
			throw new TTransportException("Transport doesn't contain a valid port");
		}

		try {
			connectionInfo = new URI("udp", null, DeviceUtil.getLocalHost(), localPort, null, null, null).toString();
		} catch (URISyntaxException exception) {
			throw new TTransportException("Could not create a String connection info", exception);
		}
		return connectionInfo;
	}

	@Override
	public Route getDefaultRoute() {
		return null;
	}

	@Override
	public TServerTransport getListenTransport() {
		return null;
	}

	@Override
	public String getScheme() {
		return "udp";
	}

	@Override
	public TServerTransport getServerTransport() {
		return null;
	}

	@Override
	public boolean isReliable() {
		return false;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public TTransport newTransport(ConnectionRequest request) {
		return createTransport(request);
	}

	@Override
	public void onEvent(NetworkEvent event) {
		//Do nothing
	}

	@Override
	public Route parseRoute(String connectionInfo) throws TTransportException {
		if (StringUtil.isEmpty(connectionInfo)) {
			return null;
		}

		// URI.create throws IllegalArgumentException rather than TTransportException for a
		// malformed string.
		URI uri = URI.create(connectionInfo);

		if (!this.getScheme().equals(uri.getScheme())) {
			throw new TTransportException(
					"Communication channel id :" + uri.getScheme() + " is not supported by " + this);
		}

		String remoteHostDeviceIp = uri.getHost();

		Device remoteDevice = null;
		Route remoteDeviceRoute = null;

		// The host must belong to a known device with an "inet" route. That route is copied, with
		// the URI's port as its unsecure port and -1 as its secure port; otherwise the device is
		// reported unreachable.
		remoteDevice = DeviceUtil.findDeviceByAddress(remoteHostDeviceIp);

		if (remoteDevice != null && remoteDevice.routes != null && remoteDevice.routes.containsKey("inet")) {
			Route deviceRoute = remoteDevice.routes.get("inet");
			remoteDeviceRoute = new Route(deviceRoute);
			remoteDeviceRoute.setUnsecurePort(uri.getPort());
			remoteDeviceRoute.setSecurePort(-1);
		} else {
			throw new TTransportException(StringUtil.join("Device :", remoteHostDeviceIp, " is not reacheable"));
		}

		return remoteDeviceRoute;
	}

	@Override
	public void start() {
		Log2.debug("TUDPTransportFactory", "UDP Transport factory started", null);

	}

	@Override
	public void stop() {
		Log2.debug("TUDPTransportFactory", "UDP Transport factory stopped", null);

	}

	@Override
	public TTransport createTransport(ConnectionRequest request) {

		Route serverRoute = request.route;
		TTransport transport = null;
		String remoteHostDeviceIp = null;
		// No route means a listening server transport is built.
		if (null == serverRoute) {

			transport = new UdpServer();
		} else {

			remoteHostDeviceIp = serverRoute.ipv4;
			String remoteHostDeviceIpv6 = serverRoute.ipv6;

			// A route with neither address yields null. IPv4 is preferred when both addresses are
			// set, and the port is the route's unsecure port.
			if (StringUtil.isEmpty(remoteHostDeviceIp) && StringUtil.isEmpty(remoteHostDeviceIpv6)) {

				return null;
			}
			if (!StringUtil.isEmpty(remoteHostDeviceIp)) {

				transport = new UdpClient(remoteHostDeviceIp, serverRoute.unsecurePort);
			} else if (!StringUtil.isEmpty(remoteHostDeviceIpv6)) {

				transport = new UdpClient(remoteHostDeviceIpv6, serverRoute.unsecurePort);
			}

		}
		return transport;
	}

	@Override
	public int compareTo(Object another) {
		// another must be a ConfigSource, or the cast throws ClassCastException.
		return this.getConfig().compareTo(((ConfigSource) another).getConfig());
	}
}
