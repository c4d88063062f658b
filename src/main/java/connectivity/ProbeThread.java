package connectivity;

import discovery.DiscoveryManager2;

/** The probe's thread: idles until interrupted. */
public final class ProbeThread extends Thread {
	public final DeviceProbe probe;
	public final DiscoveryManager2 owner;
	public final VerificationState state;

	public ProbeThread(DeviceProbe probe, DiscoveryManager2 owner, VerificationState state) {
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
				Thread.sleep(60000);
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
