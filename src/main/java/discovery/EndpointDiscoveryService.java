/*
 * Keeps, for each search filter, the registered device callbacks and the last endpoint list sent
 * to them, and pushes lists through cached callback connections. subscribe and refreshFilter
 * register a filter and start searches, then compute matching endpoints with getServicesForFilter
 * and send them via deliverServices, which calls invokeCallbackForDevice for each callback.
 * updateServices merges record changes into each filter's stored list and redelivers it. Timed
 * searches are tracked as ActiveSearch entries plus a list of refreshing explorer ids;
 * onSearchComplete or the search timer finishes them and sends the completion call. Where both
 * locks are taken, the record announcer lock comes before the filterCallbacks monitor.
 */
package discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

import util.DeviceUtil;
import util.Log2;
import util.ThreadUtils;
import common.StringUtil;
import thrift.TException;
import thrift.TProcessor;
import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.DeviceServices;
import app.discovery.ServiceEndpointData;
import app.discovery.ServiceFilterHandler;
import app.discovery.FilterService;
import app.discovery.SyncRpc;
import service.RegistrarService;

/**
 * Service that keeps the endpoints matching each search filter and notifies the registered callbacks.
 */
public final class EndpointDiscoveryService extends RegistrarService implements FilterService {

	public static Description DEFAULT_DESCRIPTOR = new Description("amzn.endpoint", 0x3,  (short) 0x1);

	public FilterRegistry filterCallbacks;
	public final RegistrarClient registrar;
	public final CallbackConnectionCache callbackCache;

	/**
	 * Delay before SearchTimeoutTask runs: 60 * 1000 ms, that is 60 seconds after the latest
	 * scheduleSearchTimer call.
	 */
	public static int searchPeriodMillis = 60 * 1000;

	/**
	 * The factory to create SyncClient
	 */
	public static SyncRpc.SyncClient.SyncClientFactory discoveryListener = new SyncRpc.SyncClient.SyncClientFactory();

	/**
	 * Compared with each candidate device in the account checks of selectChannels; it is assigned
	 * from outside this class.
	 */
	public Device localDevice;

	/**
	 * Explorer ids for explorers that are being refreshed
	 * */
	public ArrayList refreshingExplorerIds = new ArrayList();

	/**
	 * Timed searches that still wait for their explorers.
	 * */
	public ArrayList activeSearches = new ArrayList();

	/**
	 * Timer that completes the pending searches after searchPeriodMillis.
	 */
	public Timer searchTimer = null;

	@Override
	public final Class<?>[] getCallbackClasses() {
		return new Class<?>[] { SyncRpc.class };
	}

	@Override
	public final Description createRegistration() {
		return DEFAULT_DESCRIPTOR;
	}

	@Override
	public final TProcessor getProcessor() {
		return new ServiceFilterHandler(this, 0);
	}

	@Override
	public final Object getServiceInstance() {
		return this;
	}

	public EndpointDiscoveryService(RegistrarClient registrar,
			CallbackConnectionCache callbackCache) {
		this.registrar = registrar;
		this.callbackCache = callbackCache;
		this.filterCallbacks = new FilterRegistry();
	}

	/**
	 * Opens a cached SyncRpc connection for the callback; an IllegalArgumentException from the
	 * cache is only logged, so subscribe still records the callback.
	 */
	public final void addListener(DeviceCallback receiver) {

		try {
			callbackCache.addCallbackConnection(receiver, discoveryListener,
					SyncRpc.class);
		} catch (IllegalArgumentException e) {
			Log2.warn("EndpointDiscoveryService", "Illegal add listener argument: "
					+ DeviceUtil.callbackToString(receiver)
					+ " Reason:" + e.getMessage(), null);
		}
	}

