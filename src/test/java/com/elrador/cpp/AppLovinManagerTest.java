/*
 * Runs AppLovinManager's interstitial and rewarded flows and checks the exact order of callbacks
 * sent to the native side through NativeCalls. Ad unit ids must be set and cpp_initialize called
 * before anything loads or shows, and the main looper is idled after each step that is expected to
 * post callbacks. Showing an ad opens MaxAdActivity, and the Screens helper taps its buttons to
 * stand for a user. Other tests cover user consent, a GDPR region picked from the default locale,
 * the variable service read from a shipped file, and the mediation debugger screen. The default
 * locale is reset after every test because one test changes it.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.ads.MaxAdActivity;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.elrador.host.NativeCalls;
import com.elrador.host.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppLovinManagerTest {
    private AppActivity app;

    @Before
    public void start() throws Exception {
        // The native call list is cleared and a fresh activity is built before each test, so each
        // expected list starts from an empty state.
        NativeCalls.forget(AppLovinManager.class);
        NativeCalls.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void resetLocale() {
        // Resetting to US undoes the GERMANY locale set by the consent test so that later tests
        // are not placed in the GDPR region.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unit ids are set before cpp_initialize, and the idle lets the initialize callback be
     * delivered before the test continues.
     */
    private void initialize() {
        AppLovinManager.cpp_setAdInterstitialUnitId("inter-1");
        AppLovinManager.cpp_setAdRewardedUnitId("reward-1");
        AppLovinManager.cpp_initialize();
        idle();
    }

    @Test
    public void interstitialLoadsShowsAndHides() {
        initialize();
        AppLovinManager.cpp_loadAdInterstitial();
        idle();
        assertTrue(AppLovinManager.cpp_isAdInterstitialReady());

        AppLovinManager.cpp_showAdInterstitial();
        MaxAdActivity ad = Screens.open(app, MaxAdActivity.class);
        // The "Ad" button stands for a click and the "Close" button for closing the ad; these
        // produce the click and hide callbacks in that order.
        Screens.tap(ad, "Ad");
        Screens.tap(ad, "Close");

        assertTrue(ad.isFinishing());
        // Once the ad has been shown and closed it no longer counts as ready, so a new load is
        // needed before the next show.
        assertFalse(AppLovinManager.cpp_isAdInterstitialReady());
        // The second argument is true for interstitial callbacks and false for rewarded ones, as
        // the rewarded test below shows.
        assertEquals(Arrays.asList("callbackAlSdkXDidInitialize(false)", "callbackAlSdkXDidLoadAd(inter-1, true)",
                "callbackAlSdkXDidDisplayAd(inter-1, true)", "callbackAlSdkXDidClickAd(inter-1, true)",
                "callbackAlSdkXDidHideAd(inter-1, true)"), NativeCalls.calls);
    }

    @Test
    public void rewardedGivesItsRewardOnClose() {
        initialize();
        AppLovinManager.cpp_loadAdRewarded();
        idle();
        assertTrue(AppLovinManager.cpp_isAdRewardedReady());
        // Loading the rewarded ad must not mark the interstitial as ready.
        assertFalse(AppLovinManager.cpp_isAdInterstitialReady());

        AppLovinManager.cpp_showAdRewarded();
        Screens.tap(Screens.open(app, MaxAdActivity.class), "Close");

        // On close, the start, complete and reward callbacks are expected before the hide
        // callback, in this order.
        assertEquals(Arrays.asList("callbackAlSdkXDidInitialize(false)", "callbackAlSdkXDidLoadAd(reward-1, false)",
                "callbackAlSdkXDidDisplayAd(reward-1, false)", "callbackAlSdkXDidStartRewardedVideoForAd(reward-1)",
                "callbackAlSdkXDidCompleteRewardedVideoForAd(reward-1)", "callbackAlSdkXDidRewardUserForAd(reward-1)",
                "callbackAlSdkXDidHideAd(reward-1, false)"), NativeCalls.calls);
    }

    @Test
    public void beforeInitializationNothingLoadsOrShows() {
        AppLovinManager.cpp_setAdInterstitialUnitId("inter-1");
        AppLovinManager.cpp_loadAdInterstitial();
        // Without cpp_initialize, load and show must send no callbacks and start no ad screen.
        AppLovinManager.cpp_showAdInterstitial();
        idle();

        assertFalse(AppLovinManager.cpp_isAdInterstitialReady());
        assertEquals(0, NativeCalls.calls.size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyUnitIdFailsToLoad() {
        AppLovinManager.cpp_setAdInterstitialUnitId("");
        AppLovinManager.cpp_initialize();
        idle();
        AppLovinManager.cpp_loadAdInterstitial();
        idle();

        assertFalse(AppLovinManager.cpp_isAdInterstitialReady());
        // Index 1 is the load result, which comes right after the initialize callback at index 0;
        // the unit id in it is empty and the error code is -5603.
        assertEquals("callbackAlSdkXDidFailToLoadAd(, -5603)", NativeCalls.calls.get(1));
    }

    @Test
    public void consentIsStoredAndTheDialogAppliesInTheGdprRegion() {
        AppLovinManager.cpp_setUserConsent(true);
        // The consent flag is expected to be written through AppLovinPrivacySettings, so it can be
        // read back here with the activity as context.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));
        AppLovinManager.cpp_setUserConsent(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));

        // The GERMANY default locale puts the device in the GDPR region, so initialize reports
        // true instead of the usual false.
        Locale.setDefault(Locale.GERMANY);
        AppLovinManager.cpp_initialize();
        idle();
        assertEquals(Arrays.asList("callbackAlSdkXDidInitialize(true)"), NativeCalls.calls);
    }

    @Test
    public void variablesComeFromTheShippedFileElseEmpty() {
        // A key that is in the shipped file returns its stored string, and an unknown key returns
        // an empty string instead of null.
        assertEquals("true", AppLovinManager.cpp_variableServiceStringForKey("ads_enabled"));
        assertEquals("", AppLovinManager.cpp_variableServiceStringForKey("no_such_key"));
    }

    @Test
    public void mediationDebuggerListsTheNetworks() {
        AppLovinManager.cpp_showMediationDebugger();

        // Screens.find searches the opened debugger's view tree for text, and a non-null result
        // means the network list was drawn.
        assertNotNull(Screens.find(Screens.open(app, MaxDebuggerActivity.class).getWindow().getDecorView(), "AppLovin 13.0.0-standin"));
    }
}
