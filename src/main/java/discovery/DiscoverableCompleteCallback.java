package discovery;

import util.ConnectionCallbacks;
import util.Log2;
import thrift.TException;
import app.discovery.DiscoveryProtocol;

/**
 * Callback implementation of searchComplete event
 */
public final class DiscoverableCompleteCallback implements ConnectionCallbacks.Callback {
	public final DiscoveryTarget target;

	@Override
	public void onError(int code) {
		// Connection failures are only logged and never retried.
		Log2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + code, null);
	}

	/**
	 * Sends searchComplete with the target's label. The object received must be a
	 * DiscoveryProtocol.DiscoveryListener, or the cast fails.
	 */
	@Override
	public void onConnected(Object discoveryListener) throws TException {
			((DiscoveryProtocol.DiscoveryListener) discoveryListener).searchComplete(target.getServiceType());
	}

	public DiscoverableCompleteCallback(DiscoveryTarget target) {
		this.target = target;
	}
}
