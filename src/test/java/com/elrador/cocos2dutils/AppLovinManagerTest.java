/*
 * Calls AppLovinManager's static cpp_ methods as the game does and checks its reports, recorded in
 * order in NativeCalls.calls. Unit ids are set before cpp_initialize, and loads complete only
 * after the main looper is idled. Each shown ad opens a MaxAdActivity, and tapping its "Close"
 * view hides the ad.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.ads.MaxAdActivity;
import com.applovin.sdk.AppLovinSdk;
import com.elrador.cpp.AppActivity;
import com.elrador.host.NativeCalls;
import com.elrador.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinManagerTest {
    private AppActivity app;

    @Before
    public void start() throws Exception {
        NativeCalls.forget(AppLovinManager.class);
        NativeCalls.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialAndRewardedReportTheirAdsAndRevenue() {
        AppLovinManager.cpp_setAdInterstitialUnitId("inter-2");
        AppLovinManager.cpp_setAdRewardedUnitId("reward-2");
        AppLovinManager.cpp_initialize();
        idle();
        AppLovinManager.cpp_loadAdInterstitial();
        AppLovinManager.cpp_loadAdRewarded();
        idle();
        assertTrue(AppLovinManager.cpp_isAdInterstitialReady());
        assertTrue(AppLovinManager.cpp_isAdRewardedReady());

        // The interstitial is shown with a placement name. The started MaxAdActivity is then
        // opened and closed before the rewarded ad is shown.
        AppLovinManager.cpp_showAdInterstitial("level_end");
        Screens.tap(Screens.open(app, MaxAdActivity.class), "Close");
        AppLovinManager.cpp_showAdRewarded("extra_life");
        Screens.tap(Screens.open(app, MaxAdActivity.class), "Close");

        // After its show, the rewarded ad is no longer ready.
        assertFalse(AppLovinManager.cpp_isAdRewardedReady());
        // Initialization reports false first. Each show reports display, then revenue, with hide
        // last. The rewarded ad adds start, complete and reward between revenue and hide.
        assertEquals(Arrays.asList("callbackAlSdkXDidInitialize(false)",
                "callbackAlSdkXDidLoadAd(MaxAd inter-2)", "callbackAlSdkXDidLoadAd(MaxAd reward-2)",
                "callbackAlSdkXDidDisplayAd(MaxAd inter-2)", "callbackAlSdkXDidPayRevenueForAd(MaxAd inter-2)",
                "callbackAlSdkXDidHideAd(MaxAd inter-2)",
                "callbackAlSdkXDidDisplayAd(MaxAd reward-2)", "callbackAlSdkXDidPayRevenueForAd(MaxAd reward-2)",
                "callbackAlSdkXDidStartRewardedVideoForAd(MaxAd reward-2)", "callbackAlSdkXDidCompleteRewardedVideoForAd(MaxAd reward-2)",
                "callbackAlSdkXDidRewardUserForAd(MaxAd reward-2)", "callbackAlSdkXDidHideAd(MaxAd reward-2)"), NativeCalls.calls);
    }

    @Test
    public void versionNetworksAndVariables() {
        List<MaxMediatedNetworkInfo> networks = AppLovinManager.cpp_getAvailableMediatedNetworks();

        // The version is the SDK's own VERSION constant.
        assertEquals(AppLovinSdk.VERSION, AppLovinManager.cpp_getVersion());
        assertEquals("AppLovin", networks.get(0).getName());
        // A variable comes back as a string, here "true".
        assertEquals("true", AppLovinManager.cpp_variableServiceStringForKey("ads_enabled"));
    }
}
