/*
 * Checks SplashActivity. On creation it stores remote config defaults in the app-named
 * preferences, and pressing Start opens MainActivity without animation and finishes the splash.
 * Whether ads start, and whether the ad shown before main resets the action counter, depends on
 * the consent.answer system property.
 */
package com.beldenix.lg.universal.tv.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.core.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SharedPreferences prefs;

    @Before
    public void freshPrefs() {
        AppPrefs.preferences = null;
        Context app = RuntimeEnvironment.getApplication();
        // This is the preferences file named after R.string.app_name. The counter is seeded at 7
        // so that a reset to 0 is visible.
        prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
        prefs.edit().putInt("setUserActionCounter", 7).commit();
    }

    @After
    public void defaultConsent() {
        // Without clearing, a denied answer set by one test would carry into the next test in the
        // same JVM.
        System.clearProperty("consent.answer");
    }

    /** Starts the splash, presses start and checks that the main screen opens in its place. */
    private SplashActivity startToMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.start_btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Comparing getFlags with assertEquals means no other flag may be set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void remoteConfigDefaultsReachThePrefs() {
        Robolectric.setupActivity(SplashActivity.class);
        // Setup alone, without pressing Start, must write counters of 3 and 5 and set both show
        // flags to true.
        assertEquals(3, prefs.getInt("setFirebaseAdCounter", -1));
        assertTrue(prefs.getBoolean("getIsShowAd", false));
        assertEquals(5, prefs.getInt("setFirbaseUserActionCounter", -1));
        assertTrue(prefs.getBoolean("setIsBannerAdShow", false));
    }

    @Test
    public void withConsentAdsStartAndTheAdBeforeMainResetsTheCounter() {
        SplashActivity splash = startToMain();
        assertTrue(AdManager.isStarted(splash));
        assertEquals(0, prefs.getInt("setUserActionCounter", -1));
    }

    @Test
    public void withoutConsentNoAdsStartAndMainStillOpens() {
        System.setProperty("consent.answer", "denied");
        SplashActivity splash = startToMain();
        assertFalse(AdManager.isStarted(splash));
        // Without consent no ad runs, so the seeded 7 stays.
        assertEquals(7, prefs.getInt("setUserActionCounter", -1));
    }
}
