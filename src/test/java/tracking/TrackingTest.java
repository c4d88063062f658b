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

import app.media.d00;
import app.media.jx;
import app.media.o00;
import app.media.v90;
import app.media.xz;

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
        writer.beginObject();
        new ScriptMessage("https://x/y", "POST", Map.of("Accept", "text/html"), new byte[] {1, 2, 3}).a(writer);
        writer.endObject();
        writer.close();
        assertEquals("{\"params\":{\"firstline\":{\"uri\":\"https://x/y\",\"verb\":\"POST\"},"
                + "\"Accept\":\"text/html\",\"body\":\"AQID\\n\"}}", out.toString());
    }

    @Test
    public void scriptCallRegistersItsIdAndReportsEngineFailures() throws Exception {
        o00 request = new o00(context -> new JSONObject().put("slot", context), "onAdEvent");
        xz handler = new xz(new xz.Reference());
        v90 complete = new v90();
        List<JSONObject> calls = new ArrayList<>();
        new ScriptMessage(request, handler, "top", complete).h((d00) (function, args) -> {
            assertEquals("onAdEvent", function);
            calls.add(args);
        });
        assertSame(request, jx.j.pending.get(calls.get(0).getString("id")).request);
        assertEquals("top", calls.get(0).getJSONObject("args").getString("slot"));
        assertFalse(complete.isDone());

        RuntimeException engineDown = new RuntimeException("engine down");
        new ScriptMessage(request, handler, "top", complete).h((d00) (function, args) -> {
            throw engineDown;
        });
        assertSame(engineDown, assertThrows(ExecutionException.class, complete::get).getCause());
        assertEquals(0, handler.s.holds.get());
    }
}
