/*
 * Keeps the last exchanged services for each device and turns each new exchange into a change
 * record. onServicesExchanged stores under the announcer lock, which nests the store's own lock.
 * It then passes a one-element change list to the endpoint discovery service outside both locks.
 * RecordStore diffs new services against stored ones by sid, and its readers return snapshots
 * built under its lock.
 */
package discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceServices;

/**
 * The discovery records of the devices whose services were exchanged; each exchange's changes go
 * to the endpoint discovery service.
 */
public final class RecordAnnouncer {
	/**
	 * This is the outer lock: onServicesExchanged takes it before the store's lock.
	 */
	public final Object lock = new Object();
	public final EndpointDiscoveryService endpointDiscoveryService;
	public String accountHint;
	public final Set<String> discoverableRecords = new HashSet<String>();
	/** Channels that are not available. */
	public final Set<String> channels = new HashSet<String>();
	public final RecordStore recordStore = new RecordStore();

	public RecordAnnouncer(EndpointDiscoveryService endpointDiscoveryService) {
		this.endpointDiscoveryService = endpointDiscoveryService;
	}

	/** Forgets the discoverable records. */
	public void reset() {
		synchronized (lock) {
			discoverableRecords.clear();
		}
	}

	/** Stores the device's exchanged services and hands the change to the endpoint discovery service. */
	public void onServicesExchanged(TransportDiscoveryTarget explorer, DeviceServices deviceServices) {
		RecordEntry change;
		synchronized (lock) {
			// put stores the new record and returns its diff against the previous one.
			change = recordStore.put(deviceServices);
		}
		List<RecordEntry> changes = new ArrayList<RecordEntry>();
		changes.add(change);
		// The call runs outside both locks.
		endpointDiscoveryService.updateServices(changes);
	}

	/** The stored records by device uuid. */
	public static final class RecordStore {
		public final Object lock = new Object();
		public final Map<String, Entry> entries = new HashMap<String, Entry>();

		/**
		 * Holds the latest device and its services; once stored, services is never null.
		 */
		public static final class Entry {
			public Device device;
			public List<Description> services;
		}

		RecordEntry put(DeviceServices deviceServices) {
			synchronized (lock) {
				// The old entry is fetched before the replacement so the diff can compare against
				// it.
				Entry old = entries.get(deviceServices.device.uuid);
				Entry entry = new Entry();
				entry.device = deviceServices.device;
				// Null services are stored as empty, so such an exchange reports every earlier
				// service removed.
				entry.services = deviceServices.services == null ? new ArrayList<Description>() : deviceServices.services;
				entries.put(entry.device.uuid, entry);
				RecordEntry change = new RecordEntry(deviceServices);
				// This is true on a first store, or when Device.equals reports the device differs.
				change.deviceChanged = old == null || !old.device.equals(entry.device);
				// A linked map keeps the old order for whatever ends up removed.
				Map<String, Description> before = new LinkedHashMap<String, Description>();
				if (old != null) {
					for (Description service : old.services) {
						before.put(service.sid, service);
					}
				}
				// For example, with old [a, b] and new [b2, c] where b2 has b's sid but differs: b
				// goes to updated, c to added, and a stays in before and is reported removed.
				for (Description service : entry.services) {
					Description previous = before.remove(service.sid);
					if (previous == null) {
						change.added.put(service.sid, service);
					} else if (!previous.equals(service)) {
						change.updated.put(service.sid, service);
					}
				}
				// The field is null rather than an empty map when nothing was removed.
				change.removedServices = before.isEmpty() ? null : before;
				return change;
			}
		}

		/** Every stored device as a record whose services are all added. */
		public List<RecordEntry> getRecords() {
			synchronized (lock) {
				List<RecordEntry> records = new ArrayList<RecordEntry>();
				for (Entry entry : entries.values()) {
					// Each record lists every stored service as added, with nothing updated or
					// removed and deviceChanged left false.
					RecordEntry record = new RecordEntry(new DeviceServices(entry.device, entry.services));
					for (Description service : entry.services) {
						record.added.put(service.sid, service);
					}
					records.add(record);
				}
				return records;
			}
		}

		/** The stored devices that have the service, each with that service only. */
		public List<DeviceServices> getDevicesWithService(String sid) {
			synchronized (lock) {
				List<DeviceServices> found = new ArrayList<DeviceServices>();
				for (Entry entry : entries.values()) {
					for (Description service : entry.services) {
						// A null sid throws here; a device listing the sid twice yields two
						// entries.
						if (sid.equals(service.sid)) {
							List<Description> one = new ArrayList<Description>();
							one.add(service);
							found.add(new DeviceServices(entry.device, one));
						}
					}
				}
				return found;
			}
		}
	}

	/** The change one exchange made to a device's record. */
	public static final class RecordEntry {
		public final DeviceServices deviceServices;
		/**
		 * This is null when the exchange removed nothing.
		 */
		public Map<String, Description> removedServices;
		public boolean deviceChanged;
		/**
		 * Keyed by sid, in the order of the exchanged list.
		 */
		final Map<String, Description> added = new LinkedHashMap<String, Description>();
		final Map<String, Description> updated = new LinkedHashMap<String, Description>();

		public RecordEntry(DeviceServices deviceServices) {
			this.deviceServices = deviceServices;
		}

		public Map<String, Description> getAddedServices() {
			return added;
		}

		public Map<String, Description> getUpdatedServices() {
			return updated;
		}

		/** Channels being set up on the device: none are tracked. */
		public List<String> getInstallingChannels() {
			return Collections.emptyList();
		}
	}
}
