/*
 * The README's run: starts AppActivity under Robolectric and plays the native side, calling the
 * cpp_* bridges as the C++ game does, printing what they return and each native callback.
 * Kept out of the default test run; start it with: mvn -B -q test -Dtest=Example
 */
package com.elrador.host;

import android.content.Intent;
import android.os.Bundle;

import com.elrador.cocos2dutils.LocalNotificationManager;
import com.elrador.cpp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Example {
    static void say(String what, Object... args) {
        System.out.println(String.format(what, args));
    }

    @Test
    public void run() throws Exception {
        NativeCalls.echo = true;
        say("== start: AppActivity");
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        say("mainActivity in front: %s", AppActivity.mainActivity.isInForeground());

        say("== a tapped notification reopens AppActivity");
        Bundle tapped = new Bundle();
        tapped.putString(LocalNotificationManager.BUNDLE_KEY_CATEGORY, "daily");
        tapped.putInt(LocalNotificationManager.BUNDLE_KEY_IDENTIFIER, 7);
        app.newIntent(new Intent().putExtra(LocalNotificationManager.BUNDLE_NOTIFICATION_KEY, tapped));
    }
}
