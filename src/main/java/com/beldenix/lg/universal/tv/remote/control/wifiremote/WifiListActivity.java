/*
 * Lists TVs found on the local network and keeps that list in step with network connectivity.
 * onCreate builds the views and an adapter over the shared devices list, then starts discovery
 * when ConnectionRegistry reports a connection. startDiscovery registers the activity as a
 * DiscoveryManager listener and arms a delayed timeout task. Discovery callbacks then add, redraw
 * or remove entries through Util.runOnUI, while a connectivity receiver registered in onResume
 * clears the list and swaps a no-internet dialog in or out. onDestroy undoes the receiver,
 * listener, pending timeout and dialog.
 */
package com.beldenix.lg.universal.tv.remote.control.wifiremote;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldenix.lg.universal.tv.remote.control.R;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.Util;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.discovery.DiscoveryManager;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.discovery.DiscoveryManagerListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;

import app.core.ConnectionRegistry;
import app.devices.DeviceListAdapter;

import java.util.ArrayList;
import java.util.Objects;

import ads.BannerAdLoader;

import handlers.BackClickListener;
import handlers.CloseDialogListener;
import handlers.FeedbackClickListener;
import handlers.RefreshClickListener;
import handlers.SearchTimeoutTask;
import handlers.TurnOnWifiListener;

public class WifiListActivity extends Activity implements DiscoveryManagerListener {
    public Dialog noInternetDialog;

    /**
     * The adapter is built over this same list object in onCreate, so changes here appear after
     * notifyDataSetChanged; assigning a new list after the adapter exists would leave the adapter
     * showing the old one.
     */
    public ArrayList<ConnectableDevice> devices = new ArrayList<>();
    public DeviceListAdapter adapter;
    public Button refreshButton;
    public RecyclerView recyclerView;
    /**
     * onResume runs on every return to the foreground, so this flag keeps the receiver from being
     * registered twice and lets onDestroy unregister only what was registered.
     */
    public boolean receiverRegistered = false;

    public RelativeLayout mainLayout, searchingLayout;

    public LinearLayout noDeviceLayout;
    public SearchTimeoutTask timeoutTask;

    public Handler handler;

