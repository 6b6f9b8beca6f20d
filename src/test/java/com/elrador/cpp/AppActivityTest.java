/*
 * Checks how AppActivity reports a notification tap to the native side, through NativeCalls. A tap
 * arrives as an intent extra holding a bundle with the category and the id, either in the intent
 * that starts the activity or in a later new intent. Starting from a tapped intent also makes the
 * activity the static mainActivity. A plain launch reports nothing, so after a new intent only
 * that one click is in the call list.
 */
package com.elrador.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.elrador.cocos2dutils.LocalNotificationManager;
import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void clear() {
        NativeCalls.calls.clear();
    }

    /**
     * Builds the intent a tapped notification would deliver, with the category and the id stored
     * under the keys defined by LocalNotificationManager.
     */
    private static Intent tapped(String category, int id) {
        Bundle bundle = new Bundle();
        bundle.putString(LocalNotificationManager.BUNDLE_KEY_CATEGORY, category);
        bundle.putInt(LocalNotificationManager.BUNDLE_KEY_IDENTIFIER, id);
        return new Intent().putExtra(LocalNotificationManager.BUNDLE_NOTIFICATION_KEY, bundle);
    }

    @Test
    public void startedFromATappedNotificationReportsTheClick() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, tapped("daily", 7)).setup().get();

        // assertSame requires this exact instance to be the static mainActivity, not just an equal
        // object.
        assertSame(activity, AppActivity.mainActivity);
        assertEquals(Arrays.asList("callbackDidClickNotification(daily, 7)"), NativeCalls.calls);
    }

    @Test
    public void reopenedByATapReportsOnlyThatClick() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // A launch without the bundle extra must send no callback.
        assertEquals(0, NativeCalls.calls.size());

        // newIntent hands the intent to the running activity, which must report the click without
        // being recreated.
        controller.newIntent(tapped("weekly", 3));

        assertEquals(Arrays.asList("callbackDidClickNotification(weekly, 3)"), NativeCalls.calls);
    }
}