	public final void subscribe(final Map<String, String> filter, final DeviceCallback callback) {

		if (filter == null) {
			throw new IllegalArgumentException("filter cannot be null.");
		}
		if (callback == null) {
			throw new IllegalArgumentException("callback cannot be null.");
		}

		// Lock order is record announcer lock first, then filterCallbacks, the same as in
		// refreshFilter; taking them in the opposite order elsewhere could deadlock.
		synchronized (this.registrar.discoveryManager.recordAnnouncer.lock) {
			synchronized (this.filterCallbacks) {

				SearchFilter filter2 = new SearchFilter(filter);
				List<DeviceCallback> listeners = this.filterCallbacks.getCallbacks(filter2);
				// A callback already registered for an equal filter is not added again, but
				// searches are still turned on and the current list is still pushed to every
				// callback of the filter.
				if (!listeners.contains(callback)) {
					this.addListener(callback);
					this.filterCallbacks.addCallback(filter2, callback);
				}

				// do not push/notify any service look up until after the state is set
				turnOnAnyAccountSearch(filter2);
				turnOnTimedSearch(filter2, callback);

				// Delivering stores this list as the filter's latest, which later updateServices
				// calls build on.
				List<ServiceEndpointData> services = getServicesForFilter(filter2);
				deliverServices(filter2, services);
			}
		}
	}

	/**
	 * Collects the endpoints of known devices that offer the filter's service and pass its channel checks.
	 * */
	public final List<ServiceEndpointData> getServicesForFilter(SearchFilter filter) {

		// Without a service id nothing can match, so an empty list is returned and no devices are
		// verified.
		String sid = filter.getSid();
		if (StringUtil.isEmpty(sid)) {
			return Collections.emptyList();
		}

		RecordAnnouncer registry = this.registrar.discoveryManager.recordAnnouncer;
		List<DeviceServices> deviceServicesList;
		synchronized (registry.lock) {
			deviceServicesList = registry.recordStore.getDevicesWithService(sid);
		}

		List<ServiceEndpointData> services = new ArrayList<ServiceEndpointData>();
		List<Device> devices = new ArrayList<Device>();
		for (DeviceServices deviceServices : deviceServicesList) {

			Device device = deviceServices.device;
			// Only the first description of each DeviceServices entry becomes the endpoint's
			// service.
			Description service = deviceServices.services.get(0);

			// No installing channels and installationFinished false, so pendingChannels stays null
			// here.
			ChannelSelection channelResult = selectChannels(filter, device, Collections.<String>emptyList(), false);
			if (channelResult.hasUsableChannel(channelResult)) {
				Log2.debug("EndpointDiscoveryService", String.format(
						"getServicesForFilter: adding: Device: %s, Description: %s, channel: %s", DeviceUtil.describe(device),
						service, channelResult.channels), null);
				services.add(new ServiceEndpointData(device, service, channelResult.channels));

				// Each device is verified once even if several entries name it.
				if (!devices.contains(device)) {
					devices.add(device);
				}
			}
			else {
				Log2.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
			}
		}
		try {
			// Verification failures are only logged; the collected endpoints are still returned.
			this.registrar.discoveryManager.verifyDevices(devices);
		}
		catch (Exception v) {
			Log2.error("RegistrarService", "Exception in Connectivity Verifier", v);
		}

		return services;
	}

	/**
	 * Sends one SyncService call to a callback on its cached connection's executor;
	 * deliverServices passes methodId 1 with the endpoint list, onSearchComplete passes 2 with
	 * null.
	 */
	public final void invokeCallbackForDevice(final DeviceCallback callback, SearchFilter filter2, final int methodId, List<ServiceEndpointData> services) {

		// Works on a copy so its device can be replaced by the registrar's current record without
		// changing the registered callback.
		DeviceCallback another = new DeviceCallback(callback);

		Device device = DeviceUtil.findDevice(another.device.uuid);
		if (device == null) {

			Log2.debug("WhisperLinkUtil", "Cannot refresh device " + DeviceUtil.describe(another.device) +
			" as it is not present in Registrar.", null);
		} else {
			another.device = device;
		}

		CallbackConnectionCache cache = this.callbackCache;
		// The copy is used for the connection lookup and logs; the original goes along so a failed
		// connection can unsubscribe the entry actually registered.
		DiscoveryCallback discoveryCallback = new DiscoveryCallback(
				this, methodId, another, filter2, services, callback);
		CallbackConnectionCache.CallbackConnection callbackData = cache.getConnection(another);
		// 1: invoked, 2: rejected by the executor, 3: no callback data
		int result;
		if (callbackData != null) {
			try {
				callbackData.executor.execute(cache.new DiscoveryTask(another, discoveryCallback, callbackData));
				result = 1;
			} catch (RejectedExecutionException e) {
				Log2.info("CallbackConnectionCache",
						"couldn't invoke callback on executor. reason: " + e.getMessage(), null);
				result = 2;
			}
		} else {
			Log2.info("CallbackConnectionCache",
					"No callback data found when trying to invoke callback: " + DeviceUtil.callbackToString(another), null);
			result = 3;
		}

		// Without a cached connection the callback cannot be reached, so it is removed from the
		// filter; a rejected task is only logged and the subscription kept.
		if (result == 3) {
			this.unsubscribe(filter2, callback);
		} else if (result == 2) {
			Log2.warn("EndpointDiscoveryService", "RejectedExecutionException when invokeCachedCallbackForDevice for " + DeviceUtil.callbackToString(callback), null);
		}
	}

