/*
 * Checks that MaxAdsBannerManager adds one MaxAdView to the activity's content view, reports load
 * and revenue to the native side, and removes the view when cleared. The bridge calls are expected
 * to do their view work on the main thread, so each test idles the main looper before counting
 * children. Clearing twice must remove the view only once, and creating a second banner must
 * replace the first instead of adding a second view. The recorded native calls are cleared before
 * each test so the assertion sees only the callbacks of that test.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.elrador.cpp.AppActivity;
import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsBannerManagerTest {
    @Before
    public void start() throws Exception {
        NativeCalls.forget(MaxAdsBannerManager.class);
        NativeCalls.calls.clear();
    }

    @Test
    public void aBannerLoadsPaysAndIsClearedOnlyOnce() {
        ViewGroup content = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
        // Children are counted relative to this baseline, so whatever the activity itself adds to
        // the content view does not affect the checks.
        int before = content.getChildCount();
        MaxAdsBannerManager.cpp_createBanner("banner-3", true, "menu", 0xFF000000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, content.getChildCount());
        // The new banner is expected at index before, the end of the child list, and to be exactly
        // a MaxAdView.
        assertEquals(MaxAdView.class, content.getChildAt(before).getClass());

        MaxAdsBannerManager.cpp_clearBanner();
        // The second clear, with no banner left, must neither remove another child nor send
        // another callback.
        MaxAdsBannerManager.cpp_clearBanner();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, content.getChildCount());
        // Only the load and revenue callbacks are expected, once each, naming the unit id
        // banner-3.
        assertEquals(Arrays.asList("callbackDidLoadAd(MaxAd banner-3)", "callbackDidPayRevenueForAd(MaxAd banner-3)"), NativeCalls.calls);
    }

    @Test
    public void aSecondBannerReplacesTheFirst() {
        ViewGroup content = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
        int before = content.getChildCount();
        MaxAdsBannerManager.cpp_createBanner("banner-4", false, "menu", 0);
        // Two banners created back to back must leave only one view, so the second create takes
        // the place of the first.
        MaxAdsBannerManager.cpp_createBanner("banner-5", false, "shop", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, content.getChildCount());

        MaxAdsBannerManager.cpp_clearBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, content.getChildCount());
    }
}
