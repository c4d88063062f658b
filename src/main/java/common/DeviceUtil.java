package common;

import java.util.List;

import app.discovery.Device;
import app.discovery.DeviceServiceApi;
import app.discovery.DeviceServiceClient;
import app.discovery.Route;
import discovery.RegistrarClient;
import service.PlatformManager;

/** Device helpers of the transports and the service exchange; devices here are found by address. */
public class DeviceUtil extends util.DeviceUtil {

	/** The address this device advertises (a setting, loopback in runs and tests). */
	public static String getLocalHost() {
		return localHost;
	}

	/** The known device, this one included, whose inet route has the address, or null. */
	public static Device findDevice(String ip) {
		Device local = getLocalDevice();
		if (hasAddress(local, ip)) {
			return local;
		}
		PlatformManager platform = PlatformManager.getInstance();
		RegistrarClient registrar = platform == null ? null : platform.getRegistrar();
		if (registrar != null) {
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
		return route != null && ip != null && (ip.equals(route.ipv4) || ip.equals(route.ipv6));
	}

	/** This device is never reported lost. */
	public static boolean isIgnored(Device device) {
		return isLocalDevice(device);
	}

	/** A connection to the device's device manager. */
	public static ServiceConnection<DeviceServiceApi, DeviceServiceClient> connect(Device device) {
		return new ServiceConnection<DeviceServiceApi, DeviceServiceClient>(device, DEVICE_MANAGER_SID,
				DeviceServiceApi.class, new DeviceServiceClient.Factory());
	}
}
