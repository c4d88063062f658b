/*
 * Maps device uuid to DeviceEntry and offers locked lookups and service edits over it. The map is
 * seeded with the local device at construction, and nothing in this class removes an entry. Static
 * helpers filter services by access level, hash a service list and store a list under that hash.
 */
package discovery;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.discovery.Description;
import app.discovery.Device;
import container.ServiceRef;
import service.PlatformManager;
import service.ServiceBinder;
import storage.HashServicesProvider;
import util.DeviceUtil;

/** The known devices by uuid, this device first; callers lock the registry itself. */
public final class DeviceRegistry {
	public static final Comparator<Description> SERVICE_COMPARATOR = new Comparator<Description>() {
		@Override
		public int compare(Description a, Description b) {
			// String.valueOf turns a null sid into "null", so it sorts as that text instead of
			// throwing.
			return String.valueOf(a.sid).compareTo(String.valueOf(b.sid));
		}
	};

	public final Map<String, DeviceEntry> entries = new HashMap<String, DeviceEntry>();
	/** The same map as entries. */
	public final Map<String, DeviceEntry> devices = entries;

	public DeviceRegistry() {
		Device local = DeviceUtil.getLocalDevice();
		// The local device starts with no services and no explorers, and DeviceEntry still counts
		// it discoverable.
		entries.put(local.uuid, new DeviceEntry(local, null));
	}

	public synchronized Device getDevice(Map.Entry<String, DeviceEntry> entry) {
		return entry.getValue() == null ? null : entry.getValue().getDevice();
	}

	/** A fresh list of the device's services, or null for an unknown device. */
	public synchronized List<Description> getServices(String uuid) {
		DeviceEntry entry = entries.get(uuid);
		return entry == null ? null : entry.getServices();
	}

	public synchronized void addService(Description description, Device device) {
		DeviceEntry entry = entries.get(device.uuid);
		if (entry == null) {
			// A service for an unknown uuid creates an entry with no explorers, so that device is
			// not discoverable until an explorer reports it.
			entry = new DeviceEntry(device, null);
			entries.put(device.uuid, entry);
		}
		// The registry lock is taken before the entry lock, here and in the other service methods.
		synchronized (entry) {
			entry.services.put(description.sid, description);
		}
	}

	/** True when the device had the service. */
	public synchronized boolean removeService(String uuid, String sid) {
		DeviceEntry entry = entries.get(uuid);
		if (entry == null) {
			return false;
		}
		synchronized (entry) {
			return entry.services.remove(sid) != null;
		}
	}

	/**
	 * Stores a device's exchanged services under their services hash, where the platform has the
	 * hash store; the known devices are left as they are.
	 */
	public static void putServices(String uuid, List<Description> services) {
		PlatformManager platform = PlatformManager.getInstance();
		ServiceRef provider = platform == null ? null : platform.find(ServiceBinder.class).get();
		// Nothing is stored when there is no platform, when the binder lookup is not a
		// HashServicesProvider or when services is null.
		if (provider instanceof HashServicesProvider && services != null) {
			((HashServicesProvider) provider).putHash(computeServicesHash(services), services);
		}
	}

	/** The device by uuid, or null; with discoverableOnly only while an explorer sees it. */
	public synchronized Device findDevice(String uuid, boolean discoverableOnly) {
		DeviceEntry entry = entries.get(uuid);
		return entry == null ? null : entry.getDeviceMatching(discoverableOnly);
	}

	public synchronized Description findService(String uuid, String sid) {
		DeviceEntry entry = entries.get(uuid);
		if (entry == null) {
			return null;
		}
		synchronized (entry) {
			return entry.services.get(sid);
		}
	}

	public synchronized List<Description> getAllServices() {
		List<Description> all = new ArrayList<Description>();
		for (DeviceEntry entry : entries.values()) {
			// Collects the services of every entry, discoverable or not, the local device's
			// included.
			all.addAll(entry.getServices());
		}
		return all;
	}

	/** The services this device may use of the given device. */
	public static List<Description> filterServices(List<Description> services, Device device) {
		List<Description> allowed = new ArrayList<Description>();
		// The access level is worked out once for the device and each service is tested against
		// it; the input order is kept.
		int access = DeviceUtil.getAccessLevel(device);
		for (Description service : services) {
			if (DeviceUtil.isServiceAccessible(service, access)) {
				allowed.add(service);
			}
		}
		return allowed;
	}

	/** SHA-1 over the sids and versions in sid order, as hex. */
	public static String computeServicesHash(List<Description> services) {
		List<Description> sorted = new ArrayList<Description>(services);
		// Sorting by sid makes the hash independent of list order.
		Collections.sort(sorted, SERVICE_COMPARATOR);
		StringBuilder text = new StringBuilder();
		for (Description service : sorted) {
			// Example: services b at version 2 and a at version 1 give the text "a:1;b:2;", whose
			// SHA-1 is written out as 40 lowercase hex digits.
			text.append(service.sid).append(':').append(service.version).append(';');
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
