/*
 * Serves the registrar API for the local device. It registers and deregisters local services,
 * answers device and service lookups from the shared device registry, and starts or stops
 * explorers through the discovery manager. It also notifies registered listeners. Registration
 * writes a ServiceEntry into serviceEntries, adds the description to the device cache or to
 * localServices, and then re-announces in the background. Lookups read deviceCache under its
 * monitor, while callback delivery runs holding this object's lock. onServiceStart enables
 * discoverability and starts explorers; onServiceStop clears entries, pending changes and listener
 * connections.
 */
package discovery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import app.discovery.Description;
import app.discovery.ConnectionInfo;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.DeviceServices;
import app.discovery.DescriptionFilter;
import app.discovery.RegistrarApi;
import app.discovery.DiscoveryProtocol;
import app.discovery.SyncRpc;
import channel.Channel;
import transport.RouteAuthTokenProvider;
import transport.TWhisperLinkTransport;
import channel.WrappedTransport;
import handler.RegistrarProcessor;
import rpc.DiscoveryException;
import thrift.TProcessor;
import server.TransportHolder;
import service.PlatformManager;
import service.RegistrarService;
import common.StringUtil;
import transport.Transport;
import util.ConnectionCallbacks;
import util.DeviceUtil;
import util.Log2;
import util.MatchAllFilter;
import util.ThreadUtils;
import connectivity.ConnectivityVerifier;
import connectivity.DeviceProbe;
import connectivity.DeviceVerifier;

public final class RegistrarClient extends RegistrarService implements RegistrarApi {
	
	/**
	 * Channels that suppress removal callbacks for amzn.aiv services in shouldInvokeCallback; the
	 * static block below fills it with inet and cloud.
	 */
	public static final HashSet<String> sharedChannels = new HashSet<String>();
	/**
	 * Registration record per sid: the description, its communication channels, whether one of
	 * them is memory, and the owning package that readAlias reports back.
	 */
	public static final class ServiceEntry {
		public ServiceEntry(Description description, List<String> channels,
				boolean inMemory, String appId) {
			super();
			this.description = description;
			this.channels = channels;
			this.inMemory = inMemory;
			this.appId = appId;
		}

		public Description description;
		public List<String> channels;
		public boolean inMemory;
		public String appId;
	}
	
	/**
	 * Pending announcement delta, reset under its own monitor when the service stops.
	 */
	public PendingChanges discoveryState = new PendingChanges();
	public DiscoveryManager discoveryManager;

	public static Description defaultDescription = DeviceUtil
			.createDefaultDescription();

	/**
	 * Template copied by createExporter, so each callback service starts with access level 1 and
	 * version 1 before its own values are set.
	 */
	public static Description baseDescription;

	static {
		baseDescription = new Description();

		baseDescription.accessLevel = 1;
		baseDescription.version = 1;
		sharedChannels.add("inet");
		sharedChannels.add("cloud");
	}

	/**
	 * Lock for nextServiceId, also used as the factory for listener connections.
	 */
	public static DiscoveryProtocol.ListenerProxy.ListenerProxyFactory counterLock = new DiscoveryProtocol.ListenerProxy.ListenerProxyFactory();
	/**
	 * Suffix counter for generated callback sids; it is read and incremented only inside
	 * synchronized(counterLock) in createExporter, so two callers never receive the same number.
	 */
	public static volatile long nextServiceId = 0;
	/**
	 * Gates announceRecords; the constructor and onServiceStop clear it, and onServiceStart sets
	 * it.
	 */
	public boolean discoverable;
	public DeviceRegistry deviceCache = new DeviceRegistry();
	/**
	 * Descriptors keyed by sid whose address names the package allowed to register that sid;
	 * updateService and readAlias consult it before serviceEntries.
	 */
	public ConcurrentHashMap<String, ServiceDescriptor> whisperServices = new ConcurrentHashMap<String, ServiceDescriptor>();
	
	public ConcurrentHashMap<String, Object> registeredServices = new ConcurrentHashMap<String, Object>();

	/**
	 * System services, which cannot be registered or deregistered.
	 */
	public ConcurrentHashMap<String, Description> systemServices = new ConcurrentHashMap<String, Description>();
	/**
	 * Descriptions registered through the general path of updateService; they are not put in
	 * deviceCache but are merged into the local device's listing by getServicesOf.
	 */
	public ConcurrentHashMap<String, Description> localServices = new ConcurrentHashMap<String, Description>();
	/**
	 * Keyed by sid; storeService replaces any earlier entry for the same sid.
	 */
	public ConcurrentHashMap<String, ServiceEntry> serviceEntries = new ConcurrentHashMap<String, ServiceEntry>();

	/**
	 * Registered listeners, used to facilitate service added/removed callbacks.
	 */
	public CallbackConnectionCache callbackConnections = new CallbackConnectionCache(
			new Class[] { DiscoveryProtocol.class, SyncRpc.class });
	
	public EndpointDiscoveryService callbackRegistrar = new EndpointDiscoveryService(
			this, callbackConnections);
	