	/**
	 * Result of selectChannels: channels is the requested list with the preferred one first,
	 * availableChannels the requested ones the device has routes for, and pendingChannels is only
	 * filled when installationFinished was true.
	 */
	public static final class ChannelSelection {
		public boolean valid = false;
		public List<String> channels;
		public List<String> availableChannels;
		public List<String> pendingChannels;

		/**
		 * Usable only if the account checks passed and at least one channel route exists on the
		 * device.
		 */
		public static boolean hasUsableChannel(ChannelSelection selection) {
			return selection.valid && !selection.availableChannels.isEmpty();
		}
	}

	/**
	 * select channels and check if there is any channel available
	 * */
	public final ChannelSelection selectChannels(
			SearchFilter description,
			Device device,
			List<String> installingChannels,
			boolean installationFinished) {

		// When the filter asks for the same account, a device with no "cloud" route must have
		// account match status 1337 against localDevice, otherwise an invalid, empty selection is
		// returned.
		if (description.sameAccount) {
			if (description.sameAccount.booleanValue() && !device.routes.containsKey("cloud") && 1337 != DeviceUtil.getAccountMatchStatus(device, this.localDevice)) {
				return new ChannelSelection();
			}
		} else {
			if (!(!description.isSameAccount() || DeviceUtil.getAccountMatchStatus(device, this.localDevice) == 1337)) {
				return new ChannelSelection();
			}
		}

		// With Channels parsed as [inet, cloud] and device routes {cloud}, allChannels ends as
		// [cloud] and requiredChannels is reordered to [cloud, inet]; with no Channels, channels
		// is the empty parsed list and every route key counts as available.
		List<String> requiredChannels = description.parseChannels(description.params.get("Channels"));
		ArrayList<String> allChannels;
		if (requiredChannels.isEmpty()) {
			allChannels = new ArrayList<String>(device.routes.keySet());
		}
		else {
			allChannels = new ArrayList<String>(requiredChannels);
			// Walks backwards so removing an index does not shift entries still to be checked.
			for (int i = allChannels.size() - 1; i >= 0; i--) {
				if (!device.routes.containsKey(allChannels.get(i))) {
					allChannels.remove(i);
				}
			}

			// move preferred channel to head of the list
			if (requiredChannels.size() > 1 && !allChannels.isEmpty()) {
				requiredChannels.remove(allChannels.get(0));
				requiredChannels.add(0, allChannels.get(0));
			}
		}

		ChannelSelection result = new ChannelSelection();
		result.valid = true;
		result.channels = requiredChannels;
		result.availableChannels = allChannels;
		// Pending channels are the available ones not currently installing; updateServices reads
		// this list only when it passed true, so it is never null there.
		if (installationFinished) {
			result.pendingChannels = new ArrayList<String>(allChannels);
			// filter out installing channels for the same existing endpoints
			for (int i = result.pendingChannels.size() - 1; i >= 0; --i) {
				if (installingChannels.contains(result.pendingChannels.get(i))) {
					result.pendingChannels.remove(i);
				}
			}
		}
		return result;
	}

