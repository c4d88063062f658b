/*
 * Maps each search filter to its subscribers and to the endpoints last delivered for it. The
 * methods shown guard both maps with this object's monitor. Filters key the maps by value, so
 * equal filters share one subscriber list and one endpoint list.
 */
package discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.discovery.DeviceCallback;
import app.discovery.ServiceEndpointData;

/** Subscribers per endpoint filter and the endpoints last delivered for each filter. */
public final class FilterRegistry {
	public final Map<SearchFilter, List<DeviceCallback>> callbacksByFilter = new HashMap<SearchFilter, List<DeviceCallback>>();
	public final Map<SearchFilter, List<ServiceEndpointData>> servicesByFilter = new HashMap<SearchFilter, List<ServiceEndpointData>>();

	/** A copy of the filter's subscribers, empty when it has none. */
	public synchronized List<DeviceCallback> getCallbacks(SearchFilter filter) {
		List<DeviceCallback> callbacks = callbacksByFilter.get(filter);
		// Returning a copy lets callers iterate over or notify subscribers after the lock is
		// released, while others add or remove.
		return callbacks == null ? new ArrayList<DeviceCallback>() : new ArrayList<DeviceCallback>(callbacks);
	}

	public synchronized void addCallback(SearchFilter filter, DeviceCallback callback) {
		List<DeviceCallback> callbacks = callbacksByFilter.get(filter);
		if (callbacks == null) {
			callbacks = new ArrayList<DeviceCallback>();
			callbacksByFilter.put(filter, callbacks);
		}
		// There is no duplicate check: adding the same callback twice keeps two entries, and each
		// removeCallback drops only one of them.
		callbacks.add(callback);
	}

	/** Drops the subscriber; a filter left without subscribers is forgotten. */
	public synchronized void removeCallback(SearchFilter filter, DeviceCallback callback) {
		List<DeviceCallback> callbacks = callbacksByFilter.get(filter);
		if (callbacks != null) {
			callbacks.remove(callback);
			if (callbacks.isEmpty()) {
				callbacksByFilter.remove(filter);
				// Losing the last subscriber also drops the filter's delivered endpoints, so a
				// later subscriber to an equal filter starts with none.
				servicesByFilter.remove(filter);
			}
		}
	}
}
