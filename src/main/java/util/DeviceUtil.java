/*
 * Gathers static helpers for this device's identity and for the platform's rules about devices and
 * services. The identity lives in volatile static fields that the environment can set.
 * getLocalDevice reads them and builds a fresh Device, adding one route per external transport.
 * Lookups go through the platform singleton's registrar and return null, not an exception, when
 * the platform or registrar is missing or a cache lookup fails. Access checks combine a device's
 * level from getAccessLevel with a description's level in isServiceAccessible.
 */
package util;

import java.util.List;
import java.util.UUID;

import app.discovery.Description;
import app.discovery.DescriptionFilter;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.DeviceServiceApi;
import app.discovery.DeviceServiceClient;
import app.discovery.Dictionary;
import app.discovery.Route;
import common.ServiceConnection;
import discovery.RegistrarClient;
import service.PlatformManager;
import channel.TransportFactory;
import thrift.TException;

/**
 * This device as the platform describes it, and the rules the platform applies to devices and
 * service descriptions. The local host and name are settings the environment applies.
 */
public class DeviceUtil {
	/** Sid of the registrar. */
	public static final String REGISTRAR_SID = "amzn.registrar";
	/** Sid of the device manager. */
	public static final String DEVICE_MANAGER_SID = "amzn.devicemanager";
	/** Prefix of callback sids. */
	public static final String CALLBACK_PREFIX = "wlink_cb_";

	/** The address this device's external transports bind to and advertise. */
	public static volatile String localHost = "127.0.0.1";
	/**
	 * Volatile, so a value that applySettings sets on one thread is seen by every reader.
	 */
	public static volatile String friendlyName = "Android";
	/**
	 * Generated when the class loads, so each process gets a new uuid unless the field is
	 * reassigned.
	 */
	public static volatile String localUuid = UUID.randomUUID().toString();

	/** The address this device advertises (a setting, loopback in runs and tests). */
	public static String getLocalHost() {
		return localHost;
	}

	/** This device, with one route per external transport that has a server. */
	public static Device getLocalDevice() {
		Device device = new Device();
		device.uuid = localUuid;
		device.friendlyName = friendlyName;
		device.setDeviceType(1);
		PlatformManager platform = PlatformManager.getInstance();
		// With no platform or no transports, the device is returned without routes.
		if (platform != null && platform.externalTransports != null) {
			for (TransportFactory transport : platform.externalTransports.values()) {
				Route route = transport.getDefaultRoute();
				if (route != null) {
					// Routes are keyed by the transport's scheme, such as "inet", which hasAddress
					// looks up; factories with no default route add none.
					device.putRoute(transport.getScheme(), route);
				}
			}
		}
		return device;
	}

	public static String getLocalUuid() {
		return localUuid;
	}

	public static boolean isLocalDevice(Device device) {
		// Matched on uuid alone, so a copy of the local Device counts as local.
		return device != null && localUuid.equals(device.uuid);
	}

	public static String describe(Device device) {
		return device == null ? "null" : device.uuid + " (" + device.friendlyName + ")";
	}

	public static String describeRoutes(Device device) {
		return device == null || device.routes == null ? "{}" : device.routes.toString();
	}

	public static String callbackToString(DeviceCallback callback) {
		return callback == null ? "null" : describe(callback.device) + ", service="
				+ (callback.callbackService == null ? null : callback.callbackService.sid) + ", channel=" + callback.commChannelId;
	}

	/** The access a device has to this device's services: all for itself, public ones for others. */
	public static int getAccessLevel(Device device) {
		// The local device gets 0xFF and every other device 0; with 0, isServiceAccessible lets
		// only level-0 services through.
		return isLocalDevice(device) ? 0xFF : 0;
	}

	/** A service is accessible when it is open to all or shares a level with the given access. */
	public static boolean isServiceAccessible(Description description, int accessLevel) {
		// For example, level 2 with access 0xFF gives 2 & 0xFF = 2, which is accessible; with
		// access 0, only level 0 passes.
		return description.accessLevel == 0 || (description.accessLevel & accessLevel) != 0;
	}

	/** The registrar's own description. */
	public static Description createDefaultDescription() {
		return new Description(REGISTRAR_SID, 3, (short) 1);
	}