	/**
	 * Applies a batch of record changes to every registered filter's stored endpoint list and
	 * redelivers a filter's list only when something in it changed.
	 */
	public final void updateServices(List<RecordAnnouncer.RecordEntry> endpointUpdates) {

		synchronized (this.filterCallbacks) {
			for (SearchFilter filter2 : this.filterCallbacks.callbacksByFilter.keySet()) {
				ArrayList<ServiceEndpointData> accEndpoints = new ArrayList<ServiceEndpointData>();
				// Starts from the list last delivered for the filter, so the result is the
				// previous list plus these changes.
				accEndpoints.addAll(this.filterCallbacks.servicesByFilter.get(filter2));
				ArrayList<ServiceEndpointData> installedEndpoints = new ArrayList<ServiceEndpointData>();
				boolean needsUpdate = false;

				for (RecordAnnouncer.RecordEntry endpointUpdate : endpointUpdates) {
					Map<String, Description> currentServices = endpointUpdate.removedServices;
					if (currentServices == null) {
						currentServices = Collections.emptyMap();
					}
					// removed
					if (currentServices.containsKey(filter2.getSid())) {
						// A removed service drops the device's endpoint; needsUpdate is set only
						// if one was actually in the list.
						needsUpdate |= removeByUuid(accEndpoints, endpointUpdate.deviceServices.device.uuid) != null;
					} else {
						// newly added
						Description service = endpointUpdate.getAddedServices().get(filter2.getSid());
						// A newly added service is appended without removing any earlier entry for
						// the same device.
						if (service != null) {
							ChannelSelection channelResult = selectChannels(filter2, endpointUpdate.deviceServices.device, endpointUpdate.getInstallingChannels(), false);
							if (channelResult.hasUsableChannel(channelResult)) {
								accEndpoints.add(new ServiceEndpointData(endpointUpdate.deviceServices.device, service, channelResult.channels));
								needsUpdate = true;
							}
						} else if (endpointUpdate.deviceChanged ||
								!endpointUpdate.getInstallingChannels().isEmpty() ||
								endpointUpdate.getUpdatedServices().containsKey(filter2.getSid())) {
							// For a changed device, installing channels or an updated service,
							// look up the device's current description for this sid.
							for (Description candidate : endpointUpdate.deviceServices.services) {
								if (candidate.sid.equals(filter2.getSid())) {
									service = candidate;
									break;
								}
							}

							if (service != null) {
								// exist also tells selectChannels to compute pendingChannels,
								// which the check below reads.
								boolean exist = removeByUuid(accEndpoints, endpointUpdate.deviceServices.device.uuid) != null;
								needsUpdate |= exist;

								ChannelSelection channelResult = selectChannels(filter2, endpointUpdate.deviceServices.device, endpointUpdate.getInstallingChannels(), exist);
								if (channelResult.hasUsableChannel(channelResult)) {
									ServiceEndpointData installed = new ServiceEndpointData(endpointUpdate.deviceServices.device, service, channelResult.channels);
									// An endpoint that was already listed and either has no
									// channel left pending or had its service updated is held for
									// the second batch; any other goes into the list at once.
									if (exist && (channelResult.pendingChannels.isEmpty() || endpointUpdate.getUpdatedServices().containsKey(filter2.getSid()))) {
										// existing endpoints are delivered in a second batch
										installedEndpoints.add(installed);
									} else {
										accEndpoints.add(installed);
									}
									needsUpdate = true;
								}
							}
						}
					}
				}

				if (needsUpdate) {
					// Callbacks first get the list without the held-back endpoints, then the full
					// list; with none held back only one delivery happens.
					if (!installedEndpoints.isEmpty()) {
						// deliver the endpoints without the second batch first
						ArrayList<ServiceEndpointData> currentEndpoints = new ArrayList<ServiceEndpointData>();
						currentEndpoints.addAll(accEndpoints);
						deliverServices(filter2, currentEndpoints);
						accEndpoints.addAll(installedEndpoints);
					}

					deliverServices(filter2, accEndpoints);
				}
			}
		}
	}