    public static final int NO_FLAGS = 0;
    /**
     * Only a true state acts: the list is emptied and the no-device panel shown; false leaves the
     * screen as it is.
     */
    public final Observer<Boolean> stateObserver = new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean state) {
            if (state) {
                devices.clear();
                adapter.notifyDataSetChanged();
                noDeviceLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public final void onBackPressed() {
        // Stops the registry calling into this activity's views once it is leaving.
        ConnectionRegistry.connectionState.stopObservingChanges(stateObserver);
        super.onBackPressed();
    }

    //Check For Network Connectivity
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The default of -1 matches neither TYPE_WIFI nor TYPE_MOBILE, so a broadcast
                // without this extra is ignored.
                final int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                if (ConnectivityManager.TYPE_WIFI == networkType
                        || ConnectivityManager.TYPE_MOBILE == networkType) {
                    final NetworkInfo netInfos = intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (netInfos != null) {
                        // The list is emptied on every Wi-Fi or mobile change, connected or not,
                        // so entries from before the change are dropped either way.
                        devices.clear();
                        adapter.notifyDataSetChanged();
                        if (!netInfos.isConnected()) {
                            // Not connected: ask the user to turn on Wi-Fi, in place of any
                            // dialog an earlier disconnect left showing
                            if (noInternetDialog != null) noInternetDialog.dismiss();
                            noInternetDialog = new Dialog(WifiListActivity.this);
                            noInternetDialog.setContentView(R.layout.no_internet_dialog);
                            noInternetDialog.setCancelable(false);
                            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            // Inside try so that a failure here keeps the default background but
                            // still lets the dialog be wired up and shown.
                            try {
                                noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            } catch (Exception ignored) {
                            }
                            Button turnOnBtn = noInternetDialog.findViewById(R.id.turn_on_wifi);
                            ImageView closeBtn = noInternetDialog.findViewById(R.id.close_internet_dialog);
                            // Both listeners receive the activity itself rather than the dialog.
                            turnOnBtn.setOnClickListener(new TurnOnWifiListener(WifiListActivity.this));
                            closeBtn.setOnClickListener(new CloseDialogListener(WifiListActivity.this));
                            noInternetDialog.show();
                            devices.clear();
                            // All three panels are hidden so that only the dialog is visible while
                            // offline.
                            noDeviceLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                            searchingLayout.setVisibility(View.GONE);

                        } else {
                            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();

                            }
                            // On reconnect, an item count of 0 brings back the no-device panel;
                            // discovery is not restarted here.
                            if (adapter.getItemCount() <= 0)
                                noDeviceLayout.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }
        }

    };

    @Override
    public final void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter networkChangeIntentFilter = new IntentFilter();
            networkChangeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, networkChangeIntentFilter);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);


        // Throws if the window has no action bar, so the layout's theme must provide one.
        Objects.requireNonNull(getActionBar()).hide();
        ConnectionRegistry.connectionState.observeChanges(stateObserver);
        new BannerAdLoader(this).loadBanner(findViewById(R.id.banner_ad_lo));

        noDeviceLayout = findViewById(R.id.no_device_found_lo);
        searchingLayout = findViewById(R.id.searchingLo);
        mainLayout = findViewById(R.id.mainLo);
        refreshButton = findViewById(R.id.refresh_btn);


        // Replaced before the adapter is created on the next lines, so both share this instance.
        devices = new ArrayList<>();


        recyclerView = findViewById(R.id.deviceRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DeviceListAdapter(this, devices);
        recyclerView.setAdapter(adapter);


        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        findViewById(R.id.feedback_btn).setOnClickListener(new FeedbackClickListener(this));


        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // Created in onCreate, so the handler uses the main thread's looper and the timeout task
        // runs there.
        handler = new Handler();
        timeoutTask = new SearchTimeoutTask(this);

        // Without a connection, no search starts here and the list stays empty until
        // startDiscovery is called again.
        if (ConnectionRegistry.isConnected(this)) {
            startDiscovery();
        }
    }




    public final void startDiscovery() {
        devices.clear();
        // DiscoveryManager is a shared singleton; the listener added here is removed again in
        // onDestroy.
        DiscoveryManager.getInstance().start();
        DiscoveryManager.getInstance().addListener(this);
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
        searchingLayout.setVisibility(View.VISIBLE);
        noDeviceLayout.setVisibility(View.GONE);

        // Shows the search layout for up to 6000 ms; handler and timeoutTask are both created in
        // onCreate before the call made there.
        // A search started again restarts that time instead of adding a second timeout.
        if (handler != null) handler.removeCallbacks(timeoutTask);
        // Example: a first search at 0 ms and a refresh at 2000 ms cancel the pending task and
        // repost it, so it runs once, at 8000 ms.
        if (handler != null && timeoutTask != null)
        handler.postDelayed(timeoutTask, 6000);

    }

    @Override
    public final void onDestroy() {
        try {
            // The flag is reset before unregistering, and any exception is printed and swallowed
            // so the remaining cleanup still runs.
            if (receiverRegistered) {
                receiverRegistered = false;
                unregisterReceiver(connectivityReceiver);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The listener is removed before stopping so the singleton no longer calls back into this
        // destroyed activity.
        DiscoveryManager.getInstance().removeListener(this);
        DiscoveryManager.getInstance().stop();
        // Cancels a pending timeout so the task does not run after the activity is gone.
        if (handler != null) handler.removeCallbacks(timeoutTask);
        if (noInternetDialog != null) noInternetDialog.dismiss();
        super.onDestroy();
    }




    @Override
    public final void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {
        Util.runOnUI(new Runnable() {
            public void run() {
                // The main panel is shown for every report, even one then dropped as a duplicate.
                mainLayout.setVisibility(View.VISIBLE);
                // Skip devices already listed with the same IP address
                for (int i = 0; i<devices.size(); i++) {
                    if (devices.size() == 0) {

                        break;
                    }else  if (devices.get(i).getLastKnownIPAddress().equalsIgnoreCase(device.getLastKnownIPAddress())) {
                        // Returns before adding, so the list keeps the first device seen at an
                        // address.
                        return;
                    }
                }
                devices.add(device);
                noDeviceLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public final void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
        Util.runOnUI(new Runnable() {
            public void run() {
                // Only redraws; the list itself is left unchanged.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onDeviceRemoved(DiscoveryManager manager, final ConnectableDevice device) {
        Util.runOnUI(new Runnable() {
            public void run() {

                // Unlike adding, removal does not compare IP addresses: remove(Object) drops the
                // first element equal to device and leaves the list unchanged when none matches.
                devices.remove(device);
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public final void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        Util.runOnUI(new Runnable() {
            public void run() {
                // The devices list is left as it is; only the panels change to show the no-device
                // state.
                mainLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.GONE);
                noDeviceLayout.setVisibility(View.VISIBLE);

            }
        });
    }


}
