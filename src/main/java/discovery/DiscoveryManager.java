/*
 * Receives device reports from explorers and turns them into registry changes and registrar
 * callbacks. deviceFound snapshots the registry, folds a display-type CDS duplicate into the new
 * device, then adds or updates the entry; deviceLost only detaches the explorer and reports the
 * entry's services lost. startExplorers must run before verifyDevices: it starts the probe and
 * verifier threads and attaches every explorer with this manager as listener. Search,
 * discoverability and re-announce calls fan out over the platform's transports and collect
 * failures per id.
 */
package discovery;

import connectivity.ConnectivityVerifier;
import connectivity.DeviceProbe;
import connectivity.DeviceVerifier;
import connectivity.ProbeThread;
import connectivity.VerificationState;
import connectivity.VerifiedDevice;
import connectivity.VerifierThread;
import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceServices;
import service.PlatformManager;
import common.StringUtil;
import util.DeviceUtil;
import util.Log2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listener for explorer events that keeps the shared device registry, the connectivity verifier
 * and the record announcer in step. The registry is the registrar's own device cache, so every
 * lock on it here also guards what the registrar sees.
 */
public final class DiscoveryManager implements DiscoveryListener {

    /**
     * Supplies the device cache, the pending discovery changes and the callback methods used
     * below.
     */
    public final RegistrarClient registrar;
    public final DeviceRegistry devices;
    public final ConnectivityVerifier connectivityVerifier;
    /**
     * Holds device uuids with an exchange in progress; see ServiceExchangeTask.run.
     */
    public final Set<String> exchangingDeviceIds;
    /**
     * Not final; each method reads the current announcer when it runs.
     */
    public RecordAnnouncer recordAnnouncer;

    public DiscoveryManager(RegistrarClient registrar, EndpointDiscoveryService endpointDiscoveryService) {
        this.registrar = registrar;

        this.devices = registrar.deviceCache;
        // The verifier gets this manager now, but none of its threads starts until startExplorers.
        connectivityVerifier = new ConnectivityVerifier(this);

        // This set is synchronized because ServiceExchangeTask uses it from whatever thread runs
        // the task. Its add and remove calls act as a per-uuid guard.
        exchangingDeviceIds = Collections.synchronizedSet(new HashSet<String>());

        // The announcer wraps the endpoint service; reAnnounceDiscoveryRecords and startExplorers
        // reach that service through it.
        recordAnnouncer = new RecordAnnouncer(endpointDiscoveryService);
    }