	/**
	 * Guarded by its own monitor rather than by this object's lock.
	 */
	public HashSet<String> pendingRemovals = new HashSet<String>();

	public RegistrarClient() {
		super();
		discoveryManager = new DiscoveryManager(this, callbackRegistrar);
		discoverable = false;
	}
	
	@Override
	public ConnectionInfo openChannel(String sid) {
		// The argument is looked up as a device uuid in the device cache (type 1 of
		// buildServiceInfo).
		return buildServiceInfo(sid, 1);
	}
	
	@Override
	public ConnectionInfo openStream(String serviceId) {
		// The argument is looked up in the announcer's record store (type 2 of buildServiceInfo).
		return buildServiceInfo(serviceId, 2);
	}

	/**
	 * Removes the given service from the local registrations: the sid leaves pendingRemovals,
	 * localServices, serviceEntries and the local device's cache entry.
	 */
	@Override
	public void addService(Description description) {
		Device localDevice = DeviceUtil.getLocalDevice();

		// Both inputs are required; a missing one is only logged, with placeholder text in place
		// of the absent uuid or sid.
		if (localDevice == null || description == null) {
			String deviceName = localDevice == null
					? "nullDevice"
					: localDevice.uuid;
			String descSid = description == null ? "nullDescription"
					: description.sid;
			Log2.error("RegistrarService",
					"Invalid service input for registerServiceInternal. localDevice: "
							+ deviceName + ", description : " + descSid, null);
			return;
		}

		String sid = description.sid;
		Log2.info("RegistrarService", "Trying to deRegister " + sid, null);
		// System services are never removed by this path.
		if (systemServices.containsKey(sid)) {
			Log2.debug("RegistrarService",
					"Don't deregister system service=" + sid, null);
			return;
		}
		
		synchronized (pendingRemovals) {
			pendingRemovals.remove(description.sid);
		}
		localServices.remove(description.sid);
		ServiceEntry entry = serviceEntries.remove(description.sid);
		Log2.debug("RegistrarService",
				"remove service from discovery manager, sid="+sid, null);
		deviceCache.removeService(localDevice.uuid, sid);

		// Listeners are told and records re-announced only when a ServiceEntry existed, so
		// removing an unregistered sid notifies nobody.
		if (entry != null) {
			invokeCallbacks(new CallbackWrapper(localDevice, entry));
			reAnnounce();
		}
	}

	/**
	 * Drops every remote device from the discovery manager's registry and resets each explorer
	 * that is still present.
	 */
	@Override
	public void clear() {
		DiscoveryManager manager = discoveryManager;
		Log2.debug("DiscoveryManager", "clearExternalDevices()", null);
		DeviceRegistry registry = manager.devices;
		synchronized (registry) {
			// Keep only the local device
			String localId = DeviceUtil.getLocalUuid();
			// Taking the local entry out before clear() and putting it back keeps only the local
			// device, all under the registry's monitor so readers that lock the registry never see
			// it without that entry.
			DeviceEntry localEntry = registry.devices.remove(localId);
			registry.devices.clear();
			registry.devices.put(localId, localEntry);
		}
		for (String explorerId : manager.getExplorerIds()) {
			DiscoveryTarget explorer = manager.getExplorer(explorerId);
			if (explorer != null) {
				explorer.reset();
			}
		}
	}

	@Override
	public void configure(boolean discoverable, int messageType,
			List<String> explorerNames) throws DiscoveryException {
		Log2.debug("RegistrarService", "set discoverable=" + discoverable
				+ ", explorers="
				+ new HashSet<String>(explorerNames),
				null);

		// Both branches resolve the explorer names to ids and apply the flag; checkFailures gets
		// the step name for its report, and an IllegalStateException from this chain is rethrown
		// as a DiscoveryException.
		try {
			if (discoverable) {
				discoveryManager.checkFailures(discoveryManager.setDiscoverable(
						discoveryManager.resolveExplorerIds(explorerNames), true),
						"Start discoverable");
			} else {
				discoveryManager.checkFailures(discoveryManager.setDiscoverable(
						discoveryManager.resolveExplorerIds(explorerNames), false),
						"Stop discoverable");
			}
		} catch (IllegalStateException e) {
			throw new DiscoveryException(
					"Fail to change discoverability of the explorers", e);
		}
	}

	@Override
	public void setDevices(List<Device> verifiedDevices) {
		try {
			// Any exception from verification is logged and not passed to the caller.
			discoveryManager.verifyDevices(verifiedDevices);
		} catch (Exception e) {
			Log2.error("RegistrarService",
					"Exception in Connectivity Verifier", e);
		}
	}

