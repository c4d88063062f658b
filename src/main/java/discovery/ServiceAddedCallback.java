/*
 * Connection callback that, once a discovery listener connection opens, reports the stored device,
 * description and sid through serviceAdded; connection failures are only logged. The connected
 * object must be a DiscoveryProtocol.DiscoveryListener or the cast throws.
 */
package discovery;

import util.ConnectionCallbacks;
import util.Log2;
import thrift.TException;
import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DiscoveryProtocol;

/**
 * Notifies a discovery listener that a service was added.
 */
public final class ServiceAddedCallback implements ConnectionCallbacks.Callback {
	public final Device device;
	public final Description description;
	public final String sid;

	@Override
	public void onError(int code) {
		Log2.error("RegistrarService", "Failed to connect to service added callback: " + code, null);
	}

	@Override
	public void onConnected(Object discoveryListener) throws TException {
			((DiscoveryProtocol.DiscoveryListener) discoveryListener).serviceAdded(device, description, sid);
	}

	public ServiceAddedCallback(Device d, Description sd, String sid) {
		device = d;
		description = sd;
		this.sid = sid;
	}
}
