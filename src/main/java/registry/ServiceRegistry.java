/*
 * Indexes device callbacks first by callback interface, then by the sid of their callback service.
 * The set of interfaces is fixed at construction, and every method synchronizes on the registry.
 */
package registry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.discovery.DeviceCallback;

/** Registered callbacks by the callback interface they serve. */
public final class ServiceRegistry {
	private final Map<Class<?>, Map<String, DeviceCallback>> byClass = new HashMap<Class<?>, Map<String, DeviceCallback>>();

	public ServiceRegistry(Class<?>[] serviceClasses) {
		for (Class<?> serviceClass : serviceClasses) {
			// register accepts only the classes given here.
			byClass.put(serviceClass, new HashMap<String, DeviceCallback>());
		}
	}

	public synchronized void register(Class<?> serviceClass, DeviceCallback callback) {
		Map<String, DeviceCallback> callbacks = byClass.get(serviceClass);
		if (callbacks == null) {
			throw new IllegalArgumentException("Unsupported callback class " + serviceClass);
		}
		// A second callback with the same sid under the same interface replaces the first.
		callbacks.put(callback.callbackService.sid, callback);
	}

	public synchronized void unregister(String sid) {
		// Removes the sid from every interface's map, since the caller does not say which one.
		for (Map<String, DeviceCallback> callbacks : byClass.values()) {
			callbacks.remove(sid);
		}
	}

	/** Every registered callback. */
	public synchronized Set getServices() {
		// Returns a fresh set, so callers may change it without affecting the registry; the same
		// callback object registered under two interfaces appears once.
		Set<DeviceCallback> all = new HashSet<DeviceCallback>();
		for (Map<String, DeviceCallback> callbacks : byClass.values()) {
			all.addAll(callbacks.values());
		}
		return all;
	}

	/** The callbacks registered for the interface. */
	public synchronized Set<DeviceCallback> getServices(Class<?> serviceClass) {
		Map<String, DeviceCallback> callbacks = byClass.get(serviceClass);
		// An unknown interface gives an empty set rather than an error, unlike register.
		return callbacks == null ? new HashSet<DeviceCallback>() : new HashSet<DeviceCallback>(callbacks.values());
	}
}