	/**
	 * Stores the list as the filter's current endpoints before notifying, so updateServices and
	 * refreshFilter see it; with no callbacks it is still stored and only a warning logged.
	 */
	public final void deliverServices(SearchFilter filter2, List<ServiceEndpointData> accDescriptions) {
		this.filterCallbacks.servicesByFilter.put(filter2, accDescriptions);
		List<DeviceCallback> listeners = this.filterCallbacks.getCallbacks(filter2);
		if (listeners.isEmpty()) {
			Log2.warn("EndpointDiscoveryService", String.format("There is no callback for filter:%s", filter2), null);
		} else {
			Log2.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", filter2, listeners.size()), null);
			for (DeviceCallback callback : listeners) {
				invokeCallbackForDevice(callback, filter2, 1, accDescriptions);
			}
		}
	}

	/**
	 * Removes only the first endpoint whose device uuid matches and returns it, or returns null;
	 * uuid must not be null.
	 */
	public static ServiceEndpointData removeByUuid(List<ServiceEndpointData> list, String uuid) {
		int size = list.size();
		for (int i = 0; i < size; ++i) {
			if (uuid.equals(list.get(i).device.uuid)) {
				return list.remove(i);
			}
		}
		return null;
	}

	/**
	 * Only refresh the filter if
	 * - callback sub exists
	 * - the filter has timed search
	 * */
	public final boolean refreshFilter(Map<String, String> filter, DeviceCallback callback) {
		Log2.info("EndpointDiscoveryService", String.format("refresh: %s", filter), null);

		if (filter == null) {
			throw new IllegalArgumentException("filter cannot be null.");
		}

		if (callback == null) {
			throw new IllegalArgumentException("callback cannot be null.");
		}

		SearchFilter filter2 = new SearchFilter(filter);
		// Filters that are not timed are never refreshed and return false before any lock is
		// taken.
		if (!filter2.isTimedSearch()) {
			Log2.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
			return false;
		}

		synchronized (this.registrar.discoveryManager.recordAnnouncer.lock) {
			synchronized (this.filterCallbacks) {
				List<DeviceCallback> listeners = this.filterCallbacks.getCallbacks(filter2);
				if (!listeners.contains(callback)) {
					Log2.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
					return false;
				}

				// Dropping the stored list means deliverServices below replaces it with a freshly
				// computed one rather than a merged state.
				this.filterCallbacks.servicesByFilter.remove(filter2);
				turnOnTimedSearch(filter2, callback);
				// push/notify existing services to callback
				List<ServiceEndpointData> services = getServicesForFilter(filter2);

				deliverServices(filter2, services);
			}
		}

		return true;
	}

	/**
	 * Removes the explorer from the refreshing list and notifies the callbacks
	 * of the searches that have no active explorers left.
	 * 
	 * @param explorerId completed explorer, or null to complete all searches
	 */
	public final void onSearchComplete(String explorerId) {
		ArrayList<ActiveSearch> completedSearches = new ArrayList<ActiveSearch>();
		// refreshingExplorerIds also serves as the monitor guarding activeSearches.
		synchronized (this.refreshingExplorerIds) {
			// An id that is not currently refreshing is ignored entirely; null completes every
			// active search regardless.
			if (explorerId == null || this.refreshingExplorerIds.remove(explorerId)) {
				Log2.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s", explorerId, this.refreshingExplorerIds), null);

				Iterator<ActiveSearch> itr = activeSearches.iterator();
				while (itr.hasNext()) {
					ActiveSearch search = itr.next();
					if (explorerId == null) {
						search.activeExplorers.clear();
					} else {
						search.activeExplorers.remove(explorerId);
					}
					Log2.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s", search.activeExplorers, search.filter), null);

					// A search finishes once all its explorers are done; a search registered with
					// no explorers finishes on the first accepted completion.
					if (search.activeExplorers.isEmpty()) {
						completedSearches.add(search);
						itr.remove();
					}
				}
			}
			else {
				return;
			}
		}
		// Completion calls are made after this method's synchronized block, with methodId 2 and no
		// endpoint list.
		for (ActiveSearch activeSearch : completedSearches) {
			invokeCallbackForDevice(activeSearch.callback, activeSearch.filter, 2, null);
		}
	}

