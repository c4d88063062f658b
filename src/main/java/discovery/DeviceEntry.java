/*
 * Every method locks the entry itself, and DeviceRegistry also locks an entry when it reads or
 * edits services directly. getDevice swaps in DeviceUtil's current description for the local
 * device, and discoverability follows the explorer set.
 */
package discovery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.discovery.Description;
import app.discovery.Device;
import util.DeviceUtil;

/** One known device: its latest description, its services by sid and the explorers that see it. */
public final class DeviceEntry {
	public Device device;
	public final Map<String, Description> services = new LinkedHashMap<String, Description>();
	public final Set<String> explorers = new HashSet<String>();

	public DeviceEntry(Device device, List<Description> services) {
		this.device = device;
		if (services != null) {
			for (Description service : services) {
				// A later service with the same sid replaces the earlier one but keeps its first
				// position in the map.
				this.services.put(service.sid, service);
			}
		}
	}

	/** True when the explorer is new for the device or the device changed. */
	public synchronized boolean addExplorer(DiscoveryTarget explorer, Device found) {
		// Explorers are kept by service name, so two explorers sharing a name count once.
		boolean changed = explorers.add(explorer.getServiceName());
		// A null report leaves the stored device; a report that differs by equals replaces it.
		if (found != null && !found.equals(device)) {
			device = found;
			changed = true;
		}
		return changed;
	}

	/** True when the explorer saw the device. */
	public synchronized boolean removeExplorer(DiscoveryTarget explorer) {
		return explorers.remove(explorer.getServiceName());
	}

	public synchronized Device getDevice() {
		// For the local device DeviceUtil's current description is returned instead of the stored
		// one.
		return DeviceUtil.isLocalDevice(device) ? DeviceUtil.getLocalDevice() : device;
	}

	public synchronized List<Description> getServices() {
		return new ArrayList<Description>(services.values());
	}

	/** This device is discoverable while an explorer sees it; the local device always is. */
	public synchronized boolean isDiscoverable() {
		return DeviceUtil.isLocalDevice(device) || !explorers.isEmpty();
	}

	/** The device, unless only discoverable ones are wanted and it is not. */
	public synchronized Device getDeviceMatching(boolean discoverableOnly) {
		return !discoverableOnly || isDiscoverable() ? getDevice() : null;
	}
}
