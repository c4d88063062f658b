/*
 * Brings a list of PlatformService objects up and down as one unit. start() opens a registrar
 * context, then binds and registers every service on the internal channels whose status is 1. It
 * starts all the services only after that, and always releases the context. stop() stops, unbinds
 * and deregisters each service in turn. Subclasses supply how the registrar context is opened,
 * used and released.
 */
package service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.discovery.RegistrarApiClient;
import app.discovery.RegistrarApi;
import channel.InternalChannel;
import channel.Channel;
import util.Connection;
import util.Log2;

/**
 * Runs a group of services: start() binds each one's processor to the internal channels and
 * registers it, then starts them all; stop() undoes this. Both run on the caller's thread.
 */
public abstract class ServiceGroup {

	/** The services to run, the thread count and the name of the group. */
	public static class Config {
		/**
		 * A raw list: every element must be a PlatformService, or start() and stop() fail with
		 * ClassCastException.
		 */
		public final List services;
		public int threadCount;
		public String name;

		public Config(List services) {
			this.services = services;
		}
	}

	public final Config config;

	protected ServiceGroup(Config config) {
		this.config = config;
	}

	/** The registrar reached through the context. */
	public abstract RegistrarApi getRegistrar(Connection<RegistrarApi, RegistrarApiClient> context);

	/** Releases the context. */
	public abstract void release(Connection<RegistrarApi, RegistrarApiClient> context);

	/** A context to reach the registrar, or null. */
	public abstract Connection<RegistrarApi, RegistrarApiClient> openContext();

	/** Starts the services. */
	public void start() {
		Connection<RegistrarApi, RegistrarApiClient> context = openContext();
		try {
			getRegistrar(context);
			// Channels are read from the platform singleton, so the platform must already be
			// loaded.
			Map<String, Channel> channels = PlatformManager.getInstance().internalChannels;
			for (Object item : config.services) {
				PlatformService service = (PlatformService) item;
				List<String> served = new ArrayList<String>();
				for (Channel channel : channels.values()) {
					// Status 1 means served; for example, a service that answers 3 for "cache" is
					// registered on "memory" alone.
					if (service.getChannelStatus(channel) == 1) {
						served.add(channel.getChannelName());
					}
				}
				// Bound before register(), so the processor already exists once the service is
				// registered.
				InternalChannel.bind(service.description.sid, service.getProcessor());
				service.register(served);
				Log2.debug(config.name, "Registered " + service.description.sid + " on " + served, null);
			}
			// Started only once all are registered: starting the registrar takes its pending changes.
			for (Object item : config.services) {
				((PlatformService) item).onServiceStart();
			}
		} finally {
			// Runs even when a service fails; the services handled before the failure stay bound
			// and registered, but none of them is started.
			release(context);
		}
	}

	/** Stops the services. */
	public void stop() {
		for (Object item : config.services) {
			PlatformService service = (PlatformService) item;
			// Each service is stopped, then unbound, then dropped from the registrar, one service
			// at a time.
			service.onServiceStop();
			InternalChannel.unbind(service.description.sid);
			discovery.RegistrarClient registrar = PlatformManager.getInstance().getRegistrar();
			// With no registrar, the removal is skipped; the unbinding has already happened.
			if (registrar != null) {
				registrar.removeServiceById(service.description.sid);
			}
		}
	}
}
