package platform;

import app.discovery.Device;
import channel.Channel;

/** The platform of this process, for callers that ask it for channels and transport factories. */
public final class TransportRegistry {
	private final k3.n_2 platform;

	private TransportRegistry(k3.n_2 platform) {
		this.platform = platform;
	}

	public static TransportRegistry instance() {
		return new TransportRegistry(k3.n_2.f);
	}

	/** Fails when no platform has been loaded in this process. */
	public void ensureLoaded() {
		if (platform == null || platform.c == null) {
			throw new IllegalStateException("The platform is not loaded");
		}
	}

	/** The internal channel of that name; the device is not used by internal channels. */
	public Channel getChannel(Device device, String name) {
		return platform.g(null, name);
	}

	public boolean hasFactory(Class<?> factory) {
		return platform.j(factory);
	}

	public <X> X getFactory(Class<X> factory) {
		return platform.f(factory);
	}
}
