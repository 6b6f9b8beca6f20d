/*
 * Exercises MaxAdsBannerManager's banner lifecycle: creating a MaxAdView as the last child of the
 * activity's content view, sizing it, relaying ad events to native code, and removing it. The
 * native callbacks are read from NativeCalls.calls, which is cleared before each test so the
 * expected list holds only this test's calls. Bridge calls that touch views are followed by idling
 * the main looper before the view tree is checked.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.elrador.host.NativeCalls;
import com.elrador.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MaxAdsBannerManagerTest {
    private AppActivity app;
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        NativeCalls.forget(MaxAdsBannerManager.class);
        NativeCalls.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = app.findViewById(android.R.id.content);
    }

    private MaxAdView banner() {
        // Only the last child is examined. If the content view has no children, getChildAt returns
        // null, the instanceof test fails, and the method returns null.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof MaxAdView ? (MaxAdView) last : null;
    }

    @Test
    public void aFixedBannerIsPlacedAtTheBottomLoadsAndIsCleared() {
        MaxAdsBannerManager.cpp_createBanner("banner-1", false, 0xFF000000);
        shadowOf(Looper.getMainLooper()).idle();

        MaxAdView banner = banner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        float density = app.getResources().getDisplayMetrics().density;
        // A non-adaptive banner is pinned to the bottom and is 50 dp tall in pixels, for example
        // 100 px at density 2. cpp_getBannerHeight reports the same value as a float, within one
        // pixel.
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals((int) (50 * density), params.height);
        assertEquals(50 * density, MaxAdsBannerManager.cpp_getBannerHeight(), 1f);
        // Tapping the ad produces the click callback, which is recorded after the load callback.
        Screens.tap(app, "Ad");

        MaxAdsBannerManager.cpp_clearBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner() != null);
        // Only the load and click callbacks appear, in that order; clearing reports nothing.
        assertEquals(Arrays.asList("callbackDidLoadAd()", "callbackDidClickAd()"), NativeCalls.calls);
    }

    @Test
    public void clearThenCreateFromTheGameThreadLeavesOnlyTheNewBanner() throws Exception {
        MaxAdsBannerManager.cpp_createBanner("banner-old", false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        MaxAdView old = banner();

        // Clear and create run back to back off the main thread, before the main looper runs
        // either. An ordering that let the clear act on the new banner, or left the old one
        // attached, would fail the checks below.
        Thread game = new Thread(() -> {
            MaxAdsBannerManager.cpp_clearBanner();
            MaxAdsBannerManager.cpp_createBanner("banner-new", false, 0);
        });
        game.start();
        // join makes sure both bridge calls have returned before the queued UI work is run.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(old.getParent());
        assertNotSame(old, banner());
        assertTrue(banner() != null);
    }

    @Test
    public void heightIsAdaptiveOrByDeviceKind() {
        float density = app.getResources().getDisplayMetrics().density;
        MaxAdsBannerManager.cpp_createBanner("", true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        int widthDp = app.getResources().getConfiguration().screenWidthDp;
        // The adaptive height is the screen width times 50/320 in integer dp, held between 50 and
        // 90. For example, 360 dp gives 18000/320 = 56 dp, which density then scales to pixels.
        assertEquals((int) (Math.max(50, Math.min(90, widthDp * 50 / 320)) * density), (int) MaxAdsBannerManager.cpp_getBannerHeight());
        // The empty unit id ends in a single load-failure callback.
        assertEquals(Arrays.asList("callbackDidFailToLoadAd(-5603)"), NativeCalls.calls);

        // Tablet qualifiers, with a smallest width of 600 dp, give a non-adaptive banner 90 dp of
        // height. Density is read again because the new configuration can change it. No idle is
        // needed, since the height is read straight after the create call.
        RuntimeEnvironment.setQualifiers("sw600dp-w800dp");
        MaxAdsBannerManager.cpp_createBanner("banner-2", false, 0);
        density = app.getResources().getDisplayMetrics().density;
        assertTrue(Math.abs(90 * density - MaxAdsBannerManager.cpp_getBannerHeight()) < 1f);
    }
}
