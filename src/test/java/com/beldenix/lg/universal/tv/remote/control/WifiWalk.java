/*
 * Continues the walk on the Wi-Fi list. It waits for discovered TVs, tries pairing first with a
 * wrong PIN and then with the configured one, presses remote buttons by resource name, picks the
 * last input in the source dialog and sends feedback twice. waitFor keeps the main looper running
 * while background network work completes. It gives up quietly when time runs out, so a missing
 * answer shows in the printed output rather than as an exception.
 */
package com.beldenix.lg.universal.tv.remote.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The Wi-Fi part of the start command: with the README's TV stand-ins running, it lists the TVs,
 * pairs with the first (a wrong PIN, then tv.pin), presses the remote's buttons, picks an input
 * and sends feedback, printing each screen; the stand-ins print what they receive.
 */
final class WifiWalk {
    static void walk(WifiListActivity list) throws Exception {
        System.out.println("> wait for TVs to answer the search");
        // Waits for two TVs, but for 4 s at most; with fewer, the walk goes on with what was
        // found.
        waitFor(() -> list.devices.size() >= 2, 4000);
        StartApp.show(list);
        if (list.devices.isEmpty()) {
            System.out.println("no TV answered: start the TV stand-in (README)");
            return;
        }
        System.out.println("> press Connect on the first TV, enter PIN 0000, OK");
        enterPin(list, "0000");
        // A rejected PIN leaves no connected device, and the printed line reports whether that
        // held.
        waitFor(() -> list.adapter.connectedDevice == null, 4000);
        System.out.println("pairing failed: " + (list.adapter.connectedDevice == null));
        // Falls back to 1234 when tv.pin is not set, so that value must match the PIN the TV
        // expects.
        String pin = System.getProperty("tv.pin", "1234");
        System.out.println("> press Connect again, enter PIN " + pin + ", OK");
        enterPin(list, pin);
        // peek leaves the intent in place for StartApp.next to consume.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 4000);
        Activity remote = StartApp.next(list);
        StartApp.show(remote);

        String[] buttons = {"ok_btn", "btn_one", "vol_up_id", "muteButton", "channel_up_id", "power_btn", "setting_btn"};
        for (String button : buttons) {
            System.out.println("> press " + button);
            // Each id is looked up by its entry name at run time rather than through R.
            remote.findViewById(remote.getResources().getIdentifier(button, "id", remote.getPackageName())).performClick();
            // A condition that never holds turns waitFor into a 200 ms pause that still runs the
            // looper, so each press's request can go out.
            waitFor(() -> false, 200);
        }
        System.out.println("> press source_btn");
        remote.findViewById(R.id.source_btn).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        ListView inputs = source.findViewById(R.id.sourceListView);
        // The input list fills asynchronously, so the last index is read only once the list has
        // items.
        waitFor(() -> inputs.getCount() > 0, 4000);
        StartApp.print(source.findViewById(android.R.id.content), "  ");
        System.out.println("> pick " + inputs.getItemAtPosition(inputs.getCount() - 1) + ", OK");
        // Clicks the last row by position; no row view is passed.
        inputs.performItemClick(null, inputs.getCount() - 1, 0);
        source.findViewById(R.id.source_ok_btn).performClick();
        waitFor(() -> false, 300);

        System.out.println("> press feedback_btn, Send with the fields empty");
        remote.findViewById(R.id.feedback_btn).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Both fields are still empty here, so a toast is expected instead of a mail.
        feedback.findViewById(R.id.feed_btn).performClick();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("> fill in TV-100 and Works, Send");
        ((EditText) feedback.findViewById(R.id.et_model_no)).setText("TV-100");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Works");
        feedback.findViewById(R.id.feed_btn).performClick();
        // The send started a chooser, and the mail intent is carried inside it as EXTRA_INTENT.
        Intent mail = shadowOf(remote).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("e-mail to " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + ", subject "
                + mail.getStringExtra(Intent.EXTRA_SUBJECT) + ":\n" + mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void enterPin(WifiListActivity list, String pin) throws InterruptedException {
        // Kept so that the wait below can tell a newly shown dialog from the previous one by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        list.recyclerView.getChildAt(0).findViewById(R.id.connect_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before, 4000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        StartApp.print(dialog.findViewById(android.R.id.content), "  ");
        ((EditText) dialog.findViewById(R.id.et_pairing_code)).setText(pin);
        dialog.findViewById(R.id.source_ok_btn).performClick();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is tested before the clock, so a condition that already holds costs no
        // sleep.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle lets work posted during the last sleep run, even after a timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
