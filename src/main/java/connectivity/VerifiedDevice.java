/*
 * A device and channel pair, equal to another when both the device uuids and the channels match,
 * whatever the rest of each Device holds.
 */
package connectivity;

import app.discovery.Device;

/** A device to check over one channel. */
public final class VerifiedDevice {
	public final Device device;
	public final String channel;

	public VerifiedDevice(Device device, String channel) {
		this.device = device;
		this.channel = channel;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof VerifiedDevice && device.uuid.equals(((VerifiedDevice) other).device.uuid)
				&& channel.equals(((VerifiedDevice) other).channel);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal items hash alike.
		return device.uuid.hashCode() * 31 + channel.hashCode();
	}
}
