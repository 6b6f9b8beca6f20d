/*
 * Builds AppLovinFullscreenActivityAdService through Robolectric and checks three things: the
 * screen shows a view found as "Ad", it accepts a touch, and tapping its "Close" view finishes it.
 */
package com.applovin.adview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrador.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLovinFullscreenActivityAdServiceTest {
    @Test
    public void theAdShowsTakesTouchesAndCloses() {
        ActivityController<AppLovinFullscreenActivityAdService> screen = Robolectric.buildActivity(AppLovinFullscreenActivityAdService.class).setup();
        AppLovinFullscreenActivityAdService activity = screen.get();
        assertNotNull(Screens.find(activity.getWindow().getDecorView(), "Ad"));
        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10); the test only needs this dispatch to throw nothing.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

        Screens.tap(activity, "Close");
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle after finishing, so teardown code runs too.
        screen.pause().stop().destroy();
    }
}
