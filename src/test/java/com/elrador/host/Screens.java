/*
 * Plays the user on a screen that an activity started: opens it and taps its views by their text;
 * and plays the device's other apps: which VIEW links they handle.
 */
package com.elrador.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class Screens {
    private Screens() {
    }

    /** Opens the screen that from last started, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " was not started, but " + started);
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
        }
        view.performClick();
    }

    /** An app handles this VIEW link; from now on, starting a link that no app handles throws, as on a device. */
    public static void handle(String uri) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }
}
