/*
 * Keeps a process-wide static reference to the most recently constructed manager. ensureLoaded
 * checks it, together with internalChannels, to decide whether loading has finished. Subclasses
 * supply load and onNetworkEvent. start, stop, getChannel and getPackageName dereference fields
 * that loading sets, so they need a loaded platform. Features are looked up through the
 * environment's FeatureRegistry, and find defers that lookup to a supplier.
 */
package platform;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.discovery.Description;
import channel.Channel;
import channel.TransportFactory;
import container.ServiceRef;
import thrift.TException;

/**
 * Base of the platform manager: the one platform of the process (instance), its environment and
 * context, its internal channels, external transports and network listeners.
 */
public abstract class PlatformManagerBase implements container.ServiceContainer {
	/**
	 * Overwritten by every constructor call, so the newest instance wins.
	 */
	public static PlatformManagerBase instance;

	public PlatformContext<?> context;
	public Environment<?> platformEnvironment;
	public Map<String, Channel> internalChannels;
	public Map<String, TransportFactory> externalTransports;
	public final EventManager eventManager = new EventManager();

	protected PlatformManagerBase() {
		// Each construction replaces instance under the class lock; ensureLoaded reads it once
		// into a local.
		synchronized (PlatformManagerBase.class) {
			instance = this;
		}
	}

	public abstract <T extends PlatformContext<?>> void load(Environment<T> environment);

	/** The internal channel of that name for the service. */
	public Channel getChannel(Description service, String channel) {
		// Only the channel name is used for the lookup, and an unknown name returns null.
		return internalChannels.get(channel);
	}

	public abstract void onNetworkEvent(NetworkEvent event);

	/** Starts the external transports. */
	public void start() throws TException {
		// Starts transports in the map's iteration order; if one throws, the remaining ones are
		// not started.
		for (TransportFactory transport : externalTransports.values()) {
			transport.start();
		}
	}

	/** Stops the external transports. */
	public void stop() {
		for (TransportFactory transport : externalTransports.values()) {
			transport.stop();
		}
	}

	/** Name of the default internal channel. */
	public String getDefaultChannel() {
		return "memory";
	}

	/** True when the environment registered an implementation of the feature. */
	public boolean hasFeature(Class feature) {
		// Without an environment no feature exists. Otherwise any registered instance of the type
		// counts, subclasses included.
		return platformEnvironment != null && !platformEnvironment.getFeatures().findAll(feature).isEmpty();
	}

	/** The first registered implementation of the feature, or null. */
	public <X> X getFeature(Class<X> feature) {
		List found = platformEnvironment == null ? null : platformEnvironment.getFeatures().findAll(feature);
		// With several matches the earliest registered one wins. The cast cannot fail, because
		// findAll keeps only instances of the type.
		return found == null || found.isEmpty() ? null : feature.cast(found.get(0));
	}

	/** Package name of the app the platform runs in. */
	public String getPackageName() {
		return context.getPackageName();
	}

	/** Fails when no platform has been loaded in this process. */
	public static void ensureLoaded() {
		PlatformManagerBase platform = instance;
		// A manager that exists but has no internal channels yet also counts as not loaded.
		if (platform == null || platform.internalChannels == null) {
			throw new IllegalStateException("The platform is not loaded");
		}
	}

	@Override
	public Supplier<ServiceRef> find(final Class<? extends service.ServiceBinder> binderType) {
		// The feature is resolved on each get, not when find is called, so a binder registered
		// later is still found. A missing binder yields null.
		return new Supplier<ServiceRef>() {
			@Override
			public ServiceRef get() {
				service.ServiceBinder binder = getFeature(binderType);
				return binder == null ? null : binder.getBinder();
			}
		};
	}
}
