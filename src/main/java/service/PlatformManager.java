package service;

import channel.TransportFactory;

import discovery.DiscoveryTarget;
import discovery.DiscoveryTargetProvider;
import discovery.RegistrarClient;
import discovery.ThreadPoolServiceRouter;

import util.ServiceExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import platform.Environment;
import platform.PlatformManagerBase;
import platform.PlatformContext;

import util.Log2;
import common.StringUtil;
import channel.Channel;
import transport.RouteAuthTokenProvider;
import transport.TWhisperLinkServerTransport;
import platform.NetworkEvent;
import platform.NetworkListener;
import discovery.StateChange;
import util.DeviceUtil;
import thrift.TException;
import thrift.TServerTransport;
import thrift.TServerSocket;

/**
 * Holds all of the commands and services exposed by the platform.
 */
public final class PlatformManager extends PlatformManagerBase
{

	public static final int INVALID_ID = 0;

	/**
	 * Filled by loadRouters; start() hands each to its own RouterRestarter and stop() stops them all.
	 */
	public ArrayList<ThreadPoolServiceRouter> routers;

	public ServiceExecutor externalPool;

	public LinkedList<SystemServiceHub> factoryServices = new LinkedList<>();

	public SystemServiceHub systemServices;

	public Map<String, DiscoveryTarget> transports;

	/**
	 * Written in start() and stop() under this object's lock; RouterRestarter reads it under the same
	 * lock.
	 */
	public volatile boolean started;

	public PlatformEnvironment<?> environment;

	@Override
	public final synchronized <T extends PlatformContext<?>> void load(Environment<T> environment) {
		this.environment = (PlatformEnvironment) environment;

		// The pool is created before the environment initializes and sized to 100 after; routers
		// are later served on it.
		this.externalPool = new ServiceExecutor( "ExternalConnectionPool" );
		// Initializes the environment.
		this.environment.initialize();
		// Initializes the external thread pool to handle service requests.
		externalPool.setPoolSize(100);

		// The base class looks features up in it.
		this.platformEnvironment = environment;

		environment.applySettings();

		T service = environment.getPlatformContext();
		this.context = service;
		environment.openStorage();
		environment.registerFeatures();
		// internalChannels is the lookup getChannel() uses; externalTransports holds the transports
		// that loadRouters, onNetworkEvent() and router
		// recreation use, so both are set before loadRouters.
		this.internalChannels = environment.getInternalChannels(service);
		this.externalTransports = environment.getExternalTransports(service);

		// Load the base system services.
		loadSystemServices();




		// Initialize the map of transports.
		this.transports = this.environment.getTransports();

		// Add the transports of every registered provider.
		for (Object item : this.environment.getFeatures().findAll(DiscoveryTargetProvider.class)) {
			// A null target array is skipped; a target whose getServiceName() key is already present replaces
			// the earlier entry.
			DiscoveryTargetProvider provider = (DiscoveryTargetProvider) item;

			DiscoveryTarget[] targets = provider.getTargets();

			if (targets != null) {
				for (DiscoveryTarget target : targets) {
					this.transports.put(target.getServiceName(), target);
				}
			}
		}

		// Load the routers.
		loadRouters();
	}
	/**
	 * Finds the communication link for the specified service.
	 *
	 * @param service        The service description.
	 * @param connectionType The local connection type.
	 * @return The communication link of the specified service.
	 */
	@Override
	public final Channel getChannel(app.discovery.Description service, String connectionType)
	{
		if (service != null)
		{

			// Determine if this is a system service. If it is, then override
			// the connection type specified to force to a cache link.

			if (systemServices.services.containsKey(service.sid) || isFactoryService(service))
			{
				// System and factory services always go over "cache", whatever type the caller
				// asked; a null service keeps the given type.
				connectionType = "cache";
			}
		}

		// Call the base class.
		return internalChannels.get(connectionType);
	}