    /**
     * Returns the ids that could not be changed. A null, empty or unknown id counts as failed. A
     * failing explorer is logged and skipped, so later ids are still tried.
     */
    public Set<String> setDiscoverable(List<String> explorerIds, boolean discoverable) {
        Set<String> failedExplorers = new HashSet<String>();
        // A null list throws NullPointerException; each id is looked up afresh through
        // getExplorer.
        for (String explorerId : explorerIds) {
            DiscoveryTarget explorer = getExplorer(explorerId);
            if (explorer == null) {
                failedExplorers.add(explorerId);
                continue;
            }
            try {
                // true calls begin on the explorer, false calls cancelSearch.
                if (discoverable) {
                    explorer.begin();
                } else {
                    explorer.cancelSearch();
                }
            } catch (Throwable t) {
                Log2.debug("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + explorerId, t);
                failedExplorers.add(explorerId);
            }
        }
        // Unlike startSearch and stopSearch, the failures are returned, not thrown.
        return failedExplorers;
    }

    @Override
    public boolean deviceFound(DiscoveryTarget explorer, Device foundDevice) {
        // Called when an explorer finds a device. If a registered device with the same
        // CDS id is a WhisperCast display, it is removed from the device cache and its
        // services are transferred to the found device.
        if (DeviceUtil.isLocalDevice(foundDevice)) {
            // Local device should have already been filtered out.
            Log2.error("DiscoveryManager", "Local device re-discovered again! This should not happen", null);
            // The registry is left untouched for the local device.
            return false;
        }

        // Turns true only inside the second locked block below.
        boolean updated = false;
        // Stays null unless a display-type duplicate is found.
        List<Description> transferredDeviceServicelist = null;

        // Snapshot of the devices currently recorded in the device registry
        List<Device> devices;
        // The snapshot is taken under the registry lock so the CDS scan below runs without holding
        // it. This matters because deviceLost takes the same lock again. Entries whose getDevice
        // returns null are left out.
        synchronized (this.devices) {
            // Sized to the entry count, as at most one device per entry is copied.
            devices = new ArrayList<Device>(this.devices.entries.size());
            for (Map.Entry<String, DeviceEntry> entry : this.devices.entries.entrySet()) {
                // Entries are read through getDevice, so the local device appears as DeviceUtil's
                // current description.
                Device device = this.devices.getDevice(entry);
                if (device != null) {
                    devices.add(device);
                }
            }
        }

        // Check if there's already a device recorded in the device registry with the
        // same CDS ID value as the new device. `duplicate` will be the old device
        // present in the device registry
        Device duplicate = null;
        // Only the CDS ids take part in the match; uuids play no part.
        String cdsId = foundDevice.cdsId;
        // A found device with no CDS id never matches anything. Ids are compared
        // case-insensitively, and only the first match is used.
        if (!StringUtil.isEmpty(cdsId) && devices.size() != 0) {
            for (Device device : devices) {
                String otherCdsId = device.cdsId;
                // Example: a found cdsId "ABC" matches a stored "abc"; a stored empty or null
                // cdsId is skipped.
                if (!StringUtil.isEmpty(otherCdsId) && cdsId.equalsIgnoreCase(otherCdsId)) {
                    Log2.debug("WPDeviceUtil", "Found CdsId in list:" + DeviceUtil.describe(device), null);
                    // A repeat report of a stored device that has a cdsId matches its own entry,
                    // since the snapshot includes it.
                    duplicate = device;
                    break;
                }
            }
        }

        if (duplicate != null) {
            // 5 is the WhisperCast display device type
            if (duplicate.deviceType == 5) {
                Log2.info("DiscoveryManager",
                        "Found duplicate WhisperCast device - removing and transferring services", null);
                // The services are read before deviceLost runs. deviceLost detaches this
                // explorer from the duplicate and fires removal callbacks for the duplicate's
                // services.
                transferredDeviceServicelist = this.devices.getServices(duplicate.uuid);
                // Remove the duplicate device from the device registry
                deviceLost(explorer, duplicate);
            } else {
                // Any other duplicate is only logged, and the found device gets its own entry
                // beside it.
                Log2.debug("DiscoveryManager",
                        "Found CDS Duplicate that is not a WhisperCastDisplay! New Device="
                                + DeviceUtil.describe(foundDevice)
                                + " duplicate=" + DeviceUtil.describe(duplicate), null);
            }
        }

        // The lock is taken a second time, so the registry may have changed since the snapshot. A
        // new entry is created only when the uuid is absent.
        synchronized (this.devices) {
            // After deviceLost the duplicate's entry stays in the map, only without this explorer.
            DeviceEntry deviceEntry = this.devices.entries.get(foundDevice.uuid);
            if (deviceEntry == null) {
                deviceEntry = new DeviceEntry(foundDevice, /* services= */null);
                this.devices.entries.put(foundDevice.uuid, deviceEntry);
                updated = true;
            }
            // addExplorer is always called. With |=, updated is true if either the entry is new or
            // addExplorer reports a change.
            updated |= deviceEntry.addExplorer(explorer, foundDevice);

        }

        Log2.info("DiscoveryManager", "deviceFound(): uuid=" + DeviceUtil.describe(foundDevice)
                + " explorer=" + explorer.getServiceName() + " updated=" + updated, null);

        // Transferred services are replayed only when the registry actually changed, so a repeat
        // report from the same explorer adds nothing twice.
        if (updated) {
            // Re-add the services transferred from the duplicate device
            if (transferredDeviceServicelist != null) {
                // Example: a display D with cdsId "x" and services s1 and s2 meets a found F with
                // cdsId "X": F's entry is created, updated is true, and s1 and s2 are added under
                // F.
                for (Description description : transferredDeviceServicelist) {
                    Log2.debug("DiscoveryManager", "service transferred: device=" + DeviceUtil.describe(foundDevice)
                            + ", service=" + description.sid, null);
                    // serviceAdded stores each service in F's entry and fires the added callback
                    // only when F's access level allows it.
                    serviceAdded(explorer, description, foundDevice);
                }
            }
        }

        // false when the entry existed, the explorer was already listed and the Device object was
        // equal.
        return updated;
    }

    @Override
    public void deviceLost(DiscoveryTarget explorer, Device lostDevice) {
        // Services are read before the explorer is detached, and callbacks run outside the lock.
        // An unknown uuid, or removeExplorer returning false, means no callbacks fire.
        List<Description> descriptions = this.devices.getServices(lostDevice.uuid);

        // Update the device cache entry for the lost device
        boolean updated = false;
        synchronized (devices) {
            // The lookup and the detach happen in one locked step; an unknown uuid leaves updated
            // false.
            if (devices.entries.containsKey(lostDevice.uuid)) {
                final DeviceEntry deviceInfo = devices.entries.get(lostDevice.uuid);
                // Only this explorer's name is removed; other explorers still reporting the device
                // keep it discoverable.
                updated = deviceInfo.removeExplorer(explorer);
            }
        }

        Log2.debug("DiscoveryManager", "deviceLost(): uuid=" + DeviceUtil.describe(lostDevice)
                + " explorer=" + explorer.getServiceName() + " updated=" + updated, null);
        if (updated) {
            if (descriptions != null) {
                for (Description description : descriptions) {
                    // The registrar is told directly, not through this class's serviceLost, so the
                    // entry keeps its services in the registry.
                    registrar.serviceLost(explorer, description, lostDevice);
                }
            }
        }
    }

    public List<String> getExplorerIds() {
        Collection<DiscoveryTarget> explorers = getExplorers();
        // Example: transports holding two explorers give their two service names, in the iteration
        // order of transports.
        List<String> explorerNameLists = new ArrayList<String>(explorers.size());
        for (DiscoveryTarget explorer : explorers) {
            // resolveExplorerIds passes these names back to getExplorer as transport keys.
            explorerNameLists.add(explorer.getServiceName());
        }
        return explorerNameLists;
    }

    /**
     * A null or empty id returns null without a transport lookup.
     */
    public DiscoveryTarget getExplorer(String explorerId) {
        if (StringUtil.isEmpty(explorerId)) {
            return null;
        }

        // The callers treat a null result as a failed id.
        return PlatformManager.getInstance().transports.get(explorerId);
    }

    public Collection<DiscoveryTarget> getExplorers() {
        return PlatformManager.getInstance().transports.values();
    }

    /**
     * explorerType is compared with each explorer's service type, not its name; ProbeThread passes
     * a route channel here.
     */
    public Set<DiscoveryTarget> getExplorersOfType(String explorerType) {
        Collection<DiscoveryTarget> explorers = getExplorers();
        // Capacity is twice the explorer count; explorers equal by equals are kept once.
        Set<DiscoveryTarget> explorersOfType = new HashSet<DiscoveryTarget>(explorers.size() * 2);
        for (DiscoveryTarget explorer : explorers) {
            // explorerType must not be null, because equals is called on it.
            if (explorerType.equals(explorer.getServiceType())) {
                explorersOfType.add(explorer);
            }
        }
        // Empty when no explorer's service type matches.
        return explorersOfType;
    }

    /**
     * Re-announce discovery records to all explorers
     */
    public void reAnnounceDiscoveryRecords(boolean addTransportFilters) {
        // Read from the registrar on each call; the swap below locks this object.
        PendingChanges discoveryState = registrar.discoveryState;
        SidDelta update;
        // The pending delta is taken and replaced in one locked step, so no change is lost between
        // the read and the reset. Here the old delta is used only in log text.
        synchronized (discoveryState) {
            update = discoveryState.changes;
            discoveryState.changes = new SidDelta();
            discoveryState.pending = true;
        }
        Log2.debug("DiscoveryManager", "reAnnounceDiscoveryRecords() update=" + update, null);

        // Read once into a local, so every step below works on the same announcer even if the
        // field is replaced meanwhile.
        RecordAnnouncer discoveryRecords = recordAnnouncer;
        // The previous hint must be read before it is overwritten on the next line, or the change
        // check could never see a difference.
        String previousAccountHint = discoveryRecords.accountHint;
        // The same local device object is used for the hint and for the endpoint service update
        // below.
        Device localDevice = DeviceUtil.getLocalDevice();

        // Remember new account hint
        discoveryRecords.accountHint = localDevice.accountHint;

        // If the account hint has changed, refresh the tcomm explorer and the local device
        if (!StringUtil.isEqual(previousAccountHint, discoveryRecords.accountHint)) {
            DiscoveryTarget tcommExplorer = null;
            for (DiscoveryTarget explorer : PlatformManager.getInstance().transports.values()) {
                // The tcomm explorer is matched by service name. If none exists, only the local
                // device is refreshed.
                if ("tcomm".equals(explorer.getServiceName())) {
                    tcommExplorer = explorer;
                    break;
                }
            }
            if (tcommExplorer != null) {
                // Only the first explorer named "tcomm" is refreshed.
                tcommExplorer.refresh();
            }

            // Now update the local device
            synchronized (discoveryRecords.lock) {
                EndpointDiscoveryService endpointDiscoveryService = discoveryRecords.endpointDiscoveryService;
                synchronized (endpointDiscoveryService.filterCallbacks) {
                    // Without this step the endpoint service keeps the device it had before the
                    // hint changed.
                    endpointDiscoveryService.localDevice = localDevice;
                }

                // The records are read and pushed while the announcer lock is still held.
                List<RecordAnnouncer.RecordEntry> recordEntries = discoveryRecords.recordStore.getRecords();
                // updateServices is skipped when there are no records.
                if (!recordEntries.isEmpty()) {
                    // updateServices gets the whole record list returned by getRecords.
                    discoveryRecords.endpointDiscoveryService.updateServices(recordEntries);
                }
            }
        }

        // Now reannounce discovery records under all explorers
        for (DiscoveryTarget explorer : getExplorers()) {
            try {
                explorer.reset();
            } catch (Exception e) {
                String explorerName = explorer != null ? explorer.getServiceName() : "null";
                Log2.error("DiscoveryManager",
                        "Explorer " + explorerName + " failed adding discovery record for " + update.added,
                        e);
            }
        }
    }

    /**
     * Notifies the user that a new service has been added.
     *
     * @param explorer
     *            - the discovery agent reporting the newly added service
     * @param description
     *            - a Description for the newly added service
     * @param device
     *            - the device that fully qualifies the service the user is
     *            accessing
     */
    public void serviceAdded(DiscoveryTarget explorer, Description description, Device device) {
        // Register the new description in the device cache
        this.devices.addService(description, device);

        // The service stays in the device cache even when it is not accessible. Only the client
        // callback is skipped.
        if (DeviceUtil.isServiceAccessible(description, DeviceUtil.getAccessLevel(device))) {
            // The explorer's service name is what the callback receives as its kind, together with
            // the device and the description.
            String explorerKind = explorer.getServiceName();
            registrar.invokeCallbacks(new ServiceAddedCallback(device, description, explorerKind));
        } else {
            // If service is not accessible from this device(localDevice), don't notify
            // client via the callback
            Log2.debug("RegistrarService", "Service :" + description + ": from device :" + DeviceUtil.describe(device)
                    + " to be accessed from this device. Skipping serviceAdded callback", null);
        }
    }

    public void serviceLost(DiscoveryTarget explorer, Description description, Device device) {
        // device.uuid and description.sid are read for this log first, so a null device or
        // description fails here.
        Log2.debug("DiscoveryManager", "serviceLost: device=" + device.uuid + ", service=" + description.sid
                + ", explorer=" + explorer.getServiceName(), null);
        // The removal callback fires only when removeService reports that something was removed,
        // so losing the same service twice notifies once.
        if (devices.removeService(device.uuid, description.sid)) {
            registrar.serviceLost(explorer, description, device);
        }
    }

    /**
     * Called on discovery start up to start the connectivity verifier and attach
     * the discovery plugins
     */
    public void startExplorers() {
        Log2.debug("DiscoveryManager", "starting explorers", null);

        ConnectivityVerifier verifier = connectivityVerifier;
        // A second call skips starting the threads but still refreshes the local device and
        // reattaches every explorer.
        if (verifier.started) {
            Log2.warn("ConnectivityVerifier", "Already started, don't start again", null);
        } else {
            DeviceProbe deviceProbe = verifier.deviceProbe;
            // The probe starts first, so it is already running when the verifier begins handing
            // unreachable devices to it.
            synchronized (deviceProbe) {
                // Each state is set under the component's lock before its thread is created, so
                // the thread starts with that state.
                deviceProbe.state.setState(1);
                (deviceProbe.thread = new ProbeThread(deviceProbe, deviceProbe.owner, deviceProbe.state)).start();
            }
            DeviceVerifier deviceVerifier = verifier.deviceVerifier;
            synchronized (deviceVerifier) {
                // The verifier gets its own state value, set the same way as the probe's.
                deviceVerifier.state.setState(6);
                (deviceVerifier.thread = new VerifierThread(deviceVerifier, deviceVerifier.source,
                        deviceVerifier.state, deviceVerifier.owner)).start();
            }
            // Set only after both threads are running. verifyDevices refuses work until this flag
            // is set.
            verifier.started = true;
        }

        Device localDevice = DeviceUtil.getLocalDevice();

        RecordAnnouncer discoveryRecords = recordAnnouncer;
        // The endpoint service's local device is swapped under its filterCallbacks lock, the same
        // lock reAnnounceDiscoveryRecords uses for it.
        synchronized (discoveryRecords.endpointDiscoveryService.filterCallbacks) {
            discoveryRecords.endpointDiscoveryService.localDevice = localDevice;
        }
        // Recording the hint now means reAnnounceDiscoveryRecords refreshes tcomm only after the
        // hint differs from this value.
        discoveryRecords.accountHint = localDevice.accountHint;

        // Clear all discoverable records
        synchronized (discoveryRecords.lock) {
            // Discoverable records are cleared under the announcer lock before any explorer is
            // attached.
            discoveryRecords.discoverableRecords.clear();
        }

        List<DiscoveryTarget> removedExplorers = new ArrayList<DiscoveryTarget>();

        // Attach every explorer, then remove & stop the removed ones
        Log2.debug("DiscoveryManager", "update=" + registrar.discoveryState.swapChanges(), null);

        // This manager is passed as the listener, so explorers report devices back through
        // deviceFound and deviceLost.
        for (DiscoveryTarget explorer : getExplorers()) {
            // An exception from attach propagates and leaves the later explorers unattached.
            explorer.attach(this, registrar);
        }

        PlatformManager platform = PlatformManager.getInstance();
        // Each name must still be present in transports when it is removed, because stop is called
        // on the returned value.
        for (DiscoveryTarget explorer : removedExplorers) {
            String name = explorer.getServiceName();
            platform.transports.remove(name).stop();
        }
    }

    /**
     * Enables searching for devices on given discovery transport(s).
     *
     * @param explorerNames
     *            the names of the techonologies or transports on which to find
     *            devices.
     *            If {@code null}, then searching is started on <b>all</b>
     *            explorers.
     * @param searching
     *            not used
     * @throws IllegalStateException
     *             if searching cannot be started on any of the requested
     *             explorers
     */
    public void startSearch(List<String> explorerNames, boolean searching) {
        // A null list means all known explorers.
        List<String> explorerIds = resolveExplorerIds(explorerNames);
        Set<String> failedExplorers = new HashSet<String>();
        for (String explorerId : explorerIds) {
            // Unknown or empty ids are recorded as given.
            DiscoveryTarget explorer = getExplorer(explorerId);
            if (explorer == null) {
                failedExplorers.add(explorerId);
                continue;
            }
            try {
                // Starting a search calls finish on each explorer.
                explorer.finish();
            } catch (Throwable t) {
                Log2.debug("DiscoveryManager",
                        "Fail to search on explorer, explorer id=" + explorer.getServiceName(), null);
                // A failure here is recorded under the explorer's service name, not the id that
                // was passed in.
                failedExplorers.add(explorer.getServiceName());
            }
        }

        // Throws only after every explorer has been tried. Explorers that succeeded are left as
        // they are.
        checkFailures(failedExplorers, /* operation= */"Start search");
    }

    /**
     * Stops this device from being discovered on specified discovery transport(s).
     *
     * @param explorerNames
     *            the names of the discovery transports that this device should
     *            stop appearing on. If {@code null}, then this device stops
     *            appearing on <b>all</b> explorers.
     * @throws IllegalStateException
     *             if the device cannot stop appearing on any of the given explorers
     */
    public void stopSearch(List<String> explorerNames) {
        // A null list means every explorer, as in startSearch.
        List<String> explorerIds = resolveExplorerIds(explorerNames);
        Set<String> failedExplorers = new HashSet<String>();
        for (String explorerId : explorerIds) {
            DiscoveryTarget explorer = getExplorer(explorerId);
            if (explorer == null) {
                failedExplorers.add(explorerId);
                continue;
            }
            try {
                // Stopping calls release on each explorer; a failure is kept under the id that was
                // passed in.
                explorer.release();
            } catch (Throwable t) {
                Log2.debug("DiscoveryManager", "Failed to mark discoverable for explorer, explore id="
                        + explorerId, t);
                failedExplorers.add(explorerId);
            }
        }

        checkFailures(failedExplorers, /* operation= */"Stop search");
    }

    /**
     * Hands the given devices to the connectivity verifier for checking.
     *
     * @param devicesToCheck
     *            the devices to verify
     * @throws IllegalStateException
     *             if the verifier has not been started
     */
    public void verifyDevices(List<Device> devicesToCheck) {
        // The started check comes first, so even a null or empty list throws when the verifier is
        // not running.
        if (!connectivityVerifier.started) {
            // Throw exception if the validator has not been started
            throw new IllegalStateException("Can't check devices before validator is started");
        } else if (devicesToCheck == null || devicesToCheck.isEmpty()) {
            // Try not to do anything if no devices are found
            Log2.info("ConnectivityVerifier", "No devices to verifiy, return", null);
            // Nothing is queued or pruned, and the probe queue is left as it is.
            return;
        } else {
            // Queue the devices for verification
            DeviceVerifier deviceVerifier = connectivityVerifier.deviceVerifier;
            synchronized (deviceVerifier) {
                // The pending set is replaced, not merged. Devices queued by an earlier call and
                // not yet handled are dropped.
                Set<VerifiedDevice> verifiedDevices = deviceVerifier.toVerifiedDevices(devicesToCheck);
                // Clear and add happen under one hold of the lock, so the verifier thread never
                // sees the queue half replaced.
                deviceVerifier.pendingDevices.clear();
                deviceVerifier.pendingDevices.addAll(verifiedDevices);
            }

            // Remove stale entries from the result map
            deviceVerifier = connectivityVerifier.deviceVerifier;
            // Stale results are pruned under a separate hold of the same lock, so the verifier
            // thread may run between the two steps.
            synchronized (deviceVerifier) {
                // Example: with maxAgeMillis at 60000, a result created 61 s ago is removed and
                // one from 59 s ago stays, as age counts from when the result was created.
                Set<Map.Entry<String, VerificationState>> entrySet = deviceVerifier.results.entrySet();
                Iterator<Map.Entry<String, VerificationState>> iter = entrySet.iterator();
                while (iter.hasNext()) {
                    VerificationState verifState = iter.next().getValue();
                    if (verifState.isStale()) {
                        // Removal goes through the iterator, so the map is changed without a
                        // ConcurrentModificationException.
                        iter.remove();
                    }
                }
            }

            // Clear the devices pending in the probe
            DeviceProbe deviceProbe = connectivityVerifier.deviceProbe;
            // The probe lock is taken after the verifier lock has been released, never inside it.
            synchronized (deviceProbe) {
                // The probe's pending devices are cleared so it does not keep working on the old
                // list.
                deviceProbe.pendingDevices.clear();
            }
        }
    }

    /**
     * An empty set means every explorer succeeded, and nothing is thrown.
     */
    public void checkFailures(Set<String> failedExplorers, String operation) {
        // Example: failures {"a"} for "Start search" give the message "Start search failed on
        // explorers, explorers ids=[a]".
        if (!failedExplorers.isEmpty()) {
            throw new IllegalStateException(operation + " failed on explorers, explorers ids=" + failedExplorers);
        }
    }

    public List<String> resolveExplorerIds(List<String> explorerIds) {
        // A non-null list is returned as it is, not copied; null gives every current explorer's
        // name.
        return explorerIds == null ? getExplorerIds() : explorerIds;
    }

    /**
     * Exchanges service lists with one remote device, then passes the result to the record
     * announcer.
     */
    public final class ServiceExchangeTask implements Runnable {
        public final DiscoveryTarget explorer;
        public final Device device;
        public final String uuid;
        public final String explorerKind;

        /**
         * The constructor takes device before explorer, unlike the field order.
         */
        public ServiceExchangeTask(Device device, DiscoveryTarget explorer, String uuid, String explorerKind) {
            this.explorer = explorer;
            this.device = device;
            this.uuid = uuid;
            this.explorerKind = explorerKind;
        }

        @Override
        public void run() {
            // add returns false when the uuid is already present, so a second concurrent exchange
            // for the same device returns early. The guard is keyed on device.uuid, not on the
            // uuid field.
            if (!exchangingDeviceIds.add(device.uuid)) {
                Log2.info("DiscoveryManager", "Services already being exchanged for :" + device.uuid,
                        null);
                // The running exchange is left alone, and this task ends without announcing
                // anything.
                return;
            }

            try {

                // Exchange services with the remote device
                DeviceServices deviceServices = DiscoveryUtil.handleServiceHash(device, uuid, devices,
                        DiscoveryManager.this, explorer, /* includeGroupServices= */false);

                // The hash-based path is tried first. A full exchange runs only when it returns
                // null.
                if (deviceServices == null) {
                    deviceServices = DiscoveryUtil.exchangeServices(device, DiscoveryManager.this, explorerKind,
                            explorer, devices);
                }

                // If both paths return null, nothing is announced.
                if (deviceServices != null) {
                    // Find the transport explorer of the given kind
                    TransportDiscoveryTarget transportExplorer = null;
                    // The transport is matched by service type, not by name. If none matches, null
                    // is passed on.
                    for (DiscoveryTarget candidate : getExplorers()) {
                        // Each candidate's service type must be non-null, since equals is called
                        // on it.
                        if (candidate instanceof TransportDiscoveryTarget
                                && candidate.getServiceType().equals(explorerKind)) {
                            transportExplorer = (TransportDiscoveryTarget) candidate;
                            break;
                        }
                    }
                    // No lock of this class is held here; the uuid stays in exchangingDeviceIds
                    // until the finally block.
                    recordAnnouncer.onServicesExchanged(transportExplorer, deviceServices);
                }
            } finally {
                // Removing the uuid in finally lets a later exchange for the same device run even
                // after an exception.
                exchangingDeviceIds.remove(device.uuid);
            }
        }
    }
}
