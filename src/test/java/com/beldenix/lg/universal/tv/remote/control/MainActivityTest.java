/*
 * Drives MainActivity through Robolectric. The IR and Wi-Fi buttons must start their activities,
 * and the IR one must first show an ad that resets the stored action counter. Back must open an
 * exit dialog whose No keeps the screen open and whose Yes finishes it. Each test opens a fresh
 * activity after clearing the static preferences handle.
 */
package com.beldenix.lg.universal.tv.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;


import com.beldenix.lg.universal.tv.remote.control.irremote.IRRemoteActivity;
import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import app.core.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void openMain() {
        // Cleared so that the activity does not reuse the preferences object left by a previous
        // test's application.
        AppPrefs.preferences = null;
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private String nextActivity() {
        // Consumes the intent that the activity started last; its component class name identifies
        // the screen that was opened.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void irRemoteOpensAfterTheAdWhichResetsTheCounter() {
        AdManager.init(main);
        SharedPreferences prefs = AppPrefs.preferences;
        // With ads on and the counter at 4, the test expects this click to show the ad and reset
        // the counter to 0.
        prefs.edit().putBoolean("getIsShowAd", true).putInt("setUserActionCounter", 4).commit();
        main.findViewById(R.id.ir_remote_btn).performClick();
        assertEquals(IRRemoteActivity.class.getName(), nextActivity());
        assertEquals(0, prefs.getInt("setUserActionCounter", -1));
    }

    @Test
    public void wifiRemoteOpensTheWifiList() {
        main.findViewById(R.id.wifi_remote_btn).performClick();
        assertEquals(WifiListActivity.class.getName(), nextActivity());
    }

    @Test
    public void backAsksBeforeExitNoStaysYesFinishes() {
        main.onBackPressed();
        Dialog dialog = main.exitDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second Back shows the dialog again after No dismissed it.
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.exit_yes_btn).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
