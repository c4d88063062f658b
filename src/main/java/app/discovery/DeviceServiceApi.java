/*
 * Declares the device manager's calls, which DeviceServiceProcessor hands to ServiceProcessor with
 * the manager as their implementation. Services are named by sid and explorers by explorerId.
 * Lookups return descriptions, whole Device records or DeviceServices bundles, and listeners are
 * DeviceCallback values.
 */
package app.discovery;

import java.util.List;

/** The device manager: exchanges service lists with peers. */
public interface DeviceServiceApi {
	Device getFullDeviceInfo();

	DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String explorerId);

	void remoteServicesFound(Device device, List<Description> services, String explorerId);

	void remoteServicesLost(Device device, List<Description> services, String explorerId);

	Description getLocalService(String sid);

	DeviceServices getDeviceServices();

	DeviceServices getDeviceServicesBySid(String sid);

	DeviceCallback getDataExporterFor(String dataTypeTag);

	void registerUserListener(DeviceCallback callback, boolean notify);

	void deregisterUserListener(DeviceCallback callback);

	UserInfo getCurrentUserInfo(boolean request);
}
