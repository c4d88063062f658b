/*
 * Static helpers that reconcile what one discovery mechanism (a DiscoveryTarget) sees with the
 * services recorded in a DeviceRegistry, reporting every change through the listener, which each
 * method casts to DiscoveryManager. handleLostDevices reports registrar devices that carry a route
 * of the target's kind as lost. exchangeServices asks the remote device for its services over a
 * connection. handleServiceHash instead resolves an advertised service hash from a local table
 * without contacting the device. Both raise serviceLost for previously known services missing from
 * the new list, then serviceAdded for every service in the new list; onServicesFound replays the
 * stored services when nothing changed.
 */
package discovery;

import android.database.Cursor;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.RegistrarApi;
import app.discovery.DeviceServiceApi;
import app.discovery.DeviceServiceClient;
import app.discovery.DeviceServices;
import app.discovery.Route;

import common.ConnectionOption;
import util.DeviceUtil;
import util.Log2;
import common.ServiceConnection;
import common.ServiceHashes;

import container.ServiceContainer;
import container.ServiceRef;

import serialization.DeserializationException;

import service.PlatformManager;
import service.ServiceBinder;

import storage.HashServicesProvider;

import common.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class DiscoveryUtil {

	public static void handleLostDevices(final DiscoveryTarget service, final DiscoveryListener listener,
			final RegistrarApi registar) {
		List<Device> knownDevices = null;
		// A failure here is logged and treated like an empty result, so the method returns without
		// reporting any device.
		try {
			knownDevices = registar.findDevices(null);
		} catch (Exception e) {
			Log2.error("DiscoveryUtil", "Exception when getting known devices from registrar", e);
		}

		if (knownDevices == null || knownDevices.isEmpty()) {
			Log2.debug("DiscoveryUtil", "No known devices present. Not handling devices lost.", null);
			return;
		}

		for (Device knownDevice : knownDevices) {
			// The local device is never reported lost.
			if (DeviceUtil.isLocalDevice(knownDevice)) {
				continue;
			}

			boolean lost = false;
			String serviceName = service.getServiceName();
			// Only the "mdns" and "tcomm" targets can mark a device lost. For mdns, any device
			// with an "inet" route is reported. For tcomm, any device whose "cloud" route has a
			// non-empty uri is reported. Any other target name reports nothing.
			if ("mdns".equals(serviceName)) {
				lost = knownDevice != null && knownDevice.routes != null
						&& knownDevice.routes.containsKey("inet");
			} else if ("tcomm".equals(serviceName)) {
				lost = knownDevice != null && knownDevice.routes != null
						&& knownDevice.routes.containsKey("cloud")
						&& !StringUtil.isEmpty(knownDevice.routes.get("cloud").uri);
			}

			// The listener must be a DiscoveryManager; any other listener type fails this cast.
			if (lost) {
				((DiscoveryManager) listener).deviceLost(service, knownDevice);
			}
		}
	}

	/**
	 * Reports the device as found, then makes up to three attempts to connect, send the local
	 * device and its local services, and take the remote reply; the first non-null reply ends the
	 * loop. On success the registry is updated and listeners receive the diff. When every attempt
	 * fails, deviceLost is raised and null is returned.
	 */
	public static DeviceServices exchangeServices(Device device, DiscoveryListener listener, String deviceRouteId,
			DiscoveryTarget service, DeviceRegistry registry) {

		DeviceServices result = null;

		DiscoveryManager manager = (DiscoveryManager) listener;
		manager.deviceFound(service, device);

		// This is captured before the exchange, so the diff below compares against the services
		// known before this call.
		List<Description> currentServices = registry.getServices(device.uuid);

		final int retryCount = 3;
		for (int i = 0; i < retryCount; i++) {

			Log2.debug("DiscoveryUtil", "Exchange services Attempt: " + i, null);
			service.getServiceName();
			ServiceConnection<DeviceServiceApi, DeviceServiceClient> connection = null;
			try {
				connection = DeviceUtil.connect(device);

				final String deviceServiceName = service.getServiceType();

				// The remote side receives the device's route for this target's service type under
				// the FILTERED_CHANNELS key. If device.routes has no entry for that type, the
				// value is null.
				ConnectionOption.Builder builder = new ConnectionOption.Builder();
				builder.key = "FILTERED_CHANNELS";
				builder.value = device.routes.get(deviceServiceName);
				ConnectionOption init = new ConnectionOption(builder);
				DeviceServiceApi remote;

				// Requests on a shared connection are serialized by locking the connection object.
				synchronized (connection) {
					remote = connection.request(init);
				}

				// Strip the TComm route from the local device

				Device localDevice = DeviceUtil.getLocalDevice();
				final String tcommRouteId = "cloud";
				// The map is edited in place, so the cloud route is removed from the routes held
				// by the Device object returned by getLocalDevice before that device is sent.
				Map<String, Route> routes = localDevice.routes;
				if (routes.containsKey(tcommRouteId)) {
					Log2.debug("DiscoveryUtil", "Stripping Tcomm Route", null);
					routes.remove(tcommRouteId);
					localDevice.routes = routes;
				} else {
					Log2.debug("DiscoveryUtil", "No Tcomm Route to Strip", null);
				}

				DeviceServices localDeviceServices = new DeviceServices(localDevice,
						PlatformManager.getInstance().getRegistrar().getLocalServices());

				result = remote.exchangeDeviceServices(localDeviceServices, service.getServiceName());
				if (result != null) {
					// The reply's routes are replaced by the single route this discovery came
					// through, taken from the caller's device under deviceRouteId.
					result.device.routes = null;
					result.device.putRoute(deviceRouteId, device.routes.get(deviceRouteId));
				}
			} catch (Exception e) {
				// Any exception in an attempt discards its result, so the loop tries again until
				// all three attempts are used.
				result = null;
				Log2.error("DiscoveryUtil",
						"Failed to obtain device information for :" + device.uuid + ". Adding to failed devices list",
						e);

			} finally {
				// The connection is closed after every attempt, whether it succeeded or failed.
				if (connection != null) {
					connection.close();
				}
				service.getServiceName();
			}

			if (result != null) {
				break;
			}
		}

		if (result != null) {
			// Success.

			// Update registry
			DeviceRegistry.putServices(device.uuid, result.services);

			List<Description> addedServices = result.services;

			// Example: known {A, B} and reply {B, C} give removeServices {A}, so serviceLost fires
			// for A and serviceAdded fires for B and C. A reply with no services makes every known
			// service lost.
			HashSet<Description> removeServices = new HashSet<Description>();

			if (currentServices != null && !currentServices.isEmpty()) {
				removeServices.addAll(currentServices);

				if (addedServices != null && !addedServices.isEmpty()) {
					removeServices.removeAll(addedServices);

				}

				Log2.debug("DiscoveryUtil", "toRemove size=" + removeServices.size(), null);
				// Notify listeners
				for (Description removedService : removeServices) {
					manager.serviceLost(service, removedService, device);
				}
			}

			if (addedServices != null && !addedServices.isEmpty()) {
				for (Description addedService : addedServices) {
					manager.serviceAdded(service, addedService, device);
				}
			}

			Log2.info("DiscoveryUtil", String.format(
					"Succeed in exchanging services. Remote device: %s; " + "Remote Service: %s",
					DeviceUtil.describe(device), result.services), null);
		} else {
			Log2.info("DiscoveryUtil",
					String.format("Failed in exchanging services. Remote device: %s", DeviceUtil.describe(device)),
					null);
			// After three failed attempts, the device itself is reported lost.
			manager.deviceLost(service, device);
		}

		return result;
	}

	/**
	 * Re-announces every service the registry already holds for the device. It skips this when
	 * deviceFound reports no new information and the SSDP remote-route flag is off. In both cases
	 * it returns the device uuid.
	 */
	public static String onServicesFound(Device device, DeviceRegistry registry, DiscoveryListener listener,
			DiscoveryTarget service, boolean isSSDPRemoteDeviceRouteEnabled) {
		DiscoveryManager manager = (DiscoveryManager) listener;
		if (!manager.deviceFound(service, device) && !isSSDPRemoteDeviceRouteEnabled) {
			Log2.info("DiscoveryUtil",
					"Device found did not have new information. Skipping service found update for :" + device.uuid,
					null);
			return device.uuid;
		}

		// Get all known services for this device
		List<Description> services = registry.getServices(device.uuid);
		Log2.info("DiscoveryUtil", "Device found with known services. Services Count: " + services.size(), null);

		// Notify listeners
		for (Description service2 : services) {
			manager.serviceAdded(service, service2, device);
		}

		return device.uuid;
	}

	/**
	 * Resolves serviceHash to a service list stored in the "hashservices" table and updates
	 * listeners when a list is found. It returns null when the hash is empty, unknown or
	 * unreadable, or when no provider can be reached. Otherwise it returns a DeviceServices
	 * holding the device and the resolved list.
	 */
	public static DeviceServices handleServiceHash(Device device, String serviceHash, DeviceRegistry registry,
			DiscoveryListener listener, DiscoveryTarget service, boolean isSSDPRemoteDeviceRouteEnabled) {
		List<Description> services = null;

		if (!StringUtil.isEmpty(serviceHash)) {
			ServiceContainer container = PlatformManager.getInstance();
			if (container != null) {
				// The ServiceBinder found in the platform container is cast to
				// HashServicesProvider to reach its database.
				ServiceRef serviceRef = container.find(ServiceBinder.class).get();
				if (serviceRef != null) {
					HashServicesProvider hashServicesProvider = (HashServicesProvider) serviceRef;
					// Look up the services stored for this hash
					Cursor cursor = null;
					try {
						cursor = hashServicesProvider.database.query("hashservices", HashServicesProvider.COLUMNS,
								"hash=?", new String[] { serviceHash }, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							// Column 1 of the first matching row holds the serialized service
							// list; a null or empty blob leaves services null.
							byte[] blob = cursor.getBlob(1);
							if (blob != null && blob.length != 0) {
								try {
									services = ServiceHashes.deserialize(blob);
								} catch (DeserializationException e) {
									Log2.error("AndroidHashServicesProvider",
											"Failed to de-serialize services hash data", e);
									// A blob that cannot be deserialized is handed to removeHash,
									// and the lookup is treated as a miss.
									hashServicesProvider.removeHash(serviceHash);
								}
							}
						}
					} catch (Exception e) {
						Log2.error("AndroidHashServicesProvider", "Fail to query database", e);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					if (services == null) {
						services = Collections.emptyList();
					}
				} else {
					services = Collections.emptyList();
				}
			} else {
				services = Collections.emptyList();
			}
		} else {
			services = Collections.emptyList();
		}

		if (services.isEmpty()) {
			Log2.warn("DiscoveryUtil", "Service hash not present in database for Device: " + DeviceUtil.describe(device),
					null);
			return null;
		}

		// Check for changes with current known services
		List<Description> existingServices = registry.getServices(device.uuid);
		boolean servicesChanged = false;
		if (existingServices == null) {
			Log2.error("DiscoveryStore", "Invalid input null services, can't sort", null);
		} else {
			// existingServices is sorted in place before List.equals, which compares element by
			// element in order. Only the same content in the same order counts as unchanged.
			Collections.sort(existingServices, DeviceRegistry.SERVICE_COMPARATOR);
		}
		// A missing registry entry counts as a change.
		if (existingServices == null || !existingServices.equals(services)) {
			servicesChanged = true;
		}

		// set new services here.
		if (!servicesChanged) {
			// Unchanged services take the onServicesFound path, which may skip notifications
			// entirely.
			onServicesFound(device, registry, listener, service, isSSDPRemoteDeviceRouteEnabled);
		} else {
			DiscoveryManager manager = (DiscoveryManager) listener;
			manager.deviceFound(service, device);

			// remove old services
			HashSet<Description> removeServices = new HashSet<Description>();
			// This is the same diff as in exchangeServices. Every stored service absent from the
			// resolved list is lost, and every resolved service is announced as added, including
			// services that were already known.
			if (existingServices != null && !existingServices.isEmpty()) {
				removeServices.addAll(existingServices);
				removeServices.removeAll(services);

				Log2.debug("DiscoveryUtil", "Remove Service Size: " + removeServices.size(), null);
				for (Description removedService : removeServices) {
					manager.serviceLost(service, removedService, device);
				}
			}

			// add new services
			for (Description addedService : services) {
				manager.serviceAdded(service, addedService, device);
			}
		}

		return new DeviceServices(device, services);
	}
}
