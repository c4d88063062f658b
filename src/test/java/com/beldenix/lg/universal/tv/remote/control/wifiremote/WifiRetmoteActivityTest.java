/*
 * Drives the Wi-Fi remote screen under Robolectric against the TV that TvTest provides. It checks
 * that buttons, the source dialog and the trackpad turn into the expected TV requests and TV
 * state, and that losing the TV closes the screen. Every test first pairs a ConnectableDevice by
 * PIN and registers it in ConnectionRegistry, and only then builds the activity, so the screen is
 * created with a device already in the registry.
 */
package com.beldenix.lg.universal.tv.remote.control.wifiremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.R;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiRetmoteActivityTest extends TvTest {

    /** The remote screen for the stand-in, paired and registered as the list screen does. */
    private WifiRetmoteActivity remote() throws InterruptedException {
        // Points the device at the loopback port of the TV's server, using the TV's own id and
        // name, so its requests reach the TV in this process.
        ConnectableDevice device = new ConnectableDevice(tv.id, tv.name, "127.0.0.1", tv.server.getLocalPort());
        device.setPairingType(DeviceService.PairingType.PIN_CODE);
        device.connect();
        // The PIN goes out right after connect, and the wait below blocks until the device reports
        // connected.
        device.sendPairingKey(tv.pin);
        await(device::isConnected);
        // Registered before buildActivity, so the screen finds a connected device when it is set
        // up.
        ConnectionRegistry.instance.setConnectedDevice(device);
        return Robolectric.buildActivity(WifiRetmoteActivity.class).setup().get();
    }

    @Test
    public void buttonsReachTheTv() throws Exception {
        WifiRetmoteActivity activity = remote();
        // Vol + by a tap on its word, which must let the tap through to the key
        int[] at = new int[2];
        // The tap lands 20 pixels right of and below the view's top-left corner in window
        // coordinates. It is sent through the decor view, so it travels the normal touch path
        // instead of going straight to the view.
        activity.volumeUp.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 20, at[1] + 20, 0));
        }
        // Each click adds one request, in this order. VOLUME UP is expected after all of them,
        // although it was touched first.
        for (int id : new int[] {R.id.ok_btn, R.id.btn_one, R.id.muteButton,
                R.id.channel_up_id, R.id.power_btn, R.id.setting_btn, R.id.r_btn}) {
            activity.findViewById(id).performClick();
        }
        // The settings launch and the volume change arrive asynchronously, so the test waits for
        // both before it checks anything.
        await(() -> activity.launchSession != null && tv.volume == 11);
        // Only the last seven requests are compared, because pairing and connecting leave earlier
        // entries in tv.requests.
        assertEquals(Arrays.asList("KEY OK", "KEYCODE NUM_1", "MUTE true", "CHANNEL UP",
                "POWER OFF", "LAUNCH com.palm.app.settings", "VOLUME UP"), tv.requests.subList(tv.requests.size() - 7, tv.requests.size()));
        assertEquals(11, tv.volume);
        assertTrue(tv.muted);
        assertEquals(2, tv.channel);
        assertFalse(tv.powerOn);
        // Power off is also published through ConnectionRegistry.powerOff, not only sent to the
        // TV.
        assertEquals(Boolean.TRUE, ConnectionRegistry.powerOff.getValue());

        // The pad button shows the direction pad and hides the number pad.
        activity.findViewById(R.id.pad_btn).performClick();
        assertEquals(View.VISIBLE, activity.padLayout.getVisibility());
        assertEquals(View.GONE, activity.numbersLayout.getVisibility());
    }

    @Test
    public void sourceDialogListsAndSwitchesInputs() throws Exception {
        WifiRetmoteActivity activity = remote();
        activity.findViewById(R.id.source_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.sourceListView);
        // The list fills asynchronously from the TV's inputs, so the test waits for all three
        // before it picks position 1, which should switch the TV to HDMI2.
        await(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.source_ok_btn).performClick();
        // OK closes the dialog at once, but the switch reaches the TV later, hence the wait below.
        assertFalse(dialog.isShowing());
        await(() -> "HDMI2".equals(tv.input));
    }

    @Test
    public void trackpadMovesAndClicksThePointer() throws Exception {
        WifiRetmoteActivity activity = remote();
        activity.findViewById(R.id.track_btn).performClick();
        activity.trackLayout.performClick();
        long t = SystemClock.uptimeMillis();
        // A drag from (10,10) to (40,30) is a 30 by 20 move, expected as MOUSE MOVE 30.0 20.0. It
        // is held for 500 ms, and the test expects it to produce no click.
        activity.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 30, 0));
        activity.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 40, 30, 0));
        // A second touch lasting 50 ms and moving one pixel is the tap that must produce the
        // single MOUSE CLICK.
        activity.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 600, MotionEvent.ACTION_DOWN, 40, 30, 0));
        activity.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 650, MotionEvent.ACTION_UP, 41, 30, 0));
        await(() -> tv.requests.contains("MOUSE CLICK"));
        assertTrue(tv.requests.containsAll(Arrays.asList("MOUSE CONNECT", "MOUSE MOVE 30.0 20.0")));
        // Exactly one click, so the earlier drag must not also be taken as a tap.
        assertEquals(1, tv.requests.stream().filter(r -> r.equals("MOUSE CLICK")).count());
    }

    @Test
    public void lostTvClosesTheRemote() throws Exception {
        WifiRetmoteActivity activity = remote();
        // Disconnects the registered device from outside the screen, as a dropped TV would.
        ConnectionRegistry.deviceData.getValue().disconnect();
        await(activity::isFinishing);
        // The registry holds no device once the remote has closed.
        assertEquals(null, ConnectionRegistry.deviceData.getValue());
        // a screen built afterwards is not handed the stale state before its views exist
        Robolectric.buildActivity(WifiListActivity.class).setup();
    }
}