	/**
	 * Removes registrations and listener connections whose keys contain the given uuid.
	 */
	@Override
	public void removeDevice(String uuid) {
		Log2.debug("RegistrarService", "whisperlinkConsumerInit: " + uuid, null);
		// Matching is by substring, so every sid that contains the uuid anywhere is removed; an
		// empty uuid matches all of them.
		Set<String> cacheIds = serviceEntries.keySet();
		for (String id : cacheIds) {
			if (id.contains(uuid)) {
				Log2.debug("RegistrarService", "Cleaning up callback with id :"
						+ id, null);
				removeServiceById(id);
			}
		}

	
		// Any callback associated this appId also needs to be removed.
		Log2.info("RegistrarService", "Removing all callbacks for app=" + uuid,
				null);
		CallbackConnectionCache cache = callbackConnections;
		Log2.debug("CallbackConnectionCache", "removing device callbacks for: " + uuid, null);
		// Listener connections are matched the same way, but an empty uuid is skipped here; the
		// key list is copied so removeConnection can change the map during the loop, and the write
		// lock keeps readers out until all matches are gone.
		if (!StringUtil.isEmpty(uuid)) {
			cache.lock.writeLock().lock();
			try {
				for (String key : new ArrayList<String>(cache.connections.keySet())) {
					if (key.contains(uuid)) {
						cache.removeConnection(key);
					}
				}
			} finally {
				cache.lock.writeLock().unlock();
			}
		}
	}

	@Override
	public List<DeviceServices> listAllDeviceServices() {
		DeviceRegistry registry = deviceCache;
		synchronized (registry) {
			List<DeviceServices> result = new ArrayList<DeviceServices>();
			for (Map.Entry<String, DeviceEntry> entry : registry.devices.entrySet()) {
				Device device;
				// This re-enters the monitor already held; entries whose device comes back null
				// are left out.
				synchronized (registry) {
					device = registry.getDevice(entry);
				}
				if (device != null) {
					List<Description> services = entry.getValue().getServices();
					// Each device's services pass through filterServices, unlike
					// listDeviceServices, which returns every entry's services unfiltered.
					result.add(new DeviceServices(device,
							DeviceRegistry.filterServices(services, device)));
				}
			}
			return result;
		}
	}

	@Override
	public List<DeviceServices> listDeviceServices() {
		DeviceRegistry registry = deviceCache;
		List<DeviceServices> result;
		synchronized (registry) {
			result = new ArrayList<DeviceServices>();
			for (DeviceEntry entry : registry.devices.values()) {
				result.add(new DeviceServices(entry.getDevice(), entry.getServices()));
			}
		}
		return result;
	}

	@Override
	public Device getDevice(String deviceUUID) throws DiscoveryException {
		Device device = deviceCache.findDevice(deviceUUID, true);
		if (device == null) {
			throw new DiscoveryException(
					"No device found with the input uuid=" + deviceUUID);
		}

		return device;
	}

	
	/**
	 * Drops the registration and the local device's cache entry for the sid; localServices and
	 * pendingRemovals are left untouched.
	 */
	public void removeServiceById(String sid) {
		serviceEntries.remove(sid);
		deviceCache.removeService(DeviceUtil.getLocalUuid(), sid);
	}

	public void addLocalService(Description description) {
		deviceCache.addService(description, DeviceUtil.getLocalDevice());
	}

	/**
	 * Takes a device reported by an incoming connection and, if it has exactly one route, starts a
	 * background service exchange with it through an explorer for that route's channel.
	 */
	public void handleConnectionDevice(Device connectionDevice, String returnChannel) {
		DiscoveryManager manager = discoveryManager;
		Log2.Metrics.Type counter = Log2.Metrics.Type.COUNTER;
		DiscoveryTarget explorer = null;
		boolean valid;
		// A null device, a missing uuid, and zero or several routes are each counted in their own
		// metric and dropped; only a single-route device goes on.
		if (connectionDevice == null) {
			Log2.metric(null, "DEVICE_FROM_CONNECTION_NULL", counter, 1.0);
			Log2.warn("DiscoveryManager", "Remote device is null", null);
			valid = false;
		} else if (connectionDevice.uuid == null) {
			Log2.metric(null, "DEVICE_FROM_CONNECTION_NO_UUID", counter, 1.0);
			Log2.warn("DiscoveryManager", "Remote device has no UUID", null);
			valid = false;
		} else if (connectionDevice.routesSize() == 0) {
			Log2.metric(null, "DEVICE_FROM_CONNECTION_NO_ROUTES", counter, 1.0);
			Log2.warn("DiscoveryManager", "Remote device has no routes :" + connectionDevice.uuid, null);
			valid = false;
		} else if (connectionDevice.routesSize() == 1) {
			valid = true;
		} else {
			Log2.metric(null, "DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", counter, 1.0);
			Log2.warn("DiscoveryManager", "Remote device has multiple routes :"
					+ DeviceUtil.describeRoutes(connectionDevice), null);
			valid = false;
		}
		if (valid) {
			// With exactly one route, its key is the channel that selects the explorers.
			String channel = connectionDevice.routes.keySet().iterator().next();
			Set<DiscoveryTarget> explorers = manager.getExplorersOfType(channel);
			if (explorers.size() == 0) {
				Log2.info("DiscoveryManager",
						"Could not process device found from connection as channel :" + channel
						+ " is not related to any explorer.", null);
			} else {
				// Prefer the mdns explorer for inet connections
				if (explorers.size() > 1 && "inet".equals(channel)) {
					Iterator<DiscoveryTarget> iterator = explorers.iterator();
					while (iterator.hasNext()) {
						explorer = iterator.next();
						if ("mdns".equals(explorer.getServiceName())) {
							break;
						}
					}
				} else {
					explorer = explorers.iterator().next();
				}
				ThreadUtils.runInBackground("DiscoveryManager_SvcExchng",
						manager.new ServiceExchangeTask(connectionDevice, explorer, returnChannel, channel));
			}
		}
	}

