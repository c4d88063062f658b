/*
 * Opens a Thrift binary connection to one service of a remote device and returns the generated
 * client cast to the requested interface. request picks the route, builds a client transport
 * carrying the local device and a fresh random id, stamps it with the local services hash, opens
 * it and hands it to the factory; the open transport stays in a field until close.
 */
package common;

import app.discovery.Device;
import app.discovery.Route;
import thrift.TSocket;
import transport.TWhisperLinkTransport;
import util.DeviceUtil;
import thrift.TTransportException;
import thrift.TBinaryProtocol;
import thrift.TServiceClient;
import thrift.TServiceClientFactory;

/**
 * A connection to a service of another device over its "inet" route: request opens it with the
 * connection header naming the service and answers the service's interface; close closes it.
 */
public final class ServiceConnection<A, B extends TServiceClient> {
	public final Device device;
	public final String sid;
	public final Class<A> api;
	public final TServiceClientFactory<B> factory;
	public TWhisperLinkTransport transport;

	public ServiceConnection(Device device, String sid, Class<A> api, TServiceClientFactory<B> factory) {
		this.device = device;
		this.sid = sid;
		this.api = api;
		this.factory = factory;
	}

	public A request(ConnectionOption option) {
		// The option wins only with key "FILTERED_CHANNELS" and a non-null route; any other
		// option, or none, falls back to the device's "inet" route, and a device without routes
		// gives null.
		Route route = option != null && "FILTERED_CHANNELS".equals(option.key) && option.value != null ? option.value
				: device.routes == null ? null : device.routes.get("inet");
		if (route == null) {
			throw new TTransportException(1, "No route to " + DeviceUtil.describe(device));
		}
		// IPv4 is preferred; IPv6 is used only when no IPv4 address is set.
		String host = route.ipv4 != null ? route.ipv4 : route.ipv6;
		transport = TWhisperLinkTransport.client(new TSocket(host, route.unsecurePort, 10000), sid,
				DeviceUtil.getLocalDevice(), "inet", java.util.UUID.randomUUID().toString());
		// The peer looks this device's services up by their hash before it asks for them again.
		discovery.RegistrarClient registrar = service.PlatformManager.getInstance().getRegistrar();
		transport.deviceId = discovery.DeviceRegistry.computeServicesHash(registrar.getLocalServices());
		transport.open();
		B client = factory.create(new TBinaryProtocol(transport));
		return ((handler.ServiceClient) client).as(api);
	}

	public void close() {
		// A second call finds the transport already null and does nothing.
		if (transport != null) {
			transport.close();
			transport = null;
		}
	}
}
