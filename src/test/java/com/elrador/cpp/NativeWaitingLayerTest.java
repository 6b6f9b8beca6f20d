/*
 * Checks NativeWaitingLayer's keyed overlay. cpp_show adds one FrameLayout holding a ProgressBar
 * to the activity's content view, and a second show with the same key adds nothing. A hide with an
 * unknown key changes nothing, while a hide with the shown key removes the overlay.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeWaitingLayerTest {
    private ViewGroup content;

    @Before
    public void start() {
        content = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
    }

    private static void wait(int millis) {
        // Advances the main looper's simulated clock as well as running due tasks, so timed steps
        // such as fading in or removal can finish. Plain idle would not move time forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anOverlayWithASpinnerIsShownOncePerKeyAndRemovedByItsKey() {
        int before = content.getChildCount();
        NativeWaitingLayer.cpp_show("purchase");
        NativeWaitingLayer.cpp_show("purchase");
        wait(400);

        assertEquals(before + 1, content.getChildCount());
        FrameLayout overlay = (FrameLayout) content.getChildAt(before);
        assertTrue(overlay.getChildAt(1) instanceof ProgressBar);
        // After 400 ms the overlay has reached full opacity.
        assertEquals(1.0f, overlay.getAlpha(), 0.001f);

        NativeWaitingLayer.cpp_hide("unknown");
        wait(400);
        assertEquals(before + 1, content.getChildCount());

        NativeWaitingLayer.cpp_hide("purchase");
        wait(400);
        assertEquals(before, content.getChildCount());
    }
}
