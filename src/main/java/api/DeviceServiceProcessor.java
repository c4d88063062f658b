/*
 * Hands ServiceProcessor the DeviceServiceApi interface and the device manager that answers its
 * calls.
 */
package api;

/** Serves the device manager's calls. */
public final class DeviceServiceProcessor extends handler.ServiceProcessor {
	public DeviceServiceProcessor(discovery.DeviceManagerService deviceManager) {
		super(app.discovery.DeviceServiceApi.class, deviceManager);
	}
}
