/*
 * Home screen with two buttons and a confirm-to-exit dialog. The Wi-Fi button opens
 * WifiListActivity directly, while the IR button goes through AdManager.showInterstitial with an
 * IrRemoteLaunchCallback that holds this activity. Back never leaves the screen by itself, because
 * super.onBackPressed is not called; the dialog's buttons decide.
 */
package com.beldenix.lg.universal.tv.remote.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ads.AdManager;
import app.core.AppPrefs;
import app.events.DialogDismissListener;
import app.events.FinishAndDismissListener;
import app.events.IrRemoteLaunchCallback;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

/**
 * Main screen: the Wi-Fi remote, the IR remote (after an ad), and an exit dialog on back.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    public AppPrefs appPrefs;
    public Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPrefs = AppPrefs.getInstance(this);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.wifi_remote_btn).setOnClickListener(this);
        findViewById(R.id.ir_remote_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wifi_remote_btn) {
            startActivity(new Intent(this, WifiListActivity.class));
        } else if (id == R.id.ir_remote_btn) {
            AdManager.showInterstitial(this, new IrRemoteLaunchCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Builds a new dialog on every back press; the field keeps only the latest one.
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        // The yes button's listener gets both the activity and the dialog, and the no button's
        // listener gets only the dialog.
        exitDialog.findViewById(R.id.exit_yes_btn).setOnClickListener(new FinishAndDismissListener(this, exitDialog));
        exitDialog.findViewById(R.id.exit_no_btn).setOnClickListener(new DialogDismissListener(exitDialog));
        exitDialog.show();
    }
}
