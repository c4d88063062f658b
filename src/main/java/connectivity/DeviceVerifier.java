/*
 * Holds the verifier thread's queue, its results and the thread itself; both VerifierThread and
 * DiscoveryManager lock this object around every read or change of the queue or the results.
 * toVerifiedDevices turns devices into the per-route items the thread works on.
 */
package connectivity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.discovery.Device;
import app.discovery.Route;
import discovery.DiscoveryManager;

/** Checks the listed devices over their routes (VerifierThread); results by device and channel. */
public final class DeviceVerifier {
	public static final long JOIN_TIMEOUT = 2000;
	public static final long SHUTDOWN_TIMEOUT = 2000;

	public final DiscoveryManager owner;
	public final DeviceProbe source;
	public final VerificationState state = new VerificationState(null);
	public final Set<VerifiedDevice> pendingDevices = new LinkedHashSet<VerifiedDevice>();
	/** Keyed by VerifiedDevice; raw, as DiscoveryManager reads only the values. */
	public final Map results = new HashMap();
	public final util.ServiceExecutor executor = new util.ServiceExecutor("DeviceVerifier");
	public Thread thread;

	public DeviceVerifier(DiscoveryManager owner, DeviceProbe source) {
		this.owner = owner;
		this.source = source;
	}

	/** One entry per device and route channel. */
	public Set<VerifiedDevice> toVerifiedDevices(List<Device> devices) {
		Set<VerifiedDevice> verified = new LinkedHashSet<VerifiedDevice>();
		for (Device device : devices) {
			// A device with no routes adds nothing. Example: one device with routes "inet" and one
			// other key gives two items; listing the same device twice still gives two, as items
			// match by uuid and channel.
			if (device.routes != null) {
				for (Map.Entry<String, Route> route : device.routes.entrySet()) {
					verified.add(new VerifiedDevice(device, route.getKey()));
				}
			}
		}
		return verified;
	}
}
