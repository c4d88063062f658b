/*
 * Loops until interrupted: drains the verifier's queue under its lock, tests each item with a TCP
 * connect, stores a fresh state in the verifier's results and passes failed items to the probe's
 * queue. reachable is also used by ProbeThread for its second try.
 */
package connectivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.discovery.Route;
import discovery.DiscoveryManager;

/**
 * The verifier's thread: takes the devices listed for checking, tries each over its route and
 * records the result; the unreachable ones go to the probe, which decides whether they are lost.
 */
public final class VerifierThread extends Thread {
	/** How long a connection to a device may take before it counts as unreachable. */
	public static int connectTimeoutMillis = 2000;

	public final DeviceVerifier verifier;
	public final DeviceProbe source;
	public final VerificationState state;
	public final DiscoveryManager owner;

	public VerifierThread(DeviceVerifier verifier, DeviceProbe source, VerificationState state, DiscoveryManager owner) {
		super("DeviceVerifier");
		setDaemon(true);
		this.verifier = verifier;
		this.source = source;
		this.state = state;
		this.owner = owner;
	}

	/** Whether the device answers on its route of the channel; only inet routes can be tried. */
	static boolean reachable(VerifiedDevice device) {
		// A missing route, or any channel but "inet", counts as reachable, so such items never go
		// to the probe.
		Route route = device.device.routes == null ? null : device.device.routes.get(device.channel);
		if (route == null || !"inet".equals(device.channel)) {
			return true;
		}
		String host = route.ipv4 != null ? route.ipv4 : route.ipv6;
		try (Socket socket = new Socket()) {
			// Only opening a TCP connection to route.unsecurePort within connectTimeoutMillis is
			// tested; try-with-resources closes the socket at once.
			socket.connect(new InetSocketAddress(host, route.unsecurePort), connectTimeoutMillis);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				List<VerifiedDevice> work;
				synchronized (verifier) {
					work = new ArrayList<VerifiedDevice>(verifier.pendingDevices);
					verifier.pendingDevices.clear();
				}
				if (work.isEmpty()) {
					// Sleeps outside the lock, which the platform's stop holds while it waits for
					// this thread to end.
					Thread.sleep(200);
				}
				for (VerifiedDevice device : work) {
					VerificationState result = new VerificationState(device.channel);
					result.setState(reachable(device) ? 1 : 0);
					// The results lock and the probe lock are taken one after the other, never
					// nested, so this thread holds at most one of them at a time.
					synchronized (verifier) {
						// A later check of the same uuid and channel replaces the earlier state.
						verifier.results.put(device, result);
					}
					if (result.state == 0) {
						synchronized (source) {
							source.pendingDevices.add(device);
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