	private boolean isFactoryService(app.discovery.Description service)
	{
		for (SystemServiceHub hub : factoryServices){
			if(hub.services.containsKey(service.sid)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Called when a network event occurs.
	 *
	 * @param event The network event.
	 */
	@Override
	public final void onNetworkEvent(NetworkEvent event)
	{
		Log2.info("PlatformManager", "onNetworkEvent " + event.toString(), null);

		// Update all of the connections in the inventory.
		for (TransportFactory transport : externalTransports.values())
		{
			transport.onEvent(event);
		}

		// Broadcast the event to all interested listeners.
		synchronized (eventManager.listeners)
		{
			// Listeners run under the eventManager.listeners lock; an exception from one is logged and the
			// rest still run.
			for (NetworkListener listener : eventManager.listeners)
			{
				try
				{
					listener.onNetworkChanged();
				}
				catch (Exception ex)
				{
					Log2.error("EventManager", "Exception when calling listener :" + listener, null);
				}
			}
		}

		// If we retrieve the current registrar, then notify its discovery manager as well.
		RegistrarClient service = getRegistrar();
		if (service != null)
		{
			discovery.DiscoveryManager discoveryManager = service.discoveryManager;
			Log2.debug("DiscoveryManager", "onNetworkEvent " + event.toString(), null);
			HashSet<String> unavailableTransports = new HashSet<>();
			Collection<DiscoveryTarget> explorers = discoveryManager.getExplorers();
			discovery.RecordAnnouncer recordAnnouncer = discoveryManager.recordAnnouncer;
			Log2.debug("DiscoveryManager2", "onNetworkEvent: " + event, null);
			synchronized (recordAnnouncer.lock)
			{
				// Rebuilt on every event: without cloud it holds inet and cloud, with cloud but
				// without inet only inet, with both it is empty.
				recordAnnouncer.channels.clear();
				if (!event.cloud)
				{
					recordAnnouncer.channels.add("inet");
					recordAnnouncer.channels.add("cloud");
				}
				else if (!event.inet)
				{
					recordAnnouncer.channels.add("inet");
				}
				recordAnnouncer.reset();
			}

			// Collect the transports that are no longer available.
			for (DiscoveryTarget explorer : explorers)
			{
				explorer.onStatusChanged(new StateChange(event.isAvailable(explorer.getServiceType())));
				String transportId = explorer.getServiceType();
				// An explorer with any other id than cloud, inet or bt is always treated as
				// unavailable.
				if ("cloud".equals(transportId) ? !event.cloud : "inet".equals(transportId) ? !event.inet : "bt".equals(transportId) ? !event.bt : true)
				{
					unavailableTransports.add(explorer.getServiceType());
				}
			}

			// Drop the pending work and records of those transports.
			for (String transportId : unavailableTransports)
			{
				connectivity.ConnectivityVerifier transportState = discoveryManager.connectivityVerifier;
				// An empty id throws, and the exception leaves onNetworkEvent() before the
				// remaining ids are cleared.
				if (StringUtil.isEmpty(transportId))
				{
					throw new IllegalArgumentException("Invalid transport id=" + transportId);
				}
				connectivity.DeviceProbe taskQueue = transportState.deviceProbe;
				synchronized (taskQueue)
				{
					// Removal goes through the iterator so the queue is not changed behind its own
					// iteration.
					Iterator<connectivity.VerifiedDevice> iterator = taskQueue.pendingDevices.iterator();
					while (iterator.hasNext())
					{
						if (transportId.equals(iterator.next().channel))
						{
							iterator.remove();
						}
					}
				}
				connectivity.DeviceVerifier records = transportState.deviceVerifier;
				synchronized (records)
				{
					Iterator iterator = records.pendingDevices.iterator();
					while (iterator.hasNext())
					{
						if (transportId.equals(((connectivity.VerifiedDevice) iterator.next()).channel))
						{
							iterator.remove();
						}
					}
					// Keys of results are VerifiedDevice entries, matched on the same channel as the list above.
					Iterator entries = records.results.entrySet().iterator();
					while (entries.hasNext())
					{
						if (transportId.equals(((connectivity.VerifiedDevice) ((Map.Entry) entries.next()).getKey()).channel))
						{
							entries.remove();
						}
					}
				}
			}
		}
		else
		{
			Log2.warn("PlatformCoreManager", "Explorer onNetworkEvent change ignored since registrar is null", null);
		}
	}

	/**
	 * Starts the services and resumes processing.
	 */
	@Override
	public final synchronized void start() throws TException {

		// Repeated starts are ignored. Restarters submitted below wait on this lock until start()
		// returns.
		if (this.started) {
			Log2.info("PlatformCoreManager", "Start request ignored; already started.", null);
			return;
		}

		this.started = true;

		// Call the base class implementation.
		super.start();

		// Start the system's services.
		Log2.info("PlatformCoreManager", "Starting system servers...", null);
		// Factory hubs start before the core system services; stop() stops them in the same order.
		if (factoryServices != null)
		{
			for (SystemServiceHub list : factoryServices)
			{
				list.dispatcher.start();
			}
		}

		this.systemServices.dispatcher.start();

		// Dispatch all of the necessary connection routers.
		Log2.debug("PlatformCoreManager", "Start listening on external connections", null);
		for (ThreadPoolServiceRouter router : this.routers)
		{
			this.externalPool.execute("startRouter", new RouterRestarter(this, router));
		}

		Log2.info("PlatformCoreManager", "Started.", null);
	}

	/**
	 * Stops the service and pauses processing.
	 */
	@Override
	public final synchronized void stop()
	{

		// Cleared first, so a restarter that checks after stop() returns exits instead of retrying.
		this.started = false;

		// Stop the communication routers first.
		Log2.debug("PlatformCoreManager", "Stopping routers.", null);
		for (ThreadPoolServiceRouter router : this.routers)
		{
			router.stop();
		}

		// Stop discovery.
		Log2.debug("PlatformCoreManager", "Stopping discovery.", null);
		RegistrarClient discoveryService = getRegistrar();
		if (discoveryService != null)
		{
			discoveryService.stopDiscovery();
		}

		// Call the base class implementation.
		super.stop();

		// Stop the system's services.
		Log2.debug("PlatformCoreManager", "Stopping system servers.", null);
		if (factoryServices != null)
		{
			for (SystemServiceHub list : factoryServices)
			{
				list.dispatcher.stop();
			}
		}

		this.systemServices.dispatcher.stop();

		Log2.debug("PlatformCoreManager", "Stopped.", null);
	}


	public final ThreadPoolServiceRouter createRouter(TransportFactory transport, boolean secure)
	{
		ThreadPoolServiceRouter router = null;
		TServerTransport serverTransport = null;
		TWhisperLinkServerTransport routeTransport = null;
		String channel = transport.getScheme();

		// Any exception is swallowed; the caller only sees null, after the failure log below.
		try
		{
			serverTransport = createServerTransport(transport, secure);
			RegistrarClient service = getRegistrar();
			if (serverTransport != null)
			{
				routeTransport = createRouteTransport(serverTransport, channel, secure);

				// Create the router that will handle the service requests (extracted from external communication channels).
				router = new ThreadPoolServiceRouter(routeTransport, service, secure, this.externalPool, channel);

				Log2.info("PlatformCoreManager", "Loaded Service router for external transport=" + channel + ", secure=" + secure, null);
				return router;
			}
			else
			{
				Log2.error("PlatformCoreManager", "Failed to create ServerTransport", null);
			}
		}
		catch (Exception ignored) {
			if (router != null) {
				router.stop();
			}
		}

		// If we failed to create a router, then make sure we clean up.
		Log2.error("PlatformCoreManager", "Failed to start service router for " + channel + ", secure=" + secure, null);

		return null;
	}

	/**
	 * Called by RouterRestarter. True only when a new server transport was obtained and swapped
	 * into the router.
	 */
	boolean recreateServerTransportForRouter(ThreadPoolServiceRouter router)
	{

		boolean result = false;
		try
		{

			// Only a router serving a route transport can have its transport recreated.
			if (router.serverTransport instanceof TWhisperLinkServerTransport)
			{
				String channel = router.channelName;

				// Re-request the external transport.
				TransportFactory transport = this.externalTransports.get(channel);
				if (transport != null)
				{
					boolean secure = router.secure;
					// Each call itself tries up to 3 times, so RouterRestarter's 3 recreations can
					// make up to 9 creation attempts.
					TServerTransport newServerTransport = createServerTransport(transport, secure);

					// If we have successfully created a server transport, use it to create the necessary route transport for launching router.
					if (newServerTransport != null)
					{

						// Re-create the route transport based on this new server transport.
						TWhisperLinkServerTransport newRouteTransport = createRouteTransport(newServerTransport, channel, secure);
						// The new route transport replaces the router's before the external
						// transport restarts and the registrar gets announceRecords(false).
						router.setServerTransport(newRouteTransport);

						// Restart the external transport and notify the registrar.
						transport.start();
						getRegistrar().announceRecords(false);

						result = true;
					}
					else
					{
						Log2.error("PlatformCoreManager", "Fail to get a delegate server transport after retries. ", null);
					}
				}
				else
				{
					Log2.error("PlatformCoreManager", "Invalid external communication channel factory", null);
				}
			}
			else
			{
				Log2.error("PlatformCoreManager", "The server transport is not a valid TWhisperLinkServerTransport", null);
			}
		}
		catch (TException ex)
		{
			// Only TException is caught here; other exceptions reach the caller.
			Log2.error("PlatformCoreManager", "Could not re-create server transport:" + ex.getMessage(), null);
		}

		return result;
	}

	/**
	 * Creates the initial pool of routers for accepting service requests.
	 */
	public final void loadRouters()
	{
		// At most one secure and one non-secure router per transport, so 3 transports give a
		// capacity of 6.
		Log2.info("PlatformCoreManager", "loading routers", null);

		// Create the collection to store all routers.
		this.routers = new ArrayList<>(this.externalTransports.size() * 2);

		// Determine if secure transport are supported.
		boolean secure = hasFeature(RouteAuthTokenProvider.class);

		// Main loop tasks determining the routes for the various connectors.
		for (TransportFactory transport : this.externalTransports.values())
		{
			ThreadPoolServiceRouter secureRouter = null;
			ThreadPoolServiceRouter nonsecureRouter = null;

			// Create a secure router if appropriate.
			if (secure)
			{
				// Tried only when the secure-route feature is registered; createRouteTransport then asks for
				// that provider.
				secureRouter = createRouter(transport, true);

				// Store the router if it was created.
				if (secureRouter != null)
				{
					this.routers.add(secureRouter);
				}
			}

			// Create a non-secure router and store it.
			nonsecureRouter = createRouter(transport, false);

			// Store the router if it was created.
			if (nonsecureRouter != null)
			{
				this.routers.add(nonsecureRouter);
			}

			// If both secure and nonsecure routers were not created, then stop the external transport.
			if (secureRouter == null && nonsecureRouter == null)
			{
				// The transport is stopped only when neither router exists; one router is enough
				// to keep it running.
				transport.stop();
			}
		}
	}

	public final TWhisperLinkServerTransport createRouteTransport(
			TServerTransport serverTransport, String channel, boolean secure)
	{
		TWhisperLinkServerTransport routeTransport;
		// The secure branch takes its transport from the secure-route feature and leaves
		// serverTransport and channel unused.
		if (secure) {
			RouteAuthTokenProvider provider = getFeature(RouteAuthTokenProvider.class);
			routeTransport = provider.getServerTransport();
		} else {
			routeTransport = new TWhisperLinkServerTransport(serverTransport, channel);
		}
		return routeTransport;
	}

	public final TServerTransport createServerTransport(TransportFactory transport, boolean secure)
	{
		// Up to 3 attempts with no pause; an exception or a null result each use one, and null is
		// returned if all fail.
		int retry = 0;
		TServerTransport serverTransport = null;

		// If an error occurred, then keep retrying until we are successful or run out of tries.
		while (serverTransport == null && retry < 3)
		{

			try
			{
				if (secure)
				{
					serverTransport = transport.getListenTransport();

					Log2.info("PlatformCoreManager", "Created secure transport:" + serverTransport, null);

					if (serverTransport instanceof TServerSocket)
					{
						Log2.debug("PlatformCoreManager", "  A ServerSocket with non-null content?" + (((TServerSocket)serverTransport).a != null), null);
					}
				}
				else
				{
					serverTransport = transport.getServerTransport();
				}
			}
			catch (Exception exception)
			{
				Log2.warn("PlatformCoreManager", "Exception when creating server transport for channel :" + transport.getScheme() + ": is secure? :" + secure + ", retries=" + retry, exception);
			}
			finally
			{
				retry++;
			}
		}

		return serverTransport;
	}

	@Override
	public final String getDefaultChannel()
	{
		// The environment is told for its own sake; the result is always "memory".
		this.environment.onDefaultChannelRequested();
		return "memory";
	}

	/**
	 * Retrieves the registrar service.
	 *
	 * @return The registrar used to discover the services available in the system.
	 */
	public final synchronized RegistrarClient getRegistrar()
	{
		if (this.systemServices != null)
		{
			// The registrar is found by this id, which must match the key it got in
			// loadSystemServices.
			String sid = DeviceUtil.createDefaultDescription().sid;

			return (RegistrarClient)systemServices.services.get(sid);
		}
		return null;
	}

	/**
	 * Loads all of the system services into a private cache.
	 */
	public final void loadSystemServices()
	{
		Log2.info("PlatformCoreManager", "Loading system services:", null);

		// Register all of the system's services.

		/* Core service registration storage. */
		Map<String, PlatformService> services = new HashMap<>();

		/* Registrar. */
		RegistrarClient registrarService = new RegistrarClient();
		// Every service is keyed by its description.sid; environment services merged after these replace
		// entries with the same key.
		services.put(registrarService.description.sid, registrarService);
		Log2.info("PlatformCoreManager", "Registrar loaded.", null);

		/* Service discovery. */
		PlatformService serviceDiscovery = registrarService.callbackRegistrar;
		// The discovery service is the registrar's own callbackRegistrar, not a separate instance.
		services.put(serviceDiscovery.description.sid, serviceDiscovery);
		Log2.info("PlatformCoreManager", "ServiceDiscovery loaded.", null);

		/* Device manager. */
		PlatformService deviceManagerService = new discovery.DeviceManagerService(registrarService.discoveryManager);
		// The device manager shares registrarService.discoveryManager, the same object onNetworkEvent() notifies as its
		// discovery manager.
		services.put(deviceManagerService.description.sid, deviceManagerService);
		Log2.info("PlatformCoreManager", "DeviceManagerService loaded", null);

		// Add any additional services hosted by the environment.
		services.putAll(this.environment.getServices());

		// Create the system service controller for the base services and allocate its dispatcher.
		this.systemServices = new SystemServiceHub(services, registrarService);

		Log2.info("PlatformCoreManager", "Loading factory system services:", null);

		List factories = this.environment.getFeatures().findAll(SystemServiceFactory.class);
		// A throwing factory ends the loop; hubs added before it stay, and a null hub is skipped.
		try
		{
			for (Object item : factories)
			{
				SystemServiceFactory factory = (SystemServiceFactory) item;
				SystemServiceHub serviceHub = factory.getServiceHub();
				if (serviceHub != null)
				{
					factoryServices.add(serviceHub);
				}
			}
		}
		catch (Exception ex)
		{
			Log2.warn("PlatformCoreManager", "Failed to load factory services", ex);
		}

	}

	public static synchronized PlatformManager getInstance()
	{
		// Casts the base class's instance, which must hold a PlatformManager.
		return (PlatformManager)instance;
	}
}
