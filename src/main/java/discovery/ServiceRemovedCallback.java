/*
 * Holds one removed service's device, description and channel until a connection to a discovery
 * listener is ready. onConnected then casts the listener and hands the three stored values to
 * serviceRemoved, while a failed connection is only logged.
 */
package discovery;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DiscoveryProtocol;
import util.ConnectionCallbacks;
import thrift.TException;

/** Notifies a discovery listener that a service was removed. */
public final class ServiceRemovedCallback implements ConnectionCallbacks.Callback {
	public final Device device;
	public final Description description;
	public final String channel;

	public ServiceRemovedCallback(Device device, Description description, String channel) {
		this.device = device;
		this.description = description;
		this.channel = channel;
	}

	/**
	 * The cast throws ClassCastException if the connected object is not a DiscoveryListener.
	 */
	@Override
	public void onConnected(Object discoveryListener) throws TException {
		((DiscoveryProtocol.DiscoveryListener) discoveryListener).serviceRemoved(device, description, channel);
	}

	@Override
	public void onError(int code) {
		// Only logs the code; this method does not report the failure anywhere else.
		util.Log2.error("RegistrarService", "Failed to connect to service removed callback: " + code, null);
	}
}
