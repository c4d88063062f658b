package discovery;

import app.discovery.Device;

/** Hears the devices an explorer finds and loses. */
public interface DiscoveryListener {
	/** True when the registry changed. */
	boolean deviceFound2(DiscoveryTarget explorer, Device device);

	void deviceLost2(DiscoveryTarget explorer, Device device);
}
