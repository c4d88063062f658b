package connectivity;

import discovery.DiscoveryManager2;

/** The verifier's thread: waits on the verifier for work until interrupted. */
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
				synchronized (verifier) {
					verifier.wait();
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