	/** The device manager's description; peers reach it from other devices. */
	public static Description getLocalDescription() {
		return new Description(DEVICE_MANAGER_SID, 1, (short) 1);
	}

	/** The app data stored with a registered service: the service's own. */
	public static String attachAppData(String appData, String tag) {
		// The tag is ignored, and the value is stored unchanged.
		return appData;
	}

	/** A service asking for any security can use a secured route. */
	public static boolean canUseSecurity(int security) {
		// Any nonzero value, for example 1, allows a secured route.
		return security != 0;
	}

	/** Service or internal encryption needs the secure stream. */
	public static boolean requiresSecureTransport(int security) {
		// For example, 6 or 2 needs it, while 1 alone does not.
		return (security & (2 | 4)) != 0;
	}

	public static boolean isCallbackService(Description description) {
		// A description with a null sid is not a callback.
		return description.sid != null && description.sid.startsWith(CALLBACK_PREFIX);
	}

	/** Sids of the platform itself and of callbacks. */
	public static boolean isReserved(String sid) {
		// A null sid is not reserved.
		return sid != null && (sid.startsWith("amzn.") || sid.startsWith(CALLBACK_PREFIX));
	}

	public static Dictionary getCapabilities(Device device) {
		// Null when the device or its extra info is missing.
		return device == null || device.exInfo == null ? null : device.exInfo.capabilities;
	}

	/** Services state no capability needs, so each is compatible with every device. */
	public static boolean isCompatible(Description description, Dictionary capabilities) {
		// Neither argument is consulted.
		return true;
	}

	/** A device the registrar knows by uuid, or null. */
	public static Device findDevice(String uuid) {
		RegistrarClient registrar = registrar();
		if (registrar == null) {
			return null;
		}
		try {
			// A lookup failure yields null, the same as an unknown uuid.
			return registrar.deviceCache.findDevice(uuid, false);
		} catch (TException e) {
			return null;
		}
	}

	/** The known device, this one included, whose inet route has the address, or null. */
	public static Device findDeviceByAddress(String ip) {
		Device local = getLocalDevice();
		// This device is checked first, so its own address always resolves to the local Device,
		// even if the registrar also lists it.
		if (hasAddress(local, ip)) {
			return local;
		}
		RegistrarClient registrar = registrar();
		if (registrar != null) {
			// The first device in the registrar's list whose inet route matches wins.
			List<Device> devices = registrar.findDevices(null);
			for (Device device : devices) {
				if (hasAddress(device, ip)) {
					return device;
				}
			}
		}
		return null;
	}

	private static boolean hasAddress(Device device, String ip) {
		Route route = device.routes == null ? null : device.routes.get("inet");
		// Either the IPv4 or the IPv6 address may match; a null ip never matches.
		return route != null && ip != null && (ip.equals(route.ipv4) || ip.equals(route.ipv6));
	}

	/** A connection to the device's device manager. */
	public static ServiceConnection<DeviceServiceApi, DeviceServiceClient> connect(Device device) {
		// Targets the device manager's sid on that device, with that service's client factory.
		return new ServiceConnection<DeviceServiceApi, DeviceServiceClient>(device, DEVICE_MANAGER_SID,
				DeviceServiceApi.class, new DeviceServiceClient.Factory());
	}

	/** The first service matching the filter, or null. */
	public static Description findDescription(DescriptionFilter filter) {
		RegistrarClient registrar = registrar();
		List<Description> found = registrar == null ? null : registrar.findService(filter);
		// Null when there is no registrar, no result or an empty result.
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	/** 1337 when both devices name the same account, otherwise 0. */
	public static int getAccountMatchStatus(Device device, Device other) {
		// For example, hints "a" and "a" give 1337; a null or empty hint on the first device gives
		// 0, whatever the other device holds.
		return device != null && other != null && device.accountHint != null && !device.accountHint.isEmpty()
				&& device.accountHint.equals(other.accountHint) ? 1337 : 0;
	}

	/**
	 * Null when there is no platform instance; every lookup above checks for that.
	 */
	static RegistrarClient registrar() {
		PlatformManager platform = PlatformManager.getInstance();
		return platform == null ? null : platform.getRegistrar();
	}
}