	@Override
	public void setServiceState(Description serviceDescription,
			List<String> explorerNames, boolean resetCache)
			throws DiscoveryException {
		// Failures are fatal only when explicit explorer names were given; with null names an
		// explorer's IllegalStateException is logged and the call returns normally.
		try {
			discoveryManager.startSearch(explorerNames, resetCache);
		} catch (IllegalStateException ex) {
			if (explorerNames != null) {
				throw new DiscoveryException(
						"Search for all devices on explorers failed", ex);
			} else {
				Log2.info(
						"RegistrarService",
						"Full search on SearchAll that ran into a problem on an individual explorer: "
								+ ex.getMessage(), null);
			}
		}
	}

	@Override
	public void removeNames(List<String> explorerNames) throws DiscoveryException {
		try {
			discoveryManager.stopSearch(explorerNames);
		} catch (IllegalStateException ex) {
			throw new DiscoveryException(
					"Fail to cancel search on explorers", ex);
		}

	}

	@Override
	public void removeListener(DeviceCallback callback) {
		// Removes the callback's service registration by its sid, the same cleanup
		// removeServiceById gives any sid.
		String sid = callback.callbackService.sid;
		removeServiceById(sid);
	}

	@Override
	public void addListener(DeviceCallback callback) {
		// Disconnects the callback; an IllegalArgumentException from the cache is logged rather
		// than thrown.
		try {
			callbackConnections.disconnect(callback);
		} catch (IllegalArgumentException ex) {
			Log2.warn(
					"RegistrarService",
					"Illegal remove listener argument: "
							+ DeviceUtil.callbackToString(callback) + " Reason:"
							+ ex.getMessage(), null);
		}
	}

	@Override
	public void notifyListener(DeviceCallback callback) {
		// Opens a listener connection for the callback, with counterLock serving as the proxy
		// factory; rejected arguments are only logged.
		try {
			callbackConnections.addCallbackConnection(callback, counterLock,
					DiscoveryProtocol.class);
		} catch (IllegalArgumentException ex) {
			Log2.warn(
					"RegistrarService",
					"Illegal add listener argument: "
							+ DeviceUtil.callbackToString(callback) + " Reason:"
							+ ex.getMessage(), null);
		}
	}

	/**
	 * Identifies the calling package from the transport of the current call, falling back to the
	 * platform's own package name when no transport is set.
	 */
	public String getCallerPackage() {
		Transport tlocal = TransportHolder.CURRENT.get();
		String fromPackage;
		if (tlocal == null) {
			fromPackage = PlatformManager.getInstance().getPackageName();
		} else {
			fromPackage = tlocal.getName();
		}

		return fromPackage;

	}

	/**
	 * Stops every explorer, resets the record announcer to the inet and cloud channels, and shuts
	 * down both connectivity verifiers if they were started.
	 */
	public void stopDiscovery() {
		Log2.debug("RegistrarService", "stop discovery", null);
		DiscoveryManager manager = discoveryManager;
		Log2.debug("DiscoveryManager", "Stopping explorers", null);
		for (DiscoveryTarget explorer : manager.getExplorers()) {
			if (explorer != null) {
				try {
					// Throwables are logged so one failing explorer does not keep the rest from
					// stopping.
					explorer.stop();
				} catch (Throwable e) {
					Log2.debug("DiscoveryManager", "Fail to stop the explorer", e);
				}
			}
		}
		RecordAnnouncer announcer = manager.recordAnnouncer;
		Log2.info("DiscoveryManager2", "stop", null);
		// The channel set is rebuilt under the announcer's lock, so code that takes the same lock
		// never sees it empty.
		synchronized (announcer.lock) {
			announcer.channels.clear();
			announcer.channels.add("inet");
			announcer.channels.add("cloud");
			announcer.reset();
		}
		ConnectivityVerifier verifier = manager.connectivityVerifier;
		// The started flag makes a second call a logged no-op.
		if (!verifier.started) {
			Log2.warn("ConnectivityVerifier", "Already stopped, don't stop again", null);
		} else {
			verifier.started = false;
			DeviceProbe lostVerifier = verifier.deviceProbe;
			// Each verifier's dispatcher is interrupted and joined for at most JOIN_TIMEOUT, then
			// its executor is shut down, all under that verifier's monitor.
			synchronized (lostVerifier) {
				Thread dispatcher = lostVerifier.thread;
				if (dispatcher != null) {
					dispatcher.interrupt();
					try {
						lostVerifier.thread.join(DeviceProbe.JOIN_TIMEOUT);
					} catch (InterruptedException e) {
						Log2.warn("DeviceLostVerifier", "Interrupted while waiting for dispatcher to quit", null);
						// The interrupt flag is restored so the caller's thread still sees it
						// after the wait was cut short.
						Thread.currentThread().interrupt();
					}
				}
				lostVerifier.executor.shutdown(DeviceProbe.SHUTDOWN_TIMEOUT, DeviceProbe.JOIN_TIMEOUT);
			}
			DeviceVerifier foundVerifier = verifier.deviceVerifier;
			synchronized (foundVerifier) {
				Thread dispatcher = foundVerifier.thread;
				if (dispatcher != null) {
					dispatcher.interrupt();
					try {
						foundVerifier.thread.join(DeviceVerifier.JOIN_TIMEOUT);
					} catch (InterruptedException e) {
						Log2.warn("DeviceFoundVerifier", "Interrupted while waiting for dispatcher to quit", null);
						Thread.currentThread().interrupt();
					}
				}
				foundVerifier.executor.shutdown(DeviceVerifier.SHUTDOWN_TIMEOUT, DeviceVerifier.JOIN_TIMEOUT);
			}
		}
	}

