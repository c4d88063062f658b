package platform;

import java.util.Map;

import channel.Channel;
import channel.TransportFactory;

/**
 * The environment the platform runs in. The platform calls applySettings(), getPlatformContext(),
 * openStorage() and registerFeatures() in that order while it loads, then takes the internal
 * channels from getInternalChannels() and the external transports from getExternalTransports().
 */
public interface Environment<T extends PlatformContext<?>> {
	/** Applies the environment's settings. */
	void applySettings();

	/** The context the platform runs in. */
	T getPlatformContext();

	/** Opens the environment's storage. */
	void openStorage();

	/** Registers the environment's features in getFeatures(). */
	void registerFeatures();

	/** Called when the default internal channel is asked for. */
	void onDefaultChannelRequested();

	/** The internal channels by name. */
	Map<String, Channel> getInternalChannels(T context);

	/** The external transports by channel name. */
	Map<String, TransportFactory> getExternalTransports(T context);

	/** The registered features. */
	FeatureRegistry getFeatures();
}
