/*
 * Exercises the discovery platform that the app starts. It covers how deviceFound merges devices
 * by cdsId, how endpoint subscriptions reach subscribers that answer false or drop their
 * connection, and how the callback connection cache behaves when removal meets a failed connect.
 * The tests reuse the subscriber processor and callback helper from TwoDevicesTest. All of them
 * share one PlatformManager and registrar, so subscriptions left by one test stay in place for the
 * next.
 */
package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.SyncRpc;
import channel.InternalChannel;
import service.PlatformManager;
import util.ConnectionCallbacks;
import thrift.TTransportException;
import thrift.TProcessor;

/** Rules of the discovery platform on one device, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryManagerTest {
	/**
	 * A shared singleton, so every test here works on the same running platform.
	 */
	final PlatformManager platform = PlatformManager.getInstance();
	final RegistrarClient registrar = platform.getRegistrar();

	static Device device(String uuid, String cdsId, int type) {
		Device device = new Device();
		device.uuid = uuid;
		device.cdsId = cdsId;
		device.setDeviceType(type);
		return device;
	}

	@Test
	public void aFoundDeviceTakesOverTheServicesOfTheDisplayWithItsCdsId() {
		DiscoveryTarget mdns = platform.transports.get("mdns");
		// The display is found first, with cdsId cds-1 and a service, so the later device has
		// something to take over.
		Device display = device("display", "cds-1", 5);
		registrar.discoveryManager.deviceFound(mdns, display);
		registrar.discoveryManager.serviceAdded(mdns, new Description("cast.screen", 0, (short) 1), display);

		// Same cdsId in other letter case, and a different type. The assertions show the match
		// ignores case and gives cast.screen to the new device.
		Device found = device("found", "CDS-1", 1);
		assertTrue(registrar.discoveryManager.deviceFound(mdns, found));
		assertEquals("cast.screen", registrar.getServicesOf(found).get(0).sid);
	}

	@Test
	public void aSubscriberAnsweringFalseIsCalledThreeTimes() throws Exception {
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		// No device offers this sid, so the subscriber only gets the updates that the subscription
		// itself produces.
		registrar.callbackRegistrar.subscribe(Collections.singletonMap("ServiceId", "none.here"),
				TwoDevicesTest.callback(PeerDevice.registrar(platform), "subscriber", TwoDevicesTest.subscriber(heard, false)));
		// Once three calls have arrived, the test waits another 300 ms to show that no fourth call
		// follows the false answers.
		TwoDevicesTest.await(() -> heard.size() >= 3);
		Thread.sleep(300);
		assertEquals(3, heard.size());
	}

	@Test
	public void aSubscriberThatClosesEachConnectionAfterAnsweringGetsEveryUpdate() throws Exception {
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		TProcessor answer = TwoDevicesTest.subscriber(heard, true);
		// answers each call, then closes the connection
		DeviceCallback callback = TwoDevicesTest.callback(PeerDevice.registrar(platform), "closer", (in, out) -> !answer.process(in, out));
		// Each pass subscribes again and expects exactly one more update, up to 3. Each update
		// therefore needs a fresh connection to the same callback.
		for (int i = 1; i <= 3; i++) {
			final int updates = i;
			registrar.callbackRegistrar.subscribe(Collections.singletonMap("ServiceId", "none.closer"), callback);
			TwoDevicesTest.await(() -> heard.size() == updates);
			// the host has closed the connection before the next update
			Thread.sleep(200);
		}
	}

	@Test
	public void aSubscriberFirstReachedOnASecondConnectIsClosedWhenItUnsubscribes() throws Exception {
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		TProcessor answer = TwoDevicesTest.subscriber(heard, true);
		// Records closed when the transport reports closure, then rethrows so the host still ends
		// the connection.
		TProcessor processor = (in, out) -> {
			try {
				return answer.process(in, out);
			} catch (TTransportException closed) {
				heard.add("closed");
				throw closed;
			}
		};
		DeviceCallback callback = registrar.createExporter("late", "memory", 0, (short) 1, 0);
		Map<String, String> filter = Collections.singletonMap("ServiceId", "none.late");
		// the callback's host comes up just after the first connect attempt failed
		PrintStream log = ShadowLog.stream;
		// Watches the log for the first retry and binds the processor only then. The first connect
		// attempt finds no host, and the retry succeeds.
		ShadowLog.stream = new PrintStream(System.out, true) {
			@Override
			public void println(String line) {
				if (line.contains("Retry= 1")) {
					InternalChannel.bind(callback.callbackService.sid, processor);
				}
				super.println(line);
			}
		};
		try {
			registrar.callbackRegistrar.subscribe(filter, callback);
			TwoDevicesTest.await(() -> heard.contains("servicesUpdate 0"));
		} finally {
			// The log stream is restored even if the wait fails.
			ShadowLog.stream = log;
		}
		// Unsubscribing must close the connection that was opened on the retry, and the wrapper
		// records that close as closed.
		registrar.callbackRegistrar.unsubscribe(new SearchFilter(filter), callback);
		TwoDevicesTest.await(() -> heard.contains("closed"));
	}

	@Test
	public void removingAllConnectionsWhileAConnectFailsAndDisconnectsEnds() throws Exception {
		// A separate cache, not the platform's, with SyncRpc as its only interface.
		CallbackConnectionCache cache = new CallbackConnectionCache(new Class<?>[] { SyncRpc.class });
		// The exporter's sid is never bound, so any connect to it fails.
		DeviceCallback unbound = registrar.createExporter("unbound", "memory", 0, (short) 1, 0);
		cache.addCallbackConnection(unbound, EndpointDiscoveryService.discoveryListener, SyncRpc.class);
		Thread remover = new Thread(cache::removeAllConnections);
		remover.setDaemon(true);
		// the remover gets the write lock first, then the worker whose connect failed asks for it
		cache.lock.readLock().lock();
		try {
			remover.start();
			// While the read lock is held, removeAllConnections can only wait in the lock's queue.
			// This wait confirms it is there before the failing connect starts.
			TwoDevicesTest.await(() -> cache.lock.hasQueuedThread(remover));
			cache.invokeCallback(unbound, new ConnectionCallbacks.Callback() {
				public void onConnected(Object proxy) {
				}

				public void onError(int error) {
				}
			});
			// A queue of two means the worker for the failed connect is now waiting behind the
			// remover.
			TwoDevicesTest.await(() -> cache.lock.getQueueLength() == 2);
		} finally {
			// Releasing the read lock lets both threads go on. If they block each other, the
			// remover is still alive after the 5 s join and the test fails.
			cache.lock.readLock().unlock();
		}
		remover.join(5000);
		assertTrue(!remover.isAlive());
	}
}