	@Override
	public synchronized void resetDiscovery() {
		return;
	}

	@Override
	public List<Device> findDevices(DescriptionFilter filter) {
		// A null filter is replaced with a match-all filter.
		if (filter == null) {
			filter = new MatchAllFilter(null);
		}

		boolean discoverableOnly;
		// Only an explicitly set unavailable=true turns discoverableOnly off; an unset flag keeps
		// it on.
		if (filter.issetFlags[0] && filter.unavailable) {
			discoverableOnly = false;// if unavailable=true, return nonDiscoverable devices
		} else {
			discoverableOnly = true;
		}
		
		String descKey = filter.sid;
		DeviceRegistry registry = deviceCache;
		List<Device> devices;
		synchronized (registry) {
			devices = new ArrayList<Device>();
			for (Map.Entry<String, DeviceEntry> entry : registry.devices.entrySet()) {
				DeviceEntry value = entry.getValue();
				// Entries that yield no device for the wanted discoverability are skipped.
				Device device = value.getDeviceMatching(discoverableOnly);
				if (device == null) {
					continue;
				}
				// Without a sid in the filter, every matching device is returned.
				if (StringUtil.isEmpty(descKey)) {
					devices.add(device);
					continue;
				}
				Description service;
				synchronized (value) {
					// The service is read only when the entry's discoverability equals
					// discoverableOnly, under the entry's own monitor, and it must also be
					// compatible with the device's capabilities. Example: with a sid set and
					// unavailable unset, a non-discoverable entry yields no service and is left
					// out.
					if (value.isDiscoverable() == discoverableOnly) {
						service = value.services.get(descKey);
					} else {
						service = null;
					}
				}
				if (service != null && DeviceUtil.isCompatible(service, DeviceUtil.getCapabilities(device))) {
					devices.add(device);
				}
			}
		}
		return devices;
	}

	@Override
	public List<Description> findService(DescriptionFilter filter)
			throws DiscoveryException {
		// The filter must name a device; the result holds zero or one description, since only the
		// filter's sid on that device is looked up.
		Device device = filter.device;
		if (device == null) {
			throw new DiscoveryException("Device cannot be null");
		}

		List<Description> services = new ArrayList<Description>(1);
		String deviceId = device.uuid;
		Description serviceDesc = deviceCache.findService(deviceId,
				filter.sid);

		if (serviceDesc != null) {
			services.add(serviceDesc);
		} else {
			Log2.debug("RegistrarService", "service can't be found on device="
					+ deviceId + ", sid=" + filter.sid, null);
		}
		return services;

	}

	@Override
	public String readAlias(String sid) throws DiscoveryException {

		// A descriptor's address takes precedence; otherwise the registering package stored as
		// appId is returned, and a sid found in neither map is an error.
		ServiceDescriptor sdesc = whisperServices.get(sid);
		String address = null;
		if (sdesc != null) {

			address = sdesc.getAddress();
		} else {
			ServiceEntry entry = serviceEntries.get(sid);
			if (entry == null) {
				throw new DiscoveryException(
						"Unable to get AppId for service: " + sid);
			}
			address = entry.appId;
		}
		return address;
	}

	@Override
	public List<Description> getServicesOf(Device device) {
		// Remote devices get their cached services filtered; for the local device, the services
		// kept only in localServices are appended.
		List<Description> services = deviceCache.getServices(device.uuid);
		if (!DeviceUtil.isLocalDevice(device)) {
			services = DeviceRegistry.filterServices(services, device);
		} else {
			services.addAll(localServices.values());
		}
		return services;
	}
	
