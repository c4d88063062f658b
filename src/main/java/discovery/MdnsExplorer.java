/*
 * Advertising and searching are each a flag plus live JmDNS state. begin and cancelSearch set the
 * advertising flag, finish and release set the searching flag, and onStatusChanged and reset
 * replay the flags. One JmDNS instance carries both the record and the listener; it is made lazily
 * and discarded by stop or by a port change in reset. The hashes map, locked on itself, decides
 * which resolved records start a service exchange and which devices reset exchanges with again.
 * attach must run before advertising or resolving, because text and the callbacks use the manager.
 */
package discovery;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import app.discovery.Device;
import app.discovery.RegistrarApi;
import app.discovery.Route;
import util.DeviceUtil;
import util.Log2;
import util.ThreadUtils;

/**
 * The "mdns" explorer of the "inet" channel: advertises this device as a DNS-SD record (its uuid,
 * name, inet port and services hash) and browses for the records of other devices, on the
 * interface of the address it is given (a setting). A found device, or one whose services hash
 * changed, gets a service exchange; a record that goes away reports the device lost. While the
 * channel is unavailable the explorer is closed and the devices it reached are reported lost.
 */
public final class MdnsExplorer extends BaseDiscoveryTarget implements ServiceListener {
	/**
	 * This DNS-SD type is both advertised and browsed, and records under it are named by device
	 * uuid.
	 */
	public static final String TYPE = "_wlink._tcp.local.";

	public final String host;
	public DiscoveryManager manager;
	public RegistrarApi registrar;
	/**
	 * onStatusChanged reads and writes this outside the instance lock, while begin and finish read
	 * it under the lock.
	 */
	public volatile boolean available = true;
	boolean advertising;
	/**
	 * Both flags record the wanted state and survive unavailability and stop, so they can be
	 * replayed when the channel returns.
	 */
	boolean searching;
	JmDNS jmdns;
	ServiceInfo record;
	/** Last services hash seen per device uuid. */
	final Map<String, String> hashes = new HashMap<String, String>();

	public MdnsExplorer(String host) {
		this.host = host;
	}

	@Override
	public String getServiceName() {
		return "mdns";
	}

	@Override
	public String getServiceType() {
		return "inet";
	}

	@Override
	public void attach(DiscoveryListener listener, RegistrarApi discoveryService) {
		manager = (DiscoveryManager) listener;
		registrar = discoveryService;
	}

	/**
	 * Made on first call, bound to the address that host resolves to and named after the local
	 * uuid; every caller holds the instance lock.
	 */
	JmDNS jmdns() throws IOException {
		if (jmdns == null) {
			jmdns = JmDNS.create(InetAddress.getByName(host), "wlink-" + DeviceUtil.getLocalUuid());
		}
		return jmdns;
	}

	/** Becomes discoverable. */
	@Override
	public synchronized void begin() {
		// The flag is set before the early return so that a begin made while unavailable is
		// replayed later; a begin while a record is registered does nothing.
		advertising = true;
		if (!available || record != null) {
			return;
		}
		Device local = DeviceUtil.getLocalDevice();
		Route route = local.routes == null ? null : local.routes.get("inet");
		if (route == null) {
			throw new IllegalStateException("No inet route to advertise");
		}
		try {
			// The record is named by the local uuid and uses the inet route's unsecure port,
			// weight and priority 0, and text() as its properties.
			record = ServiceInfo.create(TYPE, local.uuid, route.unsecurePort, 0, 0, text());
			jmdns().registerService(record);
		} catch (IOException e) {
			// Clearing the record lets a later begin retry instead of returning early.
			record = null;
			throw new IllegalStateException("Cannot advertise on " + host, e);
		}
	}

	/** Stops being discoverable. */
	@Override
	public synchronized void cancelSearch() {
		advertising = false;
		// After stop, jmdns is null and there is nothing to unregister.
		if (record != null && jmdns != null) {
			jmdns.unregisterService(record);
		}
		record = null;
	}

	/** Starts searching. */
	@Override
	public synchronized void finish() {
		searching = true;
		if (!available) {
			return;
		}
		try {
			// Removing first keeps a single registration when finish runs again, from reset or on
			// regaining availability.
			jmdns().removeServiceListener(TYPE, this);
			// The jmdns() call above guarantees that the field is set here.
			jmdns.addServiceListener(TYPE, this);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot search on " + host, e);
		}
	}

	/** Stops searching; the endpoint discovery service hears that this explorer's search is complete. */
	@Override
	public void release() {
		// The lock is released before the completion notice, so the callback runs without holding
		// the explorer.
		synchronized (this) {
			searching = false;
			if (jmdns != null) {
				jmdns.removeServiceListener(TYPE, this);
			}
		}
		if (manager != null) {
			manager.registrar.callbackRegistrar.onSearchComplete(getServiceName());
		}
	}

