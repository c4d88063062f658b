/*
 * Builds the probe first and hands it to the verifier, which queues the devices it cannot reach on
 * that probe; started is read by DiscoveryManager without a lock.
 */
package connectivity;

import discovery.DiscoveryManager;

/** Checks that known devices stay reachable: a probe and a verifier, each with its thread. */
public final class ConnectivityVerifier {
	public volatile boolean started;
	public final DeviceProbe deviceProbe;
	public final DeviceVerifier deviceVerifier;

	public ConnectivityVerifier(DiscoveryManager owner) {
		deviceProbe = new DeviceProbe(owner);
		deviceVerifier = new DeviceVerifier(owner, deviceProbe);
	}
}