	@Override
	public void setServiceTags(Description dataExporter, List<String> datProviders){
		// Both arguments are checked after the log line; the provider list is stored under the
		// exporter and each provider is mapped back to it, which removeDataExporter undoes.
		RegistrarStore store = RegistrarStore.getInstance();
		Log2.info("RegistrarStore", "Associate data exporter :" + dataExporter, null);
		if (datProviders == null || dataExporter == null) {
			throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
		}
		store.providersByExporter.put(dataExporter, datProviders);
		for (String provider : datProviders) {
			Log2.info("RegistrarStore", "Adding data provider :" + provider, null);
			store.exporterByProvider.put(provider, dataExporter);
		}
	}
	
	@Override
	public void removeDataExporter(Description dataExporter){
		RegistrarStore store = RegistrarStore.getInstance();
		Log2.info("RegistrarStore", "removeDataExporter :" + dataExporter, null);
		List<String> providers = store.providersByExporter.get(dataExporter);
		// An exporter that was never associated has no providers.
		if (providers == null) {
			return;
		}
		// Each provider's back-reference is removed before the exporter's own entry, so both maps
		// lose the association.
		for (String provider : providers) {
			store.exporterByProvider.remove(provider);
		}
		store.providersByExporter.remove(dataExporter);
	}
	
	@Override
	public void onServiceStop() {
		// Clears state under this object's lock so it does not interleave with callback delivery
		// or announcing; explorers are not stopped here, stopDiscovery does that.
		synchronized (this) {
			Log2.info("RegistrarService", "Stopping Register Service", null);
			discoverable = false;
			serviceEntries.clear();
			synchronized (discoveryState) {
				// A fresh empty delta with pending=false discards any unannounced change.
				discoveryState.changes = new SidDelta();
				discoveryState.pending = false;
			}

			callbackConnections.removeAllConnections(); 
		}
	}

	@Override
	public synchronized void onServiceStart() {
		// discoverable is set before explorers start; announceRecords does nothing while it is
		// false.
		discoverable = true;
		discoveryManager.startExplorers();
	}

	@Override
	public DeviceCallback createExporter(String cname, String serviceNamePrefix,
			int accessLevel, short version, int secLevel) {
		// The single channel is the given prefix, which is also returned as the callback's
		// commChannelId.
		List<String> commChannels = new ArrayList<String>();
		commChannels.add(serviceNamePrefix);

		Description description = new Description(baseDescription);

		// Example: with nextServiceId 3 and cname foo the sid is wlink_cb_3_foo and the counter
		// becomes 4; an empty cname gives wlink_cb_3.
		synchronized (counterLock) {
			description.sid = "wlink_cb_" + (nextServiceId++)
					+ (StringUtil.isEmpty(cname) ? "" : ("_" + cname));
		}

		description.setAccessLevel(accessLevel);
		description.setVersion(version);
		description.setSecurity(secLevel);
		// The calling package becomes the entry's appId, and the description is added to the local
		// device's cache entry so it appears in lookups.
		storeService(commChannels, description, getCallerPackage());

		addLocalService(description);

		DeviceCallback callbackService = new DeviceCallback(DeviceUtil.getLocalDevice(),
				description);
		callbackService.commChannelId = serviceNamePrefix;
		return callbackService;
	}

	public synchronized void announceRecords(boolean includeRemoteRecords) {
		Log2.debug("RegistrarService",
				"announce discovery records: started=" + discoverable
						+ ",force=" + includeRemoteRecords, null);
		// Does nothing while not discoverable, before onServiceStart or after onServiceStop.
		if (discoverable) {
			discoveryManager.reAnnounceDiscoveryRecords(includeRemoteRecords);
		}
	}

	@Override
	public Class<?>[] getCallbackClasses() {
		return new Class<?>[] { DiscoveryProtocol.class, SyncRpc.class };
	}

	@Override
	public Object getServiceInstance() {
		return this;
	}

	@Override
	public Description createRegistration() {
		return defaultDescription;
	}

	@Override
	public TProcessor getProcessor() {
		return new RegistrarProcessor(this);
	}

