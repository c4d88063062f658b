package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.discovery.Description;
import app.discovery.Device;
import service.PlatformManager;

/** Rules of the discovery platform on one device, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryManagerTest {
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
		Device display = device("display", "cds-1", 5);
		registrar.discoveryManager.deviceFound2(mdns, display);
		registrar.discoveryManager.serviceAdded(mdns, new Description("cast.screen", 0, (short) 1), display);

		Device found = device("found", "CDS-1", 1);
		assertTrue(registrar.discoveryManager.deviceFound2(mdns, found));
		assertEquals("cast.screen", registrar.getServicesOf(found).get(0).sid);
	}

	@Test
	public void aSubscriberAnsweringFalseIsCalledThreeTimes() throws Exception {
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		registrar.callbackRegistrar.subscribe(Collections.singletonMap("ServiceId", "none.here"),
				TwoDevicesTest.callback(PeerDevice.registrar(platform), "subscriber", TwoDevicesTest.subscriber(heard, false)));
		TwoDevicesTest.await(() -> heard.size() >= 3);
		Thread.sleep(300);
		assertEquals(3, heard.size());
	}
}
