/*
 * Runs the app's platform in the test process and PeerDevice as a child JVM, both on loopback. It
 * checks what each learns of the other over mdns: service lists, listener events, router port
 * changes, endpoint subscriptions and loss of a stopped device. setUp starts the peer, waits for
 * its READY line, registers test.here and starts discovery, and returns only once the peer's
 * peer.echo is visible. Each test then writes commands to the peer's input and reads exactly one
 * reply line per command that prints. The static subscriber, callback and await helpers are shared
 * with DiscoveryManagerTest.
 */
package discovery;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.RegistrarApi;
import app.discovery.DiscoveryProtocol;
import thrift.TBinaryProtocol;
import channel.InternalChannel;
import service.PlatformManager;
import util.DeviceUtil;
import transport.TWhisperLinkServerTransport;
import thrift.TServerTransport;
import thrift.TServerSocket;
import thrift.TList;
import thrift.TMessage;
import thrift.TProcessor;
import thrift.TField;
import thrift.TProtocolUtil;

/**
 * The app's platform and a second device (PeerDevice, a plain Java process), both on 127.0.0.1,
 * finding each other through the "mdns" explorer.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoDevicesTest {
	/**
	 * Written from listener and callback threads, hence the synchronized list. The tests poll it
	 * with await.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	Process peer;
	BufferedReader fromPeer;
	PrintWriter toPeer;
	String peerUuid;
	PlatformManager platform;
	RegistrarApi registrar;

	/** Local listener: records "added SID" and "removed SID". */
	final DiscoveryProtocol.DiscoveryListener listener = new DiscoveryProtocol.DiscoveryListener() {
		public void discoveryComplete(String type) {
		}

		public void searchComplete(String type) {
		}

		public void serviceAdded(Device device, Description service, String explorer) {
			heard.add("added " + service.sid);
		}

		public void serviceRemoved(Device device, Description service, String explorer) {
			heard.add("removed " + service.sid);
		}
	};

	/**
	 * Subscriber of endpoint updates: records "servicesUpdate N" (N endpoints) and
	 * "refreshComplete", and gives the answer.
	 */
	static TProcessor subscriber(final List<String> heard, final boolean answer) {
		return new TProcessor() {
			public boolean process(TBinaryProtocol in, TBinaryProtocol out) {
				// Reads the whole argument struct, skipping every field, and takes the size of any
				// list field as the endpoint count. A call with no list counts 0.
				TMessage call = in.readMessageBegin();
				int endpoints = 0;
				in.readStructBegin();
				// Field type 0 ends the struct. Type 15 fields are read as lists, and their
				// elements are skipped one by one so the stream stays aligned.
				for (TField f = in.readFieldBegin(); f.type != 0; f = in.readFieldBegin()) {
					if (f.type == 15) {
						TList list = in.readListBegin();
						for (int i = 0; i < list.size; i++) {
							TProtocolUtil.skip(in, list.elemType);
						}
						// If several list fields came in, the last one's size would be kept.
						endpoints = list.size;
					} else {
						TProtocolUtil.skip(in, f.type);
					}
				}
				// Only servicesUpdate carries a count. Other calls, such as refreshComplete, are
				// recorded by name.
				heard.add(call.name.equals("servicesUpdate") ? "servicesUpdate " + endpoints : call.name);
				// The reply keeps the call's name and sequence id, with message type 2. It holds
				// one bool field with id 0 that carries the answer.
				out.writeMessageBegin(new TMessage(call.name, (byte) 2, call.seqid));
				out.writeStructBegin();
				out.writeFieldBegin(new TField((byte) 2, (short) 0));
				out.writeBool(answer);
				out.writeFieldEnd();
				out.writeFieldStop();
				out.writeStructEnd();
				// Flushed, so the caller gets the reply before process returns.
				out.transport.flush();
				return true;
			}
		};
	}

	@Before
	public void setUp() throws Exception {
		platform = PlatformManager.getInstance();
		registrar = PeerDevice.registrar(platform);
		// Surefire's class path is used when set, since it holds PeerDevice and its dependencies;
		// otherwise the class path of this JVM.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The child's stderr goes to a file, so stdout carries only the READY line and the command
		// replies.
		peer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, PeerDevice.class.getName())
				.redirectError(new File("target/peer-device.log")).start();
		fromPeer = new BufferedReader(new InputStreamReader(peer.getInputStream()));
		// Autoflush, so each println reaches the peer at once.
		toPeer = new PrintWriter(peer.getOutputStream(), true);
		// Blocks until the peer prints its first line. The assertion message shows whatever came
		// instead.
		String ready = fromPeer.readLine();
		assertTrue(ready, ready.startsWith("READY "));
		peerUuid = ready.substring(6);
		registrar.updateService(new Description("test.here", 0, (short) 1), Arrays.asList("memory"));
		PeerDevice.discoverAndSearch(registrar);
		// Discovery counts as running here only once the peer's own service is listed on this
		// side.
		await(() -> peerServices().contains("peer.echo"));
	}

	@After
	public void tearDown() throws Exception {
		// Closing stdin tells the peer to stop. It is killed if it has not exited within 20 s.
		toPeer.close();
		if (!peer.waitFor(20, TimeUnit.SECONDS)) {
			peer.destroyForcibly();
		}
	}

	List<String> peerServices() {
		List<String> sids = new ArrayList<String>();
		for (Device device : registrar.findDevices(null)) {
			if (device.uuid.equals(peerUuid)) {
				for (Description service : registrar.getServicesOf(device)) {
					sids.add(service.sid);
				}
			}
		}
		return sids;
	}

	/**
	 * Polls up to 300 times, 100 ms apart, about 30 s in all. It then checks once more so that a
	 * condition still false fails the test.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	static DeviceCallback callback(RegistrarApi registrar, String name, TProcessor processor) {
		// Creates the exporter on memory and binds the processor to its sid in this process, so
		// calls to the callback run the processor.
		DeviceCallback callback = registrar.createExporter(name, "memory", 0, (short) 1, 0);
		InternalChannel.bind(callback.callbackService.sid, processor);
		return callback;
	}

	@Test
	public void eachDeviceListsTheOtherWithItsServicesAndListenersHearLaterChanges() throws Exception {
		// Each poll sends list and reads exactly one line, so commands and replies stay paired.
		await(() -> {
			toPeer.println("list");
			String list = fromPeer.readLine();
			return list.contains(DeviceUtil.getLocalUuid() + "=") && list.contains("test.here,");
		});
		// The listener is registered only after the peer has seen this device, so it hears only
		// the changes that follow.
		registrar.notifyListener(callback(registrar, "listener", new DiscoveryProtocol.ServiceProcessor<>(listener)));

		// sids of this peer alone; the list left after the removal is one this app has not seen
		final String later = "later." + peerUuid;
		toPeer.println("add " + later);
		// When more.<uuid> is listed as well, both adds have reached this device.
		toPeer.println("add more." + peerUuid);
		await(() -> peerServices().contains("more." + peerUuid) && heard.contains("added " + later));
		toPeer.println("remove " + later);
		await(() -> !peerServices().contains(later) && heard.contains("removed " + later));
	}

	@Test
	public void afterARouterRestartAPeerResolvesTheRecordToTheRoutersNewPort() throws Exception {
		ThreadPoolServiceRouter router = platform.routers.get(0);
		// Closing the server socket beneath the router makes it replace its transport, and the
		// test waits for the field to change.
		TServerTransport failed = router.serverTransport;
		((TWhisperLinkServerTransport) failed).inner.close();
		await(() -> router.serverTransport != failed);
		String port = "" + ((TServerSocket) ((TWhisperLinkServerTransport) router.serverTransport).inner).getPort();
		// The peer may still resolve the old port, so it is asked again, one line per request,
		// until it reports the new one.
		await(() -> {
			toPeer.println("port " + DeviceUtil.getLocalUuid());
			return fromPeer.readLine().equals(port);
		});
	}

	@Test
	public void aSubscriptionGetsTheMatchingEndpointsAtOnceOnChangeAndRefreshCompleteAfterASearch() throws Exception {
		// a sid of this peer alone, so that no other device on the host offers it
		final String sid = "peer." + peerUuid;
		toPeer.println("add " + sid);
		await(() -> peerServices().contains(sid));
		EndpointDiscoveryService endpoints = platform.getRegistrar().callbackRegistrar;
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("ServiceId", sid);
		endpoints.subscribe(filter, callback(registrar, "subscriber", subscriber(heard, true)));
		// The single matching endpoint, the peer, arrives soon after the subscription.
		await(() -> heard.contains("servicesUpdate 1"));

		toPeer.println("remove " + sid);
		// After the removal, the newest entry must be an update with no endpoints.
		await(() -> heard.get(heard.size() - 1).equals("servicesUpdate 0"));

		// The search period is a static shared with the platform. It is shortened to 500 ms so the
		// timed search ends well within await's 30 s, then restored.
		int searchPeriod = EndpointDiscoveryService.searchPeriodMillis;
		EndpointDiscoveryService.searchPeriodMillis = 500;
		Map<String, String> search = new HashMap<String, String>(filter);
		search.put("TimedSearch", "true");
		// These keys make the second subscription a timed search over inet, which is expected to
		// end with refreshComplete.
		search.put("ActiveTransports", "inet");
		endpoints.subscribe(search, callback(registrar, "searcher", subscriber(heard, true)));
		await(() -> heard.contains("refreshComplete"));
		EndpointDiscoveryService.searchPeriodMillis = searchPeriod;
	}

	@Test
	public void aStoppedDeviceIsReportedLostByTheConnectivityVerifier() throws Exception {
		// The snapshot is taken while the peer is still known. setDevices hands it back after the
		// peer's process is gone, so the verifier has a device that no longer answers.
		List<Device> devices = registrar.findDevices(null);
		peer.destroyForcibly().waitFor();
		registrar.setDevices(devices);
		await(() -> peerServices().isEmpty());
	}
}
