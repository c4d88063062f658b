// Stands in for the vendored TV-connectivity library: what a device tells about its connection.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.device;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;

import java.util.List;

public interface ConnectableDeviceListener {
    void onDeviceReady(ConnectableDevice device);

    void onDeviceDisconnected(ConnectableDevice device);

    void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType);

    void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed);

    void onConnectionFailed(ConnectableDevice device, ServiceCommandError error);
}
