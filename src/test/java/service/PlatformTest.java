/*
 * Tests the platform that the app's start brings up under Robolectric. It covers its services and
 * router, registration through the registrar, routing by sid over the router's socket, launching a
 * declared app on demand, its database, service exchange, router recovery, network loss and stop.
 * setUp opens a registrar client over the inet channel and binds test.echo in process, and
 * tearDown unbinds it. connect reaches a sid as another device would, through the router's real
 * port. The platform is shared, so tests that close its router socket or stop it change the state
 * that later tests see.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.RegistrarApi;
import app.discovery.RegistrarApiClient;
import thrift.TBinaryProtocol;
import channel.InternalChannel;
import discovery.ThreadPoolServiceRouter;
import exceptions.ServerException;
import handler.ServiceClient;
import handler.ServiceProcessor;
import thrift.TSocket;
import transport.TWhisperLinkTransport;
import transport.Transport;
import util.DeviceUtil;
import transport.TWhisperLinkServerTransport;
import thrift.TServerTransport;
import thrift.TServerSocket;

/** The platform on one device, as the app's start brings it up. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/** A service for the tests: answers each text with the text and "!". */
	public interface Echo {
		String echo(String text);
	}

	PlatformManager platform;
	RegistrarApi registrar;

	@Before
	public void setUp() {
		platform = PlatformManager.getInstance();
		Transport toRegistrar = platform.getChannel(DeviceUtil.createDefaultDescription(), "inet")
				.openChannel(DeviceUtil.REGISTRAR_SID, 0);
		toRegistrar.open();
		registrar = new RegistrarApiClient(new TBinaryProtocol(toRegistrar)).registrar();
		// Bound on the in-process channel only. Tests make it reachable through the router by
		// registering the sid with updateService.
		InternalChannel.bind("test.echo", new ServiceProcessor(Echo.class, (Echo) text -> text + "!"));
	}

	@After
	public void tearDown() {
		InternalChannel.unbind("test.echo");
	}

	int routerPort() {
		ThreadPoolServiceRouter router = platform.routers.get(0);
		// The port of the first router, read through the wrapping transport from the server socket
		// beneath it. It changes when the router replaces a failed socket.
		return ((TServerSocket) ((TWhisperLinkServerTransport) router.serverTransport).inner).getPort();
	}

	static Device otherDevice() {
		Device device = new Device();
		// A fixed uuid, shared by every test that adds this device to the registry.
		device.uuid = "other-device";
		device.friendlyName = "Other";
		return device;
	}

	Echo connect(String sid) {
		// Connects as other-device with connection id c1, so the call comes through the router
		// from outside. The tests expect ServerException here when the router refuses the sid.
		TWhisperLinkTransport link = TWhisperLinkTransport.client(new TSocket("127.0.0.1", routerPort(), 10000), sid,
				otherDevice(), "inet", "c1");
		link.open();
		return new ServiceClient(new TBinaryProtocol(link)).as(Echo.class);
	}

	@Test
	public void appStartBringsUpTheRegisteredSystemServicesAndARouterOnLoopbackLoggingNoBug() throws Exception {
		assertTrue(platform.started);
		// Three system services and one router are what the app's start registers.
		assertEquals(3, platform.systemServices.services.size());
		assertEquals(1, platform.routers.size());
		try (Socket socket = new Socket("127.0.0.1", routerPort())) {
			assertTrue(socket.isConnected());
		}
		// The registrar's alias is the app's package name.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), registrar.readAlias(DeviceUtil.REGISTRAR_SID));
		// Every log line written since the start is scanned for that message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertTrue(item.msg, !item.msg.contains("should never reach here"));
		}
	}

	@Test
	public void aServiceRegisteredThroughTheRegistrarIsFoundReachedAndDeregistered() {
		Description echo = new Description("test.echo", 0, (short) 1);
		registrar.updateService(echo, Arrays.asList("memory"));

		// A frequency of exactly 1 shows that updateService did not list the service twice.
		assertEquals(1, Collections.frequency(registrar.getServicesOf(DeviceUtil.getLocalDevice()), echo));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), registrar.readAlias("test.echo"));
		assertEquals("hello!", connect("test.echo").echo("hello"));

		// addService takes the service off the local device, as the check below confirms.
		registrar.addService(echo);
		assertTrue(!registrar.getServicesOf(DeviceUtil.getLocalDevice()).contains(echo));
	}

	@Test
	public void aServiceRegisteredOnTheCacheChannelAndOnInetIsReachedThroughTheCacheChannel() {
		registrar.updateService(new Description("test.echo", 0, (short) 1), Arrays.asList("cache", "inet"));
		// The reply comes from the handler bound in setUp, so the router reaches it through cache
		// even though inet is also listed.
		assertEquals("cached!", connect("test.echo").echo("cached"));
	}

	@Test
	public void removingADataExporterThatWasNeverTaggedLeavesTheTaggedOne() {
		Description tagged = new Description("test.exporter", 0, (short) 1);
		registrar.setServiceTags(tagged, Arrays.asList("test.provider"));
		registrar.removeDataExporter(new Description("test.untagged", 0, (short) 1));
		// Removing a sid that was never tagged must leave the provider's entry pointing at the
		// tagged description.
		assertEquals(tagged, discovery.RegistrarStore.getInstance().exporterByProvider.get("test.provider"));
	}

	@Test
	public void theRouterAnswers404ForAnUnknownSidAndForALocalOnlyService() {
		// test.echo is added only as a local service, never through updateService, so the router
		// refuses it just as it refuses an unknown sid.
		platform.getRegistrar().addLocalService(new Description("test.echo", 2, (short) 1));
		for (String sid : new String[] { "test.unknown", "test.echo" }) {
			try {
				connect(sid);
				fail(sid);
			} catch (ServerException e) {
				assertEquals(404, e.code);
			}
		}
	}

	@Test
	public void aConnectionForADeclaredStoppedServiceLaunchesTheAppAndWaitsForItToRegister() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final String sid = "test.launched";
		core.ServiceDeclaration declared = new core.ServiceDeclaration();
		declared.context = app;
		declared.packageName = app.getPackageName();
		declared.serviceId = sid;
		// Declares the sid as belonging to this app without registering it, so a connection to it
		// has to start the app first.
		platform.getRegistrar().whisperServices.put(sid, new app.cytebex.ServiceDescription(declared));
		final Intent[] launched = new Intent[1];
		InternalChannel.bind(sid, new ServiceProcessor(Echo.class, (Echo) text -> text + "?"));
		// Acts as the launched app. It polls every 20 ms, up to 300 times, for a started activity,
		// then registers the sid that the pending connect is waiting for.
		Thread declaredApp = new Thread(() -> {
			for (int i = 0; i < 300 && launched[0] == null; i++) {
				launched[0] = Shadows.shadowOf(app).getNextStartedActivity();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
			// Registers even if no launch was seen, so the connect does not hang. The assertions
			// below then report the missing launch.
			registrar.updateService(new Description(sid, 0, (short) 1), Arrays.asList("memory"));
		});
		declaredApp.start();
		try {
			assertEquals("up?", connect(sid).echo("up"));
		} finally {
			// Joined before unbinding, so the thread's registration has finished.
			declaredApp.join();
			InternalChannel.unbind(sid);
		}
		assertNotNull(launched[0]);
		// The launch must use the app's own launcher intent.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launched[0].getComponent());
	}

	@Test
	public void theAuthRecordDatabaseIsOpenWithItsTable() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("knownDeviceData.db");
		assertTrue(file.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Looks for the table name in sqlite_master, passing it as a query parameter.
		try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "deviceAuthRecords" })) {
			assertEquals(1, cursor.getCount());
		} finally {
			db.close();
		}
	}

	@Test
	public void aNewDeviceWithAStoredServicesHashGetsTheStoredServices() {
		List<Description> services = Arrays.asList(new Description("peer.echo", 0, (short) 1));
		// Stores the list so that its hash is known. The task below is given that same hash and
		// runs on this thread, and the device has no route, so the only source of its services is
		// what was stored.
		discovery.DeviceRegistry.putServices(null, services);
		Device other = otherDevice();
		platform.getRegistrar().discoveryManager.new ServiceExchangeTask(other, platform.transports.get("mdns"),
				discovery.DeviceRegistry.computeServicesHash(services), "inet").run();
		assertEquals(services, registrar.getServicesOf(other));
	}

	@Test
	public void aRouterWhoseServerSocketFailsServesAgainOnANewOne() throws Exception {
		registrar.updateService(new Description("test.echo", 0, (short) 1), Arrays.asList("memory"));
		ThreadPoolServiceRouter router = platform.routers.get(0);
		TServerTransport failed = router.serverTransport;
		((TWhisperLinkServerTransport) failed).inner.close();
		// Waits up to 200 × 50 ms, 10 s in all, for a new transport and for the router to be
		// running again.
		for (int i = 0; i < 200 && (router.serverTransport == failed || router.stopped.get()); i++) {
			Thread.sleep(50);
		}
		assertTrue(router.serverTransport != failed);
		// A call through the new port shows that the router serves again.
		assertEquals("again!", connect("test.echo").echo("again"));
	}

	@Test
	public void aLostNetworkMarksTheMdnsExplorerUnavailableAndItsDevicesLost() {
		discovery.MdnsExplorer mdns = (discovery.MdnsExplorer) platform.transports.get("mdns");
		Device other = otherDevice();
		app.discovery.Route route = new app.discovery.Route();
		route.ipv4 = "127.0.0.1";
		// A loopback inet route gives the found device an address.
		other.putRoute("inet", route);
		platform.getRegistrar().discoveryManager.deviceFound(mdns, other);
		assertTrue(uuids(registrar.findDevices(null)).contains(other.uuid));

		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the broadcast reaches the platform once the main looper is
		// idled, before the checks run.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!mdns.available);
		assertTrue(!uuids(registrar.findDevices(null)).contains(other.uuid));
	}

	static List<String> uuids(List<Device> devices) {
		List<String> uuids = new ArrayList<String>();
		for (Device device : devices) {
			uuids.add(device.uuid);
		}
		return uuids;
	}

	@Test
	public void stoppingThePlatformClosesTheRouters() throws Exception {
		int port = routerPort();
		// Stops through AndroidPlatformEnvironment rather than the manager, then checks both the
		// started flag and the port.
		AndroidPlatformEnvironment.stop();
		assertTrue(!platform.started);
		// A ConnectException shows that nothing listens on the router's old port.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			fail("still listening");
		} catch (ConnectException expected) {
			// closed
		}
	}
}