	public final void removeListener(DeviceCallback callback) {
		try {
			this.callbackCache.disconnect(callback);
		} catch (IllegalArgumentException e) {
			Log2.warn("EndpointDiscoveryService", "Illegal remove listener argument: "
					+ DeviceUtil.callbackToString(callback)
					+ " Reason:" + e.getMessage(), null);
		}
	}

	/**
	 * Removes the callback from one filter; its connection is closed only when no other filter
	 * still lists it, and its pending timed searches for this filter are dropped.
	 */
	public final void unsubscribe(SearchFilter filter, DeviceCallback receiver) {
		if (receiver == null) {
			throw new IllegalArgumentException(
					"callback cannot be null.");
		}

		synchronized (this.filterCallbacks) {
			this.filterCallbacks.removeCallback(filter, receiver);
			boolean stillReferenced = false;
			for (List<DeviceCallback> listeners : this.filterCallbacks.callbacksByFilter
					.values()) {
				if (listeners.contains(receiver)) {
					stillReferenced = true;
					break;
				}
			}
			if (!stillReferenced) {
				// Remove callback from ccc
				this.removeListener(receiver);
			}
		}

		synchronized (this.refreshingExplorerIds) {
			Iterator<ActiveSearch> itr = activeSearches.iterator();
			while (itr.hasNext()) {
				ActiveSearch as = itr.next();
				// Matches callbacks with fieldsEqual, not by reference.
				if (as.filter.equals(filter) && receiver.fieldsEqual(as.callback)) {
					itr.remove();
				}
			}
		}
	}

