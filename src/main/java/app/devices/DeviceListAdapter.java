/*
 * Lists discovered devices in a RecyclerView and drives the connection to the one the user taps.
 * Each bound row gets a click handler that puts its device into connectedDevice. The single
 * connectionListener then reacts to that device's callbacks: it shows a PIN dialog when pairing is
 * required, opens the remote screen and publishes the device to ConnectionRegistry when it is
 * ready, and clears connectedDevice on failure. connectedDevice and pairingDialog are state shared
 * by the click handler, this listener and the dialog buttons.
 */
package app.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.R;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDeviceListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;
import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiRetmoteActivity;

import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final Activity activity;
  /**
   * One listener instance serves every connection attempt, and it detaches itself from the device
   * on readiness or failure.
   */
  public ConnectableDeviceListener connectionListener = new ConnectableDeviceListener() {
    @Override
    public final void onConnectionFailed(
        ConnectableDevice connectableDevice,
        ServiceCommandError serviceCommandError) {
      // A failure tears down the selected device and clears the field, so the pairing dialog's
      // buttons then send no key.
      if (connectedDevice != null) {
        connectedDevice.removeListener(connectionListener);
        connectedDevice.disconnect();
        connectedDevice = null;
      }
    }

    @Override
    public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
      // A disconnect only closes an open pairing dialog and leaves connectedDevice and the
      // listener registration as they are.
      if (activity.isFinishing()) {
        return;
      }
      if (pairingDialog != null) {
        if (pairingDialog.isShowing()) {
          pairingDialog.dismiss();
        }
      }
    }

    @Override
    public final void onDeviceReady(ConnectableDevice connectableDevice) {
      if (!activity.isFinishing()) {
        if (pairingDialog != null) {
          if (pairingDialog.isShowing()) {
            pairingDialog.dismiss();
            pairingDialog = null;
          }
        }
      }
      // The listener detaches before navigating, so it stays registered only for the length of one
      // attempt.
      connectableDevice.removeListener(this);
      final Intent i = new Intent(activity, WifiRetmoteActivity.class);
      activity.startActivity(i);
      // The registry receives connectedDevice, the device set by the click handler, not the
      // callback argument.
      ConnectionRegistry.instance.setConnectedDevice(connectedDevice);
    }

    @Override
    public final void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
      if (activity.isDestroyed()) {
        return;
      }
      showPairingDialog();
    }

    @Override
    public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List<String> list, List<String> list1) {

    }
  };

  /**
   * Device of the current or most recent connection attempt; it is null before any click and after
   * a failure.
   */
  public ConnectableDevice connectedDevice;

  /**
   * Backing list, read by position; it may be null, and getItemCount then reports zero.
   */
  public List<ConnectableDevice> devices;
  /**
   * Most recently built pairing dialog; each showPairingDialog call replaces it, and readiness
   * clears it after dismissing.
   */
  public Dialog pairingDialog;

  public DeviceListAdapter(Activity activity, List<ConnectableDevice> devices) {
    this.devices = devices;
    this.activity = activity;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
    // A fresh click listener is attached on every bind, so the position it captures matches the
    // row now shown.
    final ConnectableDevice device = this.devices.get(position);
    viewHolder.nameText.setText(device.getFriendlyName());
    viewHolder.ipText.setText(device.getIpAddress());
    viewHolder.connectButton.setOnClickListener(
        new DeviceClickListener(this, position));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
    return new DeviceViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.wifi_list_item, recyclerView, false));
  }

  /**
   * Builds and shows a non-cancelable PIN dialog on every call. It closes only through its two
   * buttons or when the connection listener dismisses it.
   */
  public final void showPairingDialog() {

    InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    this.pairingDialog = new Dialog(this.activity);
    this.pairingDialog.setContentView(R.layout.pairing_key_dialog);
    this.pairingDialog.setCancelable(false);
    this.pairingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    try {
      // A failure to set the transparent background is ignored, and the dialog still shows.
      this.pairingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } catch (Exception exp1) {
    }
    final EditText pairingCodeField = this.pairingDialog.findViewById(R.id.et_pairing_code);
    ImageView closeView = this.pairingDialog.findViewById(R.id.close_pairing);
    this.pairingDialog.findViewById(R.id.source_ok_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // The typed code is trimmed before it is sent. If a failure has already cleared
        // connectedDevice, the button only closes the dialog.
        if (DeviceListAdapter.this.connectedDevice != null) {
          String pairinCode = pairingCodeField.getText().toString().trim();
          DeviceListAdapter.this.connectedDevice.sendPairingKey(pairinCode);
          imm.hideSoftInputFromWindow(pairingCodeField.getWindowToken(), 0);
        }
        DeviceListAdapter.this.pairingDialog.dismiss();
      }
    });

    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        DeviceListAdapter.this.pairingDialog.dismiss();
        // Closing the dialog still answers the pairing request with a fixed key
        if (DeviceListAdapter.this.connectedDevice != null) {
          DeviceListAdapter.this.connectedDevice.sendPairingKey("123456");
        }
        imm.hideSoftInputFromWindow(pairingCodeField.getWindowToken(), 0);
      }
    });
    this.pairingDialog.show();
  }

  @Override
  public final int getItemCount() {
    return this.devices == null? 0 : this.devices.size();
  }

  /**
   * Holds the name, IP and connect-button views of one wifi_list_item row, looked up once when the
   * holder is created.
   */
  public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final TextView ipText;
    public final TextView connectButton;

    public DeviceViewHolder(View view) {
      super(view);
      this.nameText = view.findViewById(R.id.tv_name_txt_id);
      this.ipText = view.findViewById(R.id.tv_ip_txt_id);
      this.connectButton = view.findViewById(R.id.connect_btn);
    }
  }
}
