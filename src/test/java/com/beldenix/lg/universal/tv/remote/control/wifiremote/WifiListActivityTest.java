/*
 * Runs WifiListActivity against the TvStandIn started by TvTest. The tests cover pairing with
 * wrong and right PINs, a list rebind while the PIN dialog is open, and a destroyed list that must
 * stop receiving search results. They also cover connectivity broadcasts that clear the list or
 * show the offline dialog, and feedback that needs both fields before it builds a mail. Helpers
 * find the TV's row, wait for a fresh PIN dialog and fill it in, so each test reads as a sequence
 * of user steps.
 */
package com.beldenix.lg.universal.tv.remote.control.wifiremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.R;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.discovery.DiscoveryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class WifiListActivityTest extends TvTest {

    private WifiListActivity listWithTv() throws InterruptedException {
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        // One row means the single TV from TvTest answered the search.
        await(() -> activity.recyclerView.getChildCount() == 1);
        return activity;
    }

    private Dialog tapTvForPin(WifiListActivity activity) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.recyclerView.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        // Waits for a different dialog that is also showing, so a dismissed dialog from an earlier
        // step does not count.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void enterPin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.et_pairing_code)).setText(pin);
        dialog.findViewById(R.id.source_ok_btn).performClick();
    }

    @Test
    public void wrongPinFailsRightPinOpensTheRemote() throws Exception {
        WifiListActivity activity = listWithTv();
        Dialog dialog = tapTvForPin(activity);
        enterPin(dialog, "0000");
        // The dialog closes on OK even though pairing then fails.
        assertFalse(dialog.isShowing());
        await(() -> activity.adapter.connectedDevice == null);
        // The TV recorded the PIN request, so the wrong PIN really was sent and refused.
        assertTrue(tv.requests.contains("PIN 0000"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The spaces around the TV's PIN 4711 must not stop pairing.
        enterPin(tapTvForPin(activity), " 4711 ");
        await(() -> ConnectionRegistry.deviceData.getValue() != null);
        // The connected device is the same object as the listed one.
        assertSame(activity.devices.get(0), ConnectionRegistry.deviceData.getValue());
        assertTrue(ConnectionRegistry.deviceData.getValue().isConnected());
        assertEquals(WifiRetmoteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRebindWhileConnectingKeepsTheTappedTv() throws Exception {
        // A second TV on IPv6 loopback gives the list two rows.
        TvStandIn bedroom = startTv("::1");
        try {
            // The search setting takes a comma-separated list, and IPv6 addresses go in brackets
            // before the port.
            System.setProperty(DiscoveryManager.SEARCH_SETTING, System.getProperty(DiscoveryManager.SEARCH_SETTING)
                    + ",[::1]:" + bedroom.searchSocket.getLocalPort());
            WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
            await(() -> activity.recyclerView.getChildCount() == 2);
            Dialog dialog = tapTvForPin(activity);
            // Rebinds all rows while the PIN dialog is open; pairing must still target the row
            // that was tapped before.
            activity.adapter.notifyDataSetChanged();
            // Waits until the rebind has been laid out, so the PIN is entered after it.
            await(() -> !activity.recyclerView.isLayoutRequested());
            enterPin(dialog, "4711");
            await(() -> ConnectionRegistry.deviceData.getValue() != null);
            // Index 0 is the TV that was tapped, so the connection must be to it.
            assertSame(activity.devices.get(0), ConnectionRegistry.deviceData.getValue());
        } finally {
            bedroom.close();
        }
    }

    @Test
    public void aClosedListHearsNoMoreOfTheSearch() throws Exception {
        ActivityController<WifiListActivity> closed = Robolectric.buildActivity(WifiListActivity.class).setup();
        await(() -> closed.get().recyclerView.getChildCount() == 1);
        // After destroy the list is emptied by hand, so any device that appears later must have
        // come from the search.
        closed.destroy();
        closed.get().devices.clear();
        // The new list seeing the TV shows that the search answered again, yet the closed list
        // must still hold nothing.
        listWithTv();
        assertTrue(closed.get().devices.isEmpty());
    }

    private static void network(WifiListActivity activity, NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo with the given state and sends it in the connectivity
        // broadcast, along with the type and info extras.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void networkChangesClearTheListAndOfflineShowsTheDialog() throws Exception {
        WifiListActivity activity = listWithTv();
        network(activity, NetworkInfo.State.CONNECTED);
        // The idle runs the receiver, which is delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Even a change to connected empties the list and shows the no-device layout.
        assertEquals(0, activity.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, activity.noDeviceLayout.getVisibility());

        network(activity, NetworkInfo.State.DISCONNECTED);
        await(() -> activity.noInternetDialog != null);
        Dialog first = activity.noInternetDialog;
        // A second offline broadcast replaces the dialog, and the first must be dismissed rather
        // than left stacked.
        network(activity, NetworkInfo.State.DISCONNECTED);
        await(() -> activity.noInternetDialog != first);
        assertFalse(first.isShowing());
        assertTrue(activity.noInternetDialog.isShowing());
        // While offline, all three layouts are gone and only the dialog shows.
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.searchingLayout.getVisibility());
        assertEquals(View.GONE, activity.noDeviceLayout.getVisibility());

        activity.noInternetDialog.findViewById(R.id.turn_on_wifi).performClick();
        assertFalse(activity.noInternetDialog.isShowing());
        // The button closes the dialog and opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackNeedsBothFieldsThenBuildsTheMail() throws Exception {
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        activity.findViewById(R.id.feedback_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_model_no)).setText(" TV-100 ");
        dialog.findViewById(R.id.feed_btn).performClick();
        // With the feedback field empty, the send is refused with a toast and the dialog stays
        // open.
        assertEquals("please fill the required fields", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("Works");
        dialog.findViewById(R.id.feed_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("TV Remote FeedBack", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The model follows two spaces and comes right before the blank line, so the trailing
        // space of " TV-100 " never reaches the text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("TV Model Number:  TV-100\n\nMobile Model:  "));
        // The body runs model, mobile model, then feedback, with each part separated by a blank
        // line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n FeedBack: Works"));
    }
}