	@Override
	public Description updateService(Description description,
			List<String> commChannels) throws DiscoveryException {
		// Null descriptions, system service sids and callback-style names are rejected before
		// anything is stored.
		if (description == null) {
			throw new DiscoveryException(
					"Cannot register null service description");
		}

		if (systemServices.containsKey(description.sid)) {
			throw new DiscoveryException(
					"Cannot register taken system service names. Service name :"
							+ description.sid);
		}

		if (DeviceUtil.isCallbackService(description)) {
			throw new DiscoveryException(
					"Cannot register service with callback name. Service name :"
							+ description.sid);
		}
		
		// Check if the required security level is supported before registering
		// the service.
		if (description.security != 0 || (description.accessLevel != 0
				&& description.accessLevel != 1 && description.accessLevel != 2)) {
			// Reached when security is nonzero or the access level lies outside 0, 1 and 2.
			// Example: accessLevel 3 with security 0 still needs the token provider feature.
			if (!PlatformManager.getInstance().hasFeature(
					RouteAuthTokenProvider.class)) {
				throw new DiscoveryException(
						"Security not supported, cannot register service requiring Security");
			}
		}

		// A sid predeclared in whisperServices may be registered only by the package its
		// descriptor names, and the descriptor's own description is stored instead of the one
		// passed in.
		if (whisperServices.containsKey(description.sid)) {
			Boolean verifyCaller = false;
			ServiceDescriptor sdesc = whisperServices.get(description.sid);
			String caller = getCallerPackage();
			String service = sdesc.getAddress();
			if (caller != null && caller.equals(service)) {
				verifyCaller = true;
			}
			
			if (verifyCaller) {
				Description desc = sdesc.getInfo();
				storeService(commChannels, desc, sdesc.getAddress());
				addLocalService(desc);
				// Wakes any thread waiting on this descriptor's monitor.
				synchronized(sdesc) {
					sdesc.notifyAll();
				}
				reAnnounce();
				return desc;
			}
			else {
				throw new DiscoveryException("Can't register service, caller registering the service is different from the service parsed from whisperplay.xml");
			}
		}

		// General path: app data is attached, the description goes into localServices rather than
		// deviceCache, and the entry records the calling package.
		description.appData = DeviceUtil.attachAppData(description.appData,
				"RegistrarService");

		localServices.put(description.sid, description);
		storeService(commChannels, description, getCallerPackage());
		reAnnounce();
		return description;
	}

	/** Announces this device's changed services to the explorers, in the background. */
	void reAnnounce() {
		ThreadUtils.runInBackground("RegistrarService_reAnnounce", new RefreshTask(this));
	}

	@Override
	public void replaceService(Description currentDesc,
			List<String> commChannels) throws DiscoveryException {
		for (String channel : commChannels) {
		}

		// The channel list is passed as explorer names with resetCache set.
		setServiceState(currentDesc, commChannels, true);
	}

	public void storeService(List<String> commChannels, Description description,
			String serviceIdPrefix) {

		String pkgName;
		pkgName = serviceIdPrefix;

		Log2.info("RegistrarService", String.format(
				"Registering service %s from package %s", description.sid,
				pkgName), null);
		// An entry counts as in-memory when any of its channels is memory; getServiceChannel then
		// tries the memory channel first.
		boolean isInMemoryTransport = false;
		PlatformManager.ensureLoaded();
		for (String channel : commChannels) {
			if (channel.equals("memory")) {
				isInMemoryTransport = true;
				break;
			}
		}
		serviceEntries.put(description.sid, new ServiceEntry(description,
				commChannels, isInMemoryTransport, pkgName));
	}

	/**
	 * Opens a transport to a locally registered service, or returns null when the sid has no
	 * entry.
	 */
	public Transport getServiceChannel(String serviceId) {
		ServiceEntry entry = serviceEntries.get(serviceId);
		if(entry == null) {
			Log2.error("RegistrarService", "Service Id is not registered :"+serviceId, null);
			return null;
		}

		Channel channel;
		if (entry.inMemory) {
			PlatformManager.ensureLoaded();
			channel = PlatformManager.getInstance().getChannel(null, "memory");
		} else {
			channel = null;
		}

		// Reached for non-memory entries and for memory entries whose memory channel the platform
		// does not supply.
		if (channel == null) {
			// The first listed channel that resolves is kept.
			for (String associatedChannel : entry.channels) {
				channel = PlatformManager.getInstance().getChannel(null, associatedChannel);
				if (channel != null) {
					break;
				}
			}
		}
		
		Log2.debug("RegistrarService", "Obtained internal channel :"+channel.getChannelName(), null);
		// Services whose security needs a secure transport are opened as a stream, others as a
		// plain channel.
		Transport serviceTransport = DeviceUtil.requiresSecureTransport(entry.description.security)
				? channel.openStream(serviceId, 0)
				: channel.openChannel(serviceId, 0);

		// Only a non-null transport that is not already wrapped is replaced; with the token-based
		// choice, the transport just opened is discarded.
		if(serviceTransport!=null && !(serviceTransport instanceof WrappedTransport)) {
			Log2.debug("RegistrarService", "Wrapping internal transport for: "+entry.description, null);
			boolean useSecurity = DeviceUtil.canUseSecurity(entry.description.security);
			boolean hasTokenFactory = PlatformManager.getInstance().hasFeature(RouteAuthTokenProvider.class);
			// Drop implicit transport and use regular token based transport if the client and service
			// request more than device security
			if (useSecurity && hasTokenFactory) {
				serviceTransport = PlatformManager.getInstance().getFeature(RouteAuthTokenProvider.class).createTransport();	
			} else {
				serviceTransport = new TWhisperLinkTransport(serviceTransport, null, null, null, null,
						true, null, null, null, true, null, 0, null, null, null);
			}
		}
		return serviceTransport;
	}

