/*
 * Handles a tap on one device row. It stores the tapped device in the adapter's shared
 * connectedDevice field. An already-connected device opens the remote screen at once. Otherwise
 * the adapter's connection listener is attached and a PIN-code connection is started, and that
 * listener's callbacks finish the flow.
 */
package app.devices;

import android.content.Intent;
import android.view.View;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeviceClickListener implements View.OnClickListener {
  public final DeviceListAdapter deviceListAdapter;
  public final int itemPosition;

  @Override
  public void onClick(View v) {
    // The position was captured when the row was bound, so it indexes the adapter's list as it
    // stood at bind time.
    deviceListAdapter.connectedDevice = deviceListAdapter.devices.get(itemPosition);
    if (deviceListAdapter.connectedDevice.isConnected()) {
      final Intent i = new Intent(deviceListAdapter.activity,
          WifiRetmoteActivity.class);
      deviceListAdapter.activity.startActivity(i);
      ConnectionRegistry.instance.setConnectedDevice(deviceListAdapter.connectedDevice);
    } else {
      // The listener is attached before connect() so that pairing, readiness and failure callbacks
      // reach the adapter.
      deviceListAdapter.connectedDevice.addListener(deviceListAdapter.connectionListener);
      deviceListAdapter.connectedDevice.setPairingType(DeviceService.PairingType.PIN_CODE);
      deviceListAdapter.connectedDevice.connect();
      if (!deviceListAdapter.activity.isDestroyed()) {
        if (deviceListAdapter.connectedDevice == null) {
          deviceListAdapter.showPairingDialog();
        }
      }

    }
  }
}