	/**
	 * Starts an any-account search when a registered filter is not limited to the same account.
	 * */
	public final void turnOnAnyAccountSearch(SearchFilter filter2) {
		// removeAll returns true if at least one passive channel was in the parsed list; the list
		// is local, so removing from it changes nothing outside.
		List<String> channelsRequired = filter2.parseChannels(filter2.params.get("Channels"));
		Log2.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channelsRequired), null);
		// skip when none of the requested channels is passive
		if (channelsRequired != null && !channelsRequired.isEmpty() &&
				!channelsRequired.removeAll(SearchFilter.PASSIVE_CHANNELS)) {
			Log2.debug("EndpointDiscoveryService", String.format("skip passive all account search: %s", filter2), null);
			return;
		}

		// Scans every registered filter, not just this one: any filter not limited to the same
		// account turns the search on.
		boolean hasAnyAccountSearch = false;
		synchronized (this.filterCallbacks) {
			for (SearchFilter filterElement : this.filterCallbacks.callbacksByFilter.keySet()) {
				if (!filterElement.isSameAccount()) {
					hasAnyAccountSearch = true;
					break;
				}
			}
		}
		Log2.debug("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", hasAnyAccountSearch), null);

		if (hasAnyAccountSearch) {
			final boolean anyAccount = hasAnyAccountSearch;
			ThreadUtils.runInBackground("EndpointDiscoveryService_acctOn", new Runnable() {
				@Override
				public void run() {
					try {
						// anyAccount is true whenever this runs, so the third argument is always
						// false.
						registrar.setServiceState(null, null, !anyAccount);
					} catch (TException v) {
						Log2.error("EndpointDiscoveryService",
								"Exception in making specific searches", v);
					}
				}
			});
		}
	}

	/**
	 * turn on discoverable/search, to get endpoint search, add designated channels to the search mode
	 */
	public final void turnOnTimedSearch(final SearchFilter filter2, final DeviceCallback callback) {
		final boolean timedSearch = filter2.isTimedSearch();
		List<String> channels = filter2.getActiveTransports();

		Log2.debug("EndpointDiscoveryService", String.format(
				"turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s",
				filter2, timedSearch, channels), null);

		// Nothing to do for a filter that is neither timed nor names active transports.
		if (!timedSearch && channels.isEmpty()) {
			return;
		}

		List<String> explorerIds;
		if ( null == channels || channels.isEmpty() ) {
			explorerIds = Collections.<String> emptyList();
		}
		else {
			int size = channels.size();
			explorerIds = new ArrayList<String>(size);
			for (String channel : channels) {
				// Each transport channel maps to its explorer id.
				explorerIds.add(ExplorerIds.ofChannel(channel));
			}
		}

		final List<String> explorers = new ArrayList<String>(explorerIds);

		// register the explorers as refreshing
		synchronized (this.refreshingExplorerIds) {
			// Ids are added once, so several searches sharing an explorer wait on a single
			// completion for it.
			for (String element : explorers) {
				if (!this.refreshingExplorerIds.contains(element)) {
					this.refreshingExplorerIds.add(element);
				}
			}
		}

		// The state change, ActiveSearch registration and timer run off the caller's thread; a
		// TException from setServiceState skips registering the search and rescheduling the timer.
		ThreadUtils.runInBackground("EndpointDiscoveryService_tmdOn", new Runnable() {
			@Override
			public void run() {
				try {
					if (!explorers.isEmpty()) {
						Log2.debug(
								"EndpointDiscoveryService",
								String.format(
										"turn on timed active transport searches, same account: %b, explorers: %s",
										filter2.isSameAccount(), explorers), null);
						registrar.setServiceState(null, explorers, filter2.isSameAccount());
					}

					synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
						EndpointDiscoveryService.this.activeSearches.add(new ActiveSearch(filter2, callback, explorers));
					}
					scheduleSearchTimer(EndpointDiscoveryService.this);
				} catch (TException v) {
					Log2.error("EndpointDiscoveryService",
							"Exception in making specific searches", v);
				}
			}
		});
	}

	/**
	 * Each call cancels the pending timer and starts a new one, so completion runs
	 * searchPeriodMillis after the most recent timed search was registered.
	 */
	public static void scheduleSearchTimer(EndpointDiscoveryService self) {
		if (self.searchTimer != null) {
			self.searchTimer.cancel();
		}
		self.searchTimer = new Timer("ServiceDiscoveryTimer");
		self.searchTimer.schedule(self.new SearchTimeoutTask(), searchPeriodMillis);
		Log2.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", searchPeriodMillis), null);
	}

	/**
	 * A timed search waiting on its explorer ids; activeExplorers is its own list, so later
	 * changes to the caller's list do not affect it.
	 */
	public static final class ActiveSearch {
		public SearchFilter filter;
		public DeviceCallback callback;
		public ArrayList<String> activeExplorers = new ArrayList<String>();

		public ActiveSearch(SearchFilter filter2, DeviceCallback callback, List<String> activeExplorerIds) {
			this.filter = filter2;
			this.callback = callback;
			this.activeExplorers.addAll(activeExplorerIds);
		}
	}

	/**
	 * Runs under the refreshingExplorerIds monitor; onSearchComplete takes the same monitor again,
	 * which Java monitors allow.
	 */
	public final class SearchTimeoutTask extends TimerTask {
		@Override
		public void run() {
			synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
				try {
					Log2.debug("EndpointDiscoveryService", String.format("Complete search for: %s", EndpointDiscoveryService.this.refreshingExplorerIds), null);
					// if there are no explorers to refresh
					if (EndpointDiscoveryService.this.refreshingExplorerIds.isEmpty()) {
						// then we manually complete all searches
						EndpointDiscoveryService.this.onSearchComplete(null);
					}
					else {
						// Otherwise asks the discovery manager to stop the explorers still
						// refreshing, passing a copy of their ids.
						try {
							EndpointDiscoveryService.this.registrar.discoveryManager.stopSearch(
									new ArrayList<String>(EndpointDiscoveryService.this.refreshingExplorerIds));
						} catch (IllegalStateException e) {
							throw new TException("Fail to cancel search on explorers", e);
						}
					}
				} catch (TException v) {
					// On failure every explorer is treated as finished: the list is cleared and
					// all searches are completed.
					Log2.error("EndpointDiscoveryService", "Exception in canceling searches", v);
					EndpointDiscoveryService.this.refreshingExplorerIds.clear();
					EndpointDiscoveryService.this.onSearchComplete(null);
				}
			}
		}
	}
}
