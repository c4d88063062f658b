package discovery;

import util.ConnectionCallbacks;
import util.Log2;
import app.discovery.DiscoveryProtocol;

/**
 * Notifies a discovery listener that discovery of the target completed.
 */
public final class DiscoverableStartCallback implements ConnectionCallbacks.Callback {
	public final DiscoveryTarget target;

	@Override
	public void onError(int code) {
		// Connection failures are only logged and never retried.
		Log2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + code, null);
	}

	/**
	 * Sends discoveryComplete with the target's label. The object received must be a
	 * DiscoveryProtocol.DiscoveryListener, or the cast fails.
	 */
	@Override
	public void onConnected(Object discoveryListener) {
		((DiscoveryProtocol.DiscoveryListener) discoveryListener).discoveryComplete(target.getServiceType());
	}

	public DiscoverableStartCallback(DiscoveryTarget target) {
		this.target = target;
	}
}
