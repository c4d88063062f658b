package com.beldenix.lg.universal.tv.remote.control.wifiremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ConnectionRegistry;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.discovery.DiscoveryManager;

import org.junit.After;
import org.junit.Before;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import tvstandin.TvStandIn;

/** Runs a TV stand-in on loopback, found by the app's search; waits on the main looper. */
public abstract class TvTest {
    protected TvStandIn tv;

    /** A TV stand-in on free ports of the given loopback address. */
    public static TvStandIn startTv(String address) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("tv.address", address);
        settings.setProperty("tv.name", "Living room");
        settings.setProperty("tv.pin", "4711");
        // Port 0 lets the system choose, which is why the search port is read back from
        // searchSocket.
        settings.setProperty("tv.port", "0");
        settings.setProperty("tv.search.port", "0");
        return new TvStandIn(settings).start();
    }

    @Before
    public void startTv() throws Exception {
        tv = startTv("127.0.0.1");
        System.setProperty(DiscoveryManager.SEARCH_SETTING, "127.0.0.1:" + tv.searchSocket.getLocalPort());
        // Cleared so that a device connected in an earlier test cannot satisfy this test's waits.
        ConnectionRegistry.deviceData.setValue(null);
    }

    @After
    public void stopTv() throws Exception {
        tv.close();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Unlike WifiWalk.waitFor, a timeout here fails the test.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
