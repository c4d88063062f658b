package connectivity;

import discovery.DiscoveryManager2;

/** The verifier's thread: idles until interrupted. */
public final class VerifierThread extends Thread {
	public final DeviceVerifier verifier;
	public final DeviceProbe source;
	public final VerificationState state;
	public final DiscoveryManager2 owner;

	public VerifierThread(DeviceVerifier verifier, DeviceProbe source, VerificationState state, DiscoveryManager2 owner) {
		super("DeviceVerifier");
		setDaemon(true);
		this.verifier = verifier;
		this.source = source;
		this.state = state;
		this.owner = owner;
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
