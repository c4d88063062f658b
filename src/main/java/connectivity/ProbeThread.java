/*
 * Runs until interrupted, draining the probe's queue under the probe lock and working on the copy
 * without it. Each device is checked again with VerifierThread.reachable, and one still
 * unreachable is reported through DiscoveryManager.deviceLost to every explorer whose service type
 * equals its channel.
 */
package connectivity;

import java.util.ArrayList;
import java.util.List;

import discovery.DiscoveryManager;
import discovery.DiscoveryTarget;

/**
 * The probe's thread: tries once more each device the verifier could not reach, and reports the
 * ones still unreachable lost to every explorer of their channel.
 */
public final class ProbeThread extends Thread {
	public final DeviceProbe probe;
	public final DiscoveryManager owner;
	public final VerificationState state;

	public ProbeThread(DeviceProbe probe, DiscoveryManager owner, VerificationState state) {
		super("DeviceProbe");
		setDaemon(true);
		this.probe = probe;
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				List<VerifiedDevice> work;
				synchronized (probe) {
					// Copy and clear happen in one locked step, so a device queued meanwhile waits
					// for the next pass instead of being lost.
					work = new ArrayList<VerifiedDevice>(probe.pendingDevices);
					probe.pendingDevices.clear();
				}
				if (work.isEmpty()) {
					// Sleeps outside the lock, which the platform's stop holds while it waits for
					// this thread to end.
					Thread.sleep(200);
				}
				for (VerifiedDevice device : work) {
					if (!VerifierThread.reachable(device)) {
						for (DiscoveryTarget explorer : owner.getExplorersOfType(device.channel)) {
							owner.deviceLost(explorer, device.device);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
