/*
 * Drives ByteBrewManager through its bridge calls and compares the lines recorded in
 * ByteBrew.events with an expected list, in the same order. Setup starts an activity, initializes
 * the manager, drains the main looper and then clears the list, so only the calls made by each
 * test are counted. Each test idles the main looper again before asserting, which means that the
 * tracking calls are expected to be delivered through that looper. The second test expects events
 * sent between stop and restart to be dropped for good, not queued up.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytebrew.bytebrewlibrary.ByteBrew;
import com.elrador.cpp.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ByteBrewManagerTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ByteBrewManager.cpp_initialize("game", "secret", "1.26");
        // Draining the looper before the clear lets any work queued by initialization finish
        // first, so it cannot add lines after the list is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        ByteBrew.events.clear();
    }

    @Test
    public void eventsProgressionsPurchasesAndDataAreTracked() {
        ByteBrewManager.cpp_recordEvent("opened_shop");
        ByteBrewManager.cpp_recordEvent("opened_shop", "menu");
        // The started and completed calls share the same area and level, so the two expected lines
        // differ only in type and in the trailing value.
        ByteBrewManager.cpp_progression(ByteBrewManager.ByteBrewSdkXProgressionTypeStarted, "world1", "level3");
        // The empty third argument leaves no token in the expected line, and 120f is recorded as
        // "120.0".
        ByteBrewManager.cpp_progression(ByteBrewManager.ByteBrewSdkXProgressionTypeCompleted, "world1", "level3", "", 120f);
        // The raw type value 7 is expected to be recorded as Failed, and the final string argument
        // appears at the end of that line.
        ByteBrewManager.cpp_progression(7, "world1", "level4", "", "boss");
        ByteBrewManager.cpp_adShow("Rewarded", "AppLovin", "reward-1", "extra_life");
        ByteBrewManager.cpp_trackInAppPurchaseEvent("USD", 0.99f, "coins_100", "coins");
        ByteBrewManager.cpp_addCustomDataAttribute("vip", true);
        ByteBrewManager.cpp_addCustomDataAttribute("level", 4);
        // Every expected line is present only after the queued main-looper work has been run here.
        shadowOf(Looper.getMainLooper()).idle();

        // 36 characters of lowercase hex digits and dashes matches the length of a hyphenated UUID
        // string.
        assertTrue(ByteBrewManager.cpp_getUserId().matches("[0-9a-f-]{36}"));
        assertEquals(Arrays.asList("Custom: opened_shop", "Custom: opened_shop menu", "Progression: Started world1 level3",
                "Progression: Completed world1 level3 120.0", "Progression: Failed world1 level4 boss",
                "Ad: Rewarded AppLovin reward-1 extra_life", "Purchase: Google Play Store USD 0.99 coins_100 coins",
                "CustomData: vip true", "CustomData: level 4"), ByteBrew.events);
    }

    @Test
    public void nothingIsTrackedWhileStopped() {
        ByteBrewManager.cpp_stopTracking();
        ByteBrewManager.cpp_recordEvent("hidden");
        // A restart must re-enable tracking, so "seen" is recorded while "hidden", which was sent
        // while stopped, is not.
        ByteBrewManager.cpp_restartTracking();
        ByteBrewManager.cpp_recordEvent("seen");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Custom: seen"), ByteBrew.events);
    }
}
