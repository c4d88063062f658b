/*
 * Serves device-service RPCs for the local device and forwards remote discovery events to a
 * DiscoveryManager. exchangeDeviceServices checks its input, hands the peer's services to
 * remoteServicesFound on a background thread and answers at once with the local device and the
 * registrar's local services. remoteServicesFound and remoteServicesLost find the explorer by id
 * through the delegate, then report the device and each service to it. Local lookups scan the
 * registrar's local service list by sid.
 */
package discovery;

import java.util.ArrayList;
import java.util.List;

import app.discovery.Description;
import app.discovery.Device;
import app.discovery.DeviceCallback;
import app.discovery.DeviceServiceApi;
import api.DeviceServiceProcessor;
import app.discovery.DeviceServices;
import app.discovery.UserInfo;
import service.PlatformManager;
import service.RegistrarService;
import common.StringUtil;
import util.DeviceUtil;
import util.Log2;
import util.ThreadUtils;
import thrift.TException;
import thrift.TProcessor;

/**
 * This class tracks remote services and sends notification of such events to
 * the local explorer.
 * 
 */
public final class DeviceManagerService extends RegistrarService implements DeviceServiceApi  {

    /**
     * Owns the explorers; every explorer lookup and every found or lost event in this class goes
     * through it.
     */
    public final DiscoveryManager delegate;

    public DeviceManagerService(DiscoveryManager discoveryManager) {
        Log2.info("DeviceManagerService", "DeviceManagerService instantiating", null);
        delegate = discoveryManager;
    }

    @Override
    public final void onServiceStart() {
    }

    @Override
    public final void onServiceStop() {
    }

    @Override
    public final TProcessor getProcessor() {
        // A new processor wrapping this instance is built on each call, so incoming RPCs dispatch
        // to this object's methods.
        return new DeviceServiceProcessor(this);
    }

    @Override
    public final Description createRegistration() {
        return DeviceUtil.getLocalDescription();
    }

    @Override
    public final Device getFullDeviceInfo() {
        return DeviceUtil.getLocalDevice();
    }

    @Override
    public final Object getServiceInstance() {
        return this;
    }

    @Override
    public final DeviceServices exchangeDeviceServices(final DeviceServices deviceServices, final String explorerId)
            throws TException {
        // Checked here, before scheduling, because the background runnable dereferences device and
        // services; a failure reaches the caller as a TException.
        if (deviceServices == null || deviceServices.device == null || deviceServices.services == null) {
            throw new TException("Illegal Arguments. Device/Services cannot be null :" + deviceServices);
        }

        // This calling thread will not get blocked
        ThreadUtils.runInBackground("DeviceManagerService_SvcExchng", new Runnable() {
            @Override
            public void run() {
                try { 
                    // The caller has already been answered by the time this runs, so a TException
                    // from it can only be logged, not returned.
                    remoteServicesFound(deviceServices.device, deviceServices.services, explorerId);
                } catch (TException e) {
                    Log2.error("DeviceManagerService", "Exception when adding services from device :"
                            + DeviceUtil.describe(deviceServices.device), e);
                }
            }
        });

        // Return this device's local services from the exchange
        return new DeviceServices(DeviceUtil.getLocalDevice(), PlatformManager.getInstance().getRegistrar().getLocalServices());
    }

    /**
     * Adds the device to the explorer and notifies the explorer of every service found.
     */
    @Override
    public final void remoteServicesFound(Device device, List<Description> services, String explorerId) throws TException {
        // The explorerId is checked too because it is needed for the explorer lookup below.
        if (services == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }

        // An empty list is logged but not rejected, so deviceFound still runs for the device and
        // no serviceAdded follows.
        if (services.isEmpty()) {
            Log2.debug("DeviceManagerService", "Number of services advertised device :" + DeviceUtil.describe(device)
                    + " is empty", null);
        }

        DiscoveryTarget explorer = delegate.getExplorer(explorerId);
        // An unknown explorer id logs and returns normally, so the remote caller sees no error.
        if (explorer == null) {
            Log2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }

        // Add the device from to explorer's device list so that the
        // services from the device can be added when the explorer notifies
        // the callback for the service found
        delegate.deviceFound(explorer, device);

        // Notify the explorer of add events for every service found
        for (Description service : services) {
            // Runs once per description, in list order, and only after deviceFound has added the
            // device to the explorer.
            delegate.serviceAdded(explorer, service, device);
        }
    }

    @Override
    public final void remoteServicesLost(Device device, List<Description> services, String explorerId) throws TException {
        if (services == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }

        if (services.isEmpty()) {
            Log2.debug("DeviceManagerService", "Number of services advertised device :" + DeviceUtil.describe(device)
                    + " is 0", null);
        }

        // Same lookup as in remoteServicesFound; an unknown explorer id logs and returns without
        // throwing.
        DiscoveryTarget explorer = delegate.getExplorer(explorerId);
        if (explorer == null) {
            Log2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }

        for (Description service : services) {
            // Only per-service lost events are sent; unlike remoteServicesFound, nothing is
            // reported for the device itself.
            delegate.serviceLost(explorer, service, device);
        }
    }

    @Override
    public final Description getLocalService(String serviceId) {
        Description targetService = null;
        // A null or empty id returns null without reading the registrar.
        if (StringUtil.isEmpty(serviceId)) {
            return targetService;
        }

        List<Description> services = PlatformManager.getInstance().getRegistrar().getLocalServices();
        for (Description service : services) {
            // The first match wins, and calling equals on serviceId means a null sid in the list
            // does not throw.
            if (serviceId.equals(service.sid)) {
                targetService = service;
                break;
            }
        }
        return targetService;
    }

    @Override
    public final DeviceServices getDeviceServices() {
        return new DeviceServices(DeviceUtil.getLocalDevice(), PlatformManager.getInstance().getRegistrar().getLocalServices());
    }

    @Override
    public final DeviceServices getDeviceServicesBySid(String sid) {
        ArrayList<Description> services = new ArrayList<Description>();

        Description service = getLocalService(sid);
        if (service != null) {
            services.add(service);
        }
        // The list holds zero or one entries; an unknown sid gives the local device with an empty
        // service list.
        return new DeviceServices(DeviceUtil.getLocalDevice(), services);
    }

    @Override
    public final DeviceCallback getDataExporterFor(String dataTypeTag) {
        Device device = DeviceUtil.getLocalDevice();

        RegistrarStore store = RegistrarStore.getInstance();

        // The map is read twice, once for this log line and once for the returned callback.
        Log2.info("RegistrarStore", "getDataExporterFor :" + dataTypeTag + ": exporter :"
                + store.exporterByProvider.get(dataTypeTag), null);
        Description exporter = store.exporterByProvider.get(dataTypeTag);
        // The callback pairs the local device with whatever exporter the map gave for the tag.
        return new DeviceCallback(device, exporter);

    }

    @Override
    public final void registerUserListener(DeviceCallback callback, boolean userListenNotification) {
    }

    @Override
    public final void deregisterUserListener(DeviceCallback callback) {
    }

    @Override
    public final UserInfo getCurrentUserInfo(boolean userInfoRequest) {
        // Returns null whatever the flag is.
        return null;
    }

}
