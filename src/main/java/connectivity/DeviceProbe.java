/*
 * Holds the probe thread's shared state: the queue of devices to check again, guarded by locking
 * the probe object itself, plus its state and its thread.
 */
package connectivity;

import java.util.LinkedHashSet;
import java.util.Set;

import discovery.DiscoveryManager;

/** Second check of the devices the verifier could not reach (ProbeThread). */
public final class DeviceProbe {
	public static final long JOIN_TIMEOUT = 2000;
	public static final long SHUTDOWN_TIMEOUT = 2000;

	public final DiscoveryManager owner;
	public final VerificationState state = new VerificationState(null);
	/**
	 * Insertion order is kept, and items with the same uuid and channel collapse into one.
	 */
	public final Set<VerifiedDevice> pendingDevices = new LinkedHashSet<VerifiedDevice>();
	public final util.ServiceExecutor executor = new util.ServiceExecutor("DeviceProbe");
	public Thread thread;

	public DeviceProbe(DiscoveryManager owner) {
		this.owner = owner;
	}
}
