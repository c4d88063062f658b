/*
 * Declares the registrar's calls, which RegistrarApiClient.registrar() returns for use over a
 * protocol. Services are described by Description values and named by sid, devices by uuid, and
 * explorers by lists of names. Listeners are DeviceCallback values, and createExporter builds one
 * from a name, a channel, an access level, a version and a security value.
 */
package app.discovery;

import java.util.List;

/**
 * The registrar: where services register and are found, and devices and listeners are kept; the
 * system-service dispatcher reaches it under this interface.
 */
public interface RegistrarApi {
	ConnectionInfo openChannel(String sid);

	ConnectionInfo openStream(String uuid);

	/** Deregisters the service. */
	void addService(Description description);

	void clear();

	void configure(boolean discoverable, int messageType, List<String> explorerNames);

	void setDevices(List<Device> devices);

	void removeDevice(String appId);

	List<DeviceServices> listAllDeviceServices();

	List<DeviceServices> listDeviceServices();

	Device getDevice(String uuid);

	/** Starts a search on the explorers. */
	void setServiceState(Description description, List<String> explorerNames, boolean resetCache);

	/** Stops searching on the explorers. */
	void removeNames(List<String> explorerNames);

	void removeListener(DeviceCallback callback);

	/** Removes the listener. */
	void addListener(DeviceCallback callback);

	/** Adds the listener. */
	void notifyListener(DeviceCallback callback);

	void resetDiscovery();

	/**
	 * findDevices and findService take the same kind of filter; one returns the matching devices
	 * and the other the matching service descriptions.
	 */
	List<Device> findDevices(DescriptionFilter filter);

	List<Description> findService(DescriptionFilter filter);

	/** The package that registered the service. */
	String readAlias(String sid);

	List<Description> getServicesOf(Device device);

	void setServiceTags(Description dataExporter, List<String> dataProviders);

	void removeDataExporter(Description dataExporter);

	DeviceCallback createExporter(String name, String channel, int accessLevel, short version, int security);

	/** Registers the service for the channels. */
	Description updateService(Description description, List<String> channels);

	void replaceService(Description description, List<String> channels);

	List<String> listTags();

	List<Description> getAllServices();
}