	/**
	 * Type 1 looks the device up in the device cache, type 2 in the record store;
	 * type 0 stands for a missing type.
	 */
	@SneakyThrows
	public ConnectionInfo buildServiceInfo(String serviceId, int type) {
		// The source is the local device, and the services hash covers every cached service,
		// computed under the cache's monitor.
		ConnectionInfo info = new ConnectionInfo();
		Device source = DeviceUtil.getLocalDevice();
		info.connectionInfoVersion = 0;
		info.issetFlags[0] = true;
		info.source = source;

		Device remoteDevice = null;
		// Type 0 fails at once, and @SneakyThrows lets getDevice's DiscoveryException escape
		// without a throws clause; any type other than 0, 1 or 2 leaves the destination null.
		if (type == 0) {
			throw new NullPointerException();
		}
		if (type == 1) {
			remoteDevice = getDevice(serviceId);
		} else if (type == 2) {
			RecordAnnouncer.RecordStore store = this.discoveryManager.recordAnnouncer.recordStore;
			synchronized (store.lock) {
				RecordAnnouncer.RecordStore.Entry record = store.entries.get(serviceId);
				if (record != null) {
					remoteDevice = new Device(record.device);
				}
			}
			// A missing record makes the call throw instead of returning a null destination.
			if (remoteDevice == null) {
				throw new DiscoveryException("No device in DM2 with uuid="
						+ serviceId);
			}
		}
		info.destination = remoteDevice;
		String sourceServiceHash;
		synchronized (deviceCache) {
			sourceServiceHash = DeviceRegistry.computeServicesHash(deviceCache.getAllServices());
		}
		info.sourceServicesHash = sourceServiceHash;
		return info;
	}

	/**
	 * Runs under this object's lock, the same lock serviceLost takes, so removal notifications
	 * from both paths are delivered one batch at a time.
	 */
	public synchronized void invokeCallbacks(ConnectionCallbacks.Callback callback) {
		Set<DeviceCallback> callbacks = callbackConnections.getCallbacks();
		Log2.debug("RegistrarService", "Invoke callback, number of callbacks=" + callbacks.size(), null);
		for (DeviceCallback deviceCallback : callbacks) {
			callbackConnections.invokeCallback(deviceCallback, callback);
		}
	}

	/**
	 * Notifies each listener that a remote service went away over the explorer's channel, unless
	 * shouldInvokeCallback vetoes it.
	 */
	public void serviceLost(DiscoveryTarget explorer, Description description, Device device) {
		if (explorer != null && description != null && device != null) {
			String channel = explorer.getServiceName();
			if (channel == null) {
				Log2.error("RegistrarService",
						"Invalid service input for invokeServiceRemovedCallback. device: "
								+ device.uuid + ", description : " + description.sid, null);
			} else {
				ServiceRemovedCallback callback = new ServiceRemovedCallback(device, description, channel);
				String uuid = device.uuid;
				String sid = description.sid;
				synchronized (this) {
					for (DeviceCallback deviceCallback : callbackConnections.getCallbacks()) {
						// The check depends only on uuid and sid, so it gives the same answer for
						// every listener in the loop.
						if (!shouldInvokeCallback(uuid, sid)) {
							Log2.debug("RegistrarService",
									"Registrar callback skipped, callback=" + DeviceUtil.callbackToString(deviceCallback)
											+ " for device :" + uuid, null);
							continue;
						}
						callbackConnections.invokeCallback(deviceCallback, callback);
					}
				}
			}
			return;
		}
		// Otherwise each absent argument is named in the log; a missing explorer and device give "
		// Explorer Device".
		StringBuffer missing = new StringBuffer();
		if (explorer == null) {
			missing.append(" Explorer");
		}
		if (description == null) {
			missing.append(" Description");
		}
		if (device == null) {
			missing.append(" Device");
		}
		Log2.error("RegistrarService", "Illegal arguments to serviceLost:" + missing.toString(), null);
	}

	/**
	 * Callbacks for amzn.aiv services are skipped when the device has an inet or cloud route.
	 */
	public boolean shouldInvokeCallback(String uuid, String sid) {
		boolean invoke = true;
		if (sid.startsWith("amzn.aiv")) {
			Device device = null;
			try {
				// A lookup failure is logged and treated like an unknown device, which keeps
				// invoke true.
				device = discoveryManager.devices.findDevice(uuid, true);
			} catch (DiscoveryException e) {
				Log2.warn("RegistrarService",
						"Exception when attempting to get the latest device and invoke hacked callback :"
								+ e.getMessage(), null);
			}
			// Example: an amzn.aiv sid on a device with an inet route returns false, while a
			// device whose routes include neither inet nor cloud keeps the callback.
			if (device != null && device.routesSize() != 0) {
				for (Object route : device.routes.keySet()) {
					if (sharedChannels.contains(route)) {
						invoke = false;
						break;
					}
				}
			}
		}
		return invoke;
	}

	@Override
	public List<String> listTags() {
		// Explorer ids serve as the tag list.
		return discoveryManager.getExplorerIds();
	}

	@Override
	public List<Description> getAllServices() {
		return deviceCache.getAllServices();
	}

	/** The services of this device, those registered by apps included. */
	public List<Description> getLocalServices() {
		return getServicesOf(DeviceUtil.getLocalDevice());
	}

}
