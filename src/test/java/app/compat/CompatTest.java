/*
 * Robolectric tests of helpers in this package, each run on the test application with
 * ServiceRegistry initialized first. Tests that change static state, such as Flags or
 * WebViewSupport.disabled, put it back in finally blocks so later tests see defaults. Timing
 * checks advance the main looper's clock instead of sleeping.
 */
package app.compat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.media.Flags;
import app.media.GmsAssetFetcher;
import app.media.GmsAvailability;
import app.media.HttpRequest;
import app.media.HttpResponse;
import app.media.InnerMessage;
import app.media.ObjectTriple;
import app.media.OuterBuilder;
import app.media.ResultState;
import app.media.TaskListener;
import app.media.TaskOwner;
import app.media.TaskPayload;
import app.media.ValueMessage;
import app.services.ServiceRegistry;
import app.webform.FormError;
import app.webform.WebFormLoader;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServiceRegistry.initialize(app);
    }

    @Test
    public void assetInterceptorServesMatchingGetsFromPlayServicesAndPassesOthersOn() {
        // The pattern flag selects the URLs the interceptor tries to serve from Play Services. It
        // is reset to an empty pattern in finally.
        Flags.init(Map.of(Flags.GMS_ASSET_URL_PATTERN, "https://a/.*"));
        try {
            // A Play Services package is installed so the availability check passes, and the asset
            // URI for x.js is given a stream holding the bytes "js".
            PackageInfo gms = new PackageInfo();
            gms.packageName = GmsAvailability.PACKAGE;
            gms.setLongVersionCode(13400000);
            shadowOf(app.getPackageManager()).installPackage(gms);
            shadowOf(app.getContentResolver()).registerInputStream(GmsAssetFetcher.assetUri("https://a/x.js"),
                    new ByteArrayInputStream("js".getBytes()));
            HttpResponse network = new HttpResponse(200, new byte[0]);
            AssetInterceptor interceptor = new AssetInterceptor(app, request -> network);
            // Only the request with first argument 0, to a matching URL with a registered asset,
            // is answered from the stream. Argument 1, another host or an unregistered asset all
            // fall through to the delegate, whose response object comes back unchanged.
            assertEquals("js", new String(interceptor.performRequest(new HttpRequest<>(0, "https://a/x.js")).data));
            assertSame(network, interceptor.performRequest(new HttpRequest<>(1, "https://a/x.js")));
            assertSame(network, interceptor.performRequest(new HttpRequest<>(0, "https://b/x.js")));
            assertSame(network, interceptor.performRequest(new HttpRequest<>(0, "https://a/missing.js")));
        } finally {
            Flags.init(Map.of(Flags.GMS_ASSET_URL_PATTERN, ""));
        }
    }

    @Test
    public void callbackAdapterPlaysEachRole() {
        // The constructor picks the role. With no arguments the result is kept in target. With a
        // state and 2, a result sets status 1 and an error sets it to -1.
        CallbackAdapter keeper = new CallbackAdapter();
        keeper.onResult("R");
        assertEquals("R", keeper.target);

        ResultState state = new ResultState();
        CallbackAdapter marker = new CallbackAdapter(state, 2);
        marker.onResult("ignored");
        assertEquals(1, state.status.get());
        marker.onError(new Exception());
        assertEquals(-1, state.status.get());

        // The triple role posts delivery to the main looper with a delay. Nothing has arrived
        // after 9999 ms of idling, and the payload arrives at the 10000th, which pins the delay at
        // ten seconds.
        List<TaskPayload> delivered = new ArrayList<>();
        TaskPayload payload = new TaskPayload() {
        };
        TaskListener listener = (owner, p) -> delivered.add(p);
        new CallbackAdapter(new ObjectTriple(new TaskOwner() {
        }, listener, payload)).trigger();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertTrue(delivered.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(payload), delivered);

        // A built inner message is copied before the value goes in, so it stays unchanged.
        OuterBuilder outer = new OuterBuilder();
        InnerMessage before = outer.instance.getInner();
        ValueMessage value = new ValueMessage();
        new CallbackAdapter(value, 3).apply(outer);
        assertSame(value, outer.instance.getInner().value);
        assertNull(before.value);
    }

    @Test
    public void cookieManagerIsGivenUnlessWebViewIsDisabled() {
        CookieCompat compat = new CookieCompat();
        assertNotNull(compat.getCookieManager(app));
        // The static switch is restored in finally so a failed assertion can't leave WebView
        // disabled for later tests.
        WebViewSupport.disabled = true;
        try {
            assertNull(compat.getCookieManager(app));
        } finally {
            WebViewSupport.disabled = false;
        }
    }

    @Test
    public void dataStateNeedsTheNetworkStatePermission() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        // With data enabled, the result reads 1 while ACCESS_NETWORK_STATE is denied and 2 once it
        // is granted, so the permission decides which value is given.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(1, new TelephonyCompat().getDataState(app, telephony));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(2, new TelephonyCompat().getDataState(app, telephony));
    }

    @Test
    public void cutoutHelperStoresTheCutoutRectsOnce() {
        // configureWindow sets cutout mode 1 at once. The first insets store the two rects as
        // "l,t,r,b|l,t,r,b", and a second dispatch with another rect leaves that string unchanged.
        // The mode ends as 2.
        Flags.init(Map.of(Flags.DISPLAY_CUTOUT_ENABLED, true));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new DisplayCutoutHelper().configureWindow(activity);
            assertEquals(1, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
            View decor = activity.getWindow().getDecorView();
            decor.dispatchApplyWindowInsets(insets(new Rect(0, 0, 100, 80), new Rect(980, 0, 1080, 80)));
            decor.dispatchApplyWindowInsets(insets(new Rect(0, 0, 50, 50), null));
            assertEquals("0,0,100,80|980,0,1080,80",
                    ServiceRegistry.instance.appState.getSettingsStore().getDisplayCutout());
            assertEquals(2, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        } finally {
            Flags.init(Map.of(Flags.DISPLAY_CUTOUT_ENABLED, false));
        }
    }

    /**
     * Builds insets whose cutout has an 80-pixel top safe inset and bounding rects only on the
     * left and right. A null right rect means no cutout on that side.
     */
    static WindowInsets insets(Rect left, Rect right) {
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), left, null, right, null);
        return new WindowInsets.Builder().setDisplayCutout(cutout).build();
    }

    @Test
    public void deferredActionRunsInTheBackground() throws Exception {
        List<Thread> ran = new CopyOnWriteArrayList<>();
        DeferredAction action = new DeferredAction() {
            @Override
            public void execute() {
                ran.add(Thread.currentThread());
            }
        };
        // get blocks for up to five seconds until the listenable completes, so execute has run
        // before the checks, and the thread it ran on must differ from the test thread.
        action.toListenable().get(5, TimeUnit.SECONDS);
        assertEquals(1, ran.size());
        assertNotSame(Thread.currentThread(), ran.get(0));
    }

    @Test
    public void rateLimiterAllowsOneCallPerInterval() {
        // Idling the main looper advances the shadowed clock. A second call at the same instant is
        // refused, 999 ms later it is still refused, and exactly 1000 ms after the first call it
        // is allowed.
        RateLimiter limiter = new RateLimiter(1000);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(limiter.tryAcquire());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(limiter.tryAcquire());
    }

    @Test
    public void formTimeoutFailsThePendingCallbackOnce() {
        WebFormLoader loader = new WebFormLoader();
        List<FormError> failures = new ArrayList<>();
        // Running the timeout task twice gives one failure, with the code 4 passed to TaskRunner,
        // so only the first run reaches the pending callback.
        loader.pendingCallback.set(failures::add);
        TaskRunner timeout = new TaskRunner(loader, 4);
        timeout.run();
        timeout.run();
        assertEquals(1, failures.size());
        assertEquals(4, failures.get(0).code);
    }
}
