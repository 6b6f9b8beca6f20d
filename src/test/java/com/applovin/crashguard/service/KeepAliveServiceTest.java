/*
 * Checks two parts of this package that need no binding. KeepAliveService must run in the
 * foreground from onCreate alone, with its notification and its channel. AppLovinAdServiceCrasher
 * must be declared as a receiver, yet start nothing when it receives.
 */
package com.applovin.crashguard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    @Test
    public void theServiceRunsInTheForegroundWithItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create runs; no start command is delivered, so the foreground state must come from
        // onCreate.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, KeepAliveService.buildIntent(app)).create().get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(27756846, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("AppLovin MAX Mediation", shadowOf(shown).getContentTitle());
        assertEquals("MaxAdMediation", shown.getChannelId());
        // The channel has to exist in NotificationManager, not only be named on the notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("MaxAdMediation"));
        // Binding is refused: onBind gives null.
        assertNull(service.onBind(KeepAliveService.buildIntent(app)));
    }

    @Test
    public void theCrasherIsRegisteredAndDoesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getReceiverInfo finds only receivers declared in the manifest Robolectric loaded, so
        // this fails if the declaration is removed.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, AppLovinAdServiceCrasher.class), 0));

        new AppLovinAdServiceCrasher().onReceive(app, new Intent(app, AppLovinAdServiceCrasher.class));
        // The receiver started neither an activity nor a service.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
