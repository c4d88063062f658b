/*
 * Robolectric tests covering four things: a charging tracker driven by power broadcasts, the
 * shared tracker holder, the JSON form of a request, and a script call handed to a loaded JS
 * engine. Broadcasts and posted work reach receivers only when the main looper is idled, so each
 * step the test observes is followed by an idle. ScriptMessage.getInstance and
 * PendingJsCalls.instance are process-wide, so state they hold can outlive a single test.
 */
package tracking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.JsonWriter;

import app.media.EngineHold;
import app.media.JsCallFuture;
import app.media.JsCallRequest;
import app.media.JsEngine;
import app.media.PendingJsCalls;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling after the send lets the registered receivers, and anything they post, run before this
     * returns; without it the next assertion would still see the old state.
     */
    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void trackerNotifiesListenersOnlyOnChangeUntilTheLastOneLeaves() {
        BatteryChargingTracker charging = new BatteryChargingTracker(app, new WorkManagerTaskExecutor());
        List<Boolean> seen = new ArrayList<>();
        ConstraintListener<Boolean> listener = seen::add;
        charging.listeners.add(listener);
        charging.startTracking();
        shadowOf(getMainLooper()).idle();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        // The second connect repeats the current state, so no call follows: seen goes [false],
        // [false, true], unchanged, then [false, true, false].
        broadcast(Intent.ACTION_POWER_CONNECTED);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(List.of(false, true, false), seen);
        charging.removeListener(listener);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(3, seen.size());
    }

    @Test
    public void trackersAreBuiltOnce() {
        ScriptMessage trackers = ScriptMessage.getInstance(app, new WorkManagerTaskExecutor());
        assertSame(trackers, ScriptMessage.getInstance(app, new WorkManagerTaskExecutor()));
        assertTrue(trackers.primary instanceof BatteryChargingTracker && trackers.payload instanceof StorageNotLowTracker);
    }

    @Test
    public void requestIsWrittenAsJson() throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        // writeTo begins with the name "params", which JsonWriter accepts only inside an open
        // object, hence the surrounding begin and end.
        writer.beginObject();
        new ScriptMessage("https://x/y", "POST", Map.of("Accept", "text/html"), new byte[] {1, 2, 3}).writeTo(writer);
        writer.endObject();
        writer.close();
        // Inside params come firstline (uri, then verb), each header as its own name, then body;
        // the three body bytes become four Base64 characters plus a line break, written as \n.
        assertEquals("{\"params\":{\"firstline\":{\"uri\":\"https://x/y\",\"verb\":\"POST\"},"
                + "\"Accept\":\"text/html\",\"body\":\"AQID\\n\"}}", out.toString());
    }

    @Test
    public void scriptCallRegistersItsIdAndReportsEngineFailures() throws Exception {
        JsCallRequest request = new JsCallRequest(context -> new JSONObject().put("slot", context), "onAdEvent");
        EngineHold handler = new EngineHold(new EngineHold.Reference());
        // One future serves both calls: the first leaves it open, so the second can still fail it.
        JsCallFuture complete = new JsCallFuture();
        List<JSONObject> calls = new ArrayList<>();
        new ScriptMessage(request, handler, "top", complete).onLoaded((JsEngine) (function, args) -> {
            assertEquals("onAdEvent", function);
            calls.add(args);
        });
        // The args carry an id under which the call sits in the shared registry, pointing back at
        // this very request.
        assertSame(request, PendingJsCalls.instance.pending.get(calls.get(0).getString("id")).request);
        assertEquals("top", calls.get(0).getJSONObject("args").getString("slot"));
        assertFalse(complete.isDone());

        RuntimeException engineDown = new RuntimeException("engine down");
        // The engine's exception must fail the future at once, because complete.get() below has no
        // timeout and would block if it were not yet set.
        new ScriptMessage(request, handler, "top", complete).onLoaded((JsEngine) (function, args) -> {
            throw engineDown;
        });
        assertSame(engineDown, assertThrows(ExecutionException.class, complete::get).getCause());
        // The failed call gave back the single hold a new Reference starts with, taking the count
        // from 1 to 0.
        assertEquals(0, handler.reference.holds.get());
    }
}
