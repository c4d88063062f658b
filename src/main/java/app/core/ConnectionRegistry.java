/*
 * Holds the connected TV in process-wide LiveData that screens observe. setConnectedDevice stores
 * a device and attaches watcher to it, and watcher clears the stored device and raises
 * connectionState when that same device disconnects. isConnected separately asks Android whether
 * any network is up.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDeviceListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;

import java.util.List;

/**
 * The TV the app is connected to. deviceData holds it; connectionState turns true when it
 * disconnects; powerOff turns true when the user switches it off.
 */
public final class ConnectionRegistry {
    public static final NonStickyLiveData<Boolean> connectionState = new NonStickyLiveData<>();
    public static final NonStickyLiveData<Boolean> powerOff = new NonStickyLiveData<>();
    public static final NonStickyLiveData<ConnectableDevice> deviceData = new NonStickyLiveData<>();
    public static final ConnectionRegistry instance = new ConnectionRegistry();

    /**
     * One shared listener is attached to every device passed to setConnectedDevice; only
     * disconnection is acted on, and the other callbacks do nothing.
     */
    public final ConnectableDeviceListener watcher = new ConnectableDeviceListener() {
        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            // This is a reference comparison: a disconnect from a device that has since been
            // replaced, or was never stored, leaves the current device and connectionState alone.
            if (deviceData.getValue() == device) {
                // Cleared before connectionState fires, so a connectionState observer that reads
                // deviceData already sees null.
                deviceData.setValue(null);
                connectionState.setValue(Boolean.TRUE);
            }
        }

        @Override
        public void onDeviceReady(ConnectableDevice device) {
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        }
    };

    public void setConnectedDevice(ConnectableDevice device) {
        // Null clears the stored device without attaching anything.
        deviceData.setValue(device);
        if (device != null) {
            device.addListener(watcher);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which yields false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
