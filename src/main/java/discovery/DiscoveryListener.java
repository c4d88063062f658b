/*
 * The callback pair an explorer uses to report devices it finds and loses; DiscoveryManager
 * implements it.
 */
package discovery;

import app.discovery.Device;

/** Hears the devices an explorer finds and loses. */
public interface DiscoveryListener {
	/** True when the registry changed. */
	boolean deviceFound(DiscoveryTarget explorer, Device device);

	void deviceLost(DiscoveryTarget explorer, Device device);
}
