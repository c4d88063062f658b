// Stands in for the vendored TV-connectivity library: one TV found on the network.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.device;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.CapabilityMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String id;
    private volatile String friendlyName;
    private volatile String ipAddress;
    private volatile int port;
    private volatile List<String> capabilities = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final DeviceService service = new DeviceService(this);

    public ConnectableDevice(String id, String friendlyName, String ipAddress, int port) {
        this.id = id;
        update(friendlyName, ipAddress, port);
    }

    /** Takes what the TV's latest search answer says. */
    public void update(String friendlyName, String ipAddress, int port) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLastKnownIPAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public List<ConnectableDeviceListener> getListeners() {
        return listeners;
    }

    /** The capabilities the TV reported when it became ready, named "Interface.Name". */
    public void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }

    public <T extends CapabilityMethods> T getCapability(Class<T> controllerClass) {
        // This returns the device's single service when it implements the class, whereas Connect
        // SDK devices hold several services and pick among those that implement it.
        return controllerClass.isInstance(service) ? controllerClass.cast(service) : null;
    }

    /** "Interface.Any" matches any capability of that interface. */
    public boolean hasCapability(String capability) {
        if (capability.endsWith(".Any")) {
            String prefix = capability.substring(0, capability.length() - 3);
            for (String c : capabilities) {
                if (c.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
        return capabilities.contains(capability);
    }

    public boolean hasAnyCapability(String... capabilities) {
        for (String c : capabilities) {
            if (hasCapability(c)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected() {
        return service.isConnected();
    }

    public void connect() {
        service.connect();
    }

    public void disconnect() {
        service.disconnect();
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        service.setPairingType(pairingType);
    }

    public void sendPairingKey(String pairingKey) {
        service.sendPairingKey(pairingKey);
    }
}