	/**
	 * Re-announces the record with this device's current services hash (a new record where the
	 * router's port changed), and swaps services at once with the devices this explorer found, since
	 * a record's update can be missed.
	 */
	@Override
	public void reset() {
		synchronized (this) {
			// The advertised port is compared with the inet route's current unsecure port; for
			// example, a record on 4000 with the route now on 4001 is replaced, while an equal
			// port only refreshes the text.
			if (record != null && record.getPort() != DeviceUtil.getLocalDevice().routes.get("inet").unsecurePort) {
				// on a new JmDNS: the old one has the old record in its cache and would rename the new one
				try {
					jmdns.close();
				} catch (IOException e) {
					Log2.warn("MdnsExplorer", "Closing mdns failed", e);
				}
				jmdns = null;
				record = null;
				// begin and finish re-enter this lock. begin registers a record with the new port
				// on a fresh JmDNS, and finish reattaches the listener lost with the closed
				// instance.
				begin();
				if (searching) {
					finish();
				}
			} else if (record != null) {
				record.setText(text());
			}
		}
		List<String> found;
		// The keys are copied under the lock so the exchanges start without holding it.
		synchronized (hashes) {
			found = new ArrayList<String>(hashes.keySet());
		}
		for (String uuid : found) {
			Device device = DeviceUtil.findDevice(uuid);
			if (device != null) {
				// Devices unknown to DeviceUtil are skipped; no hash is passed, unlike
				// serviceResolved, which passes the hash it saw.
				ThreadUtils.runInBackground("MdnsExplorer_SvcExchng", manager.new ServiceExchangeTask(device, this, null, "inet"));
			}
		}
	}

	/**
	 * Peers read the same keys in serviceResolved: "n" for the friendly name and "h" for the hash
	 * of this device's local services.
	 */
	Map<String, String> text() {
		Map<String, String> text = new HashMap<String, String>();
		text.put("n", DeviceUtil.friendlyName);
		text.put("h", DeviceRegistry.computeServicesHash(manager.registrar.getLocalServices()));
		return text;
	}

	@Override
	public void onStatusChanged(StateChange state) {
		boolean wasAvailable = available;
		available = state.available;
		// Only transitions act, so a repeated status does nothing; stop runs outside the lock, and
		// a return to available replays both flags.
		if (!state.available && wasAvailable) {
			stop();
		} else if (state.available && !wasAvailable) {
			synchronized (this) {
				if (advertising) {
					begin();
				}
				if (searching) {
					finish();
				}
			}
		}
	}

	/** Closes the explorer and reports the devices reached over inet lost. */
	@Override
	public void stop() {
		JmDNS closing;
		synchronized (this) {
			// The instance is swapped out under the lock and closed outside it; the flags are
			// kept, so a return to available restarts both.
			closing = jmdns;
			jmdns = null;
			record = null;
		}
		synchronized (hashes) {
			// With the hashes cleared, every device seen again counts as new and gets an exchange.
			hashes.clear();
		}
		if (closing != null) {
			try {
				closing.close();
			} catch (IOException e) {
				Log2.warn("MdnsExplorer", "Closing mdns failed", e);
			}
		}
		if (manager != null) {
			DiscoveryUtil.handleLostDevices(this, manager, registrar);
		}
	}

	@Override
	public void serviceAdded(ServiceEvent event) {
		// This asks JmDNS to resolve the record, waiting up to 1000 ms; the result arrives through
		// serviceResolved.
		event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1000);
	}

	@Override
	public void serviceRemoved(ServiceEvent event) {
		synchronized (hashes) {
			// Forgetting the hash makes a returning device get a fresh exchange.
			hashes.remove(event.getName());
		}
		// Record names are uuids, so the name finds the device; the local device is never reported
		// lost.
		Device device = DeviceUtil.findDevice(event.getName());
		if (device != null && !DeviceUtil.isLocalDevice(device)) {
			manager.deviceLost(this, device);
		}
	}

	@Override
	public void serviceResolved(ServiceEvent event) {
		ServiceInfo info = event.getInfo();
		Inet4Address[] addresses = info.getInet4Addresses();
		String hash = info.getPropertyString("h");
		// Records with no IPv4 address, no "h" property or this device's own uuid are ignored.
		if (addresses.length == 0 || hash == null || DeviceUtil.getLocalUuid().equals(info.getName())) {
			return;
		}
		Device device = new Device();
		device.uuid = info.getName();
		device.friendlyName = info.getPropertyString("n");
		Route route = new Route();
		// Only the first IPv4 address becomes the route.
		route.ipv4 = addresses[0].getHostAddress();
		route.setUnsecurePort(info.getPort());
		device.putRoute("inet", route);
		synchronized (hashes) {
			// put returns the previous hash: a first sighting gives null and starts an exchange,
			// the same hash again returns here, and a change from h1 to h2 starts an exchange with
			// h2.
			if (hash.equals(hashes.put(device.uuid, hash))) {
				return;
			}
		}
		Log2.info("MdnsExplorer", "Found " + DeviceUtil.describe(device) + " services hash " + hash, null);
		ThreadUtils.runInBackground("MdnsExplorer_SvcExchng", manager.new ServiceExchangeTask(device, this, hash, "inet"));
	}
}
