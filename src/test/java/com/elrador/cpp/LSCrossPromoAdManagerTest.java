/*
 * Checks that LSCrossPromoAdManager puts an AppLovin MREC view inside a RelativeLayout overlay
 * added to the activity's content view, toggles the overlay's visibility, and reports the ad size
 * in pixels. Call order matters: show and hide before initialize must add nothing, and the frame
 * is set before initialize. The main looper is idled after each bridge call so the view work those
 * calls queue has run before the views are inspected.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.elrador.host.NativeCalls;
import com.elrador.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSCrossPromoAdManagerTest {
    private AppActivity app;
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        NativeCalls.forget(LSCrossPromoAdManager.class);
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = app.findViewById(android.R.id.content);
    }

    @Test
    public void theMrecIsPlacedAtItsFrameShownAndHidden() {
        int before = content.getChildCount();
        LSCrossPromoAdManager.cpp_hideAd();
        LSCrossPromoAdManager.cpp_showAd();
        // With no overlay yet, show and hide are no-ops and the child count is unchanged.
        assertEquals(before, content.getChildCount());

        LSCrossPromoAdManager.cpp_setFrame(20, 50, 300, 250);
        LSCrossPromoAdManager.cpp_initialize();
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is the first view added after the children counted earlier, and the ad view
        // is its first child.
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(before);
        AppLovinAdView adView = (AppLovinAdView) overlay.getChildAt(0);
        // A new overlay starts invisible until cpp_showAd is called.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertNotNull(Screens.find(adView, "Ad"));

        LSCrossPromoAdManager.cpp_showAd();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The frame lands in the layout params as given: x becomes the left margin and y the
        // bottom margin, so y counts up from the bottom edge.
        assertEquals(20, frame.leftMargin);
        assertEquals(50, frame.bottomMargin);
        assertEquals(300, frame.width);

        LSCrossPromoAdManager.cpp_hideAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        float density = app.getResources().getDisplayMetrics().density;
        // The getters, unlike the layout width, scale by display density and truncate. At density
        // 2, for example, 300 by 250 reads back as 600 by 500.
        assertEquals((int) (300 * density), LSCrossPromoAdManager.cpp_getAdWidth());
        assertEquals((int) (250 * density), LSCrossPromoAdManager.cpp_getAdHeight());
    }
}
