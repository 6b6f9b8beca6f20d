/*
 * Runs the full local-notification path: LocalNotificationManager schedules an alarm, the test
 * fires that alarm into LNAlarmReceiver, and the receiver either posts a notification or tells the
 * native side through NativeCalls. Whether it posts depends on whether the activity is paused and
 * on the foregroundDisplay flag: when the activity is paused it always posts, and when it is in
 * front it posts only if the flag is set. A posted notification's content intent reopens
 * AppActivity, which reports the click. Other tests cover a custom sound that creates its own
 * channel, cancelling by category and id, and a receiver intent that has no notification bundle.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrador.cpp.AppActivity;
import com.elrador.host.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private ActivityController<AppActivity> app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void start() {
        // The call list is cleared before the activity is built, so callbacks from earlier tests
        // are dropped while anything the activity reports during setup stays in the list.
        NativeCalls.calls.clear();
        app = Robolectric.buildActivity(AppActivity.class).setup();
        alarms = (AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Schedules a notification in the daily category, 60 seconds from now, with an image from
     * assets, a color string, priority 0 and the given foreground flag; the time is passed in
     * seconds, not milliseconds.
     */
    private static void schedule(int id, boolean foregroundDisplay) {
        LocalNotificationManager.cpp_scheduleNotification("daily", id, "Title " + id, "Body", "", "notification_image.png",
                "FF8800", "{}", 0, foregroundDisplay, System.currentTimeMillis() / 1000.0 + 60);
    }

    /** Fires the alarm the way AlarmManager does: its PendingIntent's intent reaches the receiver. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The intent saved inside the alarm's PendingIntent is the one AlarmManager would deliver,
        // so handing it to the receiver stands for the alarm going off.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new LNAlarmReceiver().onReceive(app.get(), intent);
    }

    @Test
    public void aScheduledAlarmPostsTheNotificationWhenTheAppIsNotInFront() {
        // A channel is created before scheduling so the posted notification can be checked against
        // its daily channel id.
        LocalNotificationManager.cpp_createNotificationChannel("daily", "Daily", "Daily gifts", NotificationManager.IMPORTANCE_HIGH);
        schedule(5, false);
        // Pausing takes the activity out of the foreground, which is the case in which the
        // receiver posts the notification without asking the native side.
        app.pause();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // triggerAtTime is in milliseconds; a trigger 60 seconds away must be more than 50,000 ms
        // ahead, which allows ten seconds for the test to run.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 50_000);
        fire(alarm);

        Notification posted = shadowOf(notifications).getNotification(5);
        assertNotNull(posted);
        assertEquals("daily", posted.getChannelId());
        assertEquals("Title 5", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.getSmallIcon(), posted.getSmallIcon().getResId());
        assertNotNull("image from assets", posted.getLargeIcon());
        // An empty call list shows that posting the notification sent no callback to the native
        // side.
        assertEquals(0, NativeCalls.calls.size());

        // tapping it opens AppActivity with the bundle, which reports the click
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        // Building a new activity from the tapped intent is what produces the click callback with
        // the same category and id.
        Robolectric.buildActivity(AppActivity.class, opened).setup();
        assertEquals(Arrays.asList("callbackDidClickNotification(daily, 5)"), NativeCalls.calls);
    }

    @Test
    public void inFrontWithoutForegroundDisplayOnlyTheNativeSideHears() {
        schedule(6, false);
        // The activity was not paused here, so it stays in front while the alarm fires.
        fire(shadowOf(alarms).getNextScheduledAlarm());

        assertNull(shadowOf(notifications).getNotification(6));
        // In front with foregroundDisplay false, nothing is posted and only the will-show callback
        // reaches the native side.
        assertEquals(Arrays.asList("callbackWillShowNotification(daily, 6)"), NativeCalls.calls);
    }

    @Test
    public void inFrontWithForegroundDisplayItIsPosted() {
        schedule(8, true);
        fire(shadowOf(alarms).getNextScheduledAlarm());

        // With foregroundDisplay true the notification is posted even in front and carries a
        // full-screen intent, and no native callback is sent.
        assertNotNull(shadowOf(notifications).getNotification(8).fullScreenIntent);
        assertEquals(0, NativeCalls.calls.size());
    }

    @Test
    public void aCustomSoundIsTheSoundOfItsNewChannel() {
        // The sound file name "ding.wav" is expected to become the raw resource "ding", with the
        // extension dropped, and to be set as the sound of the chime channel created for it.
        LocalNotificationManager.cpp_scheduleNotification("chime", 11, "Title", "Body", "ding.wav", "", "", "{}", 0, true,
                System.currentTimeMillis() / 1000.0 + 60);
        fire(shadowOf(alarms).getNextScheduledAlarm());

        assertNotNull(shadowOf(notifications).getNotification(11));
        assertEquals(Uri.parse("android.resource://com.elrador.mrsuper/raw/ding"), notifications.getNotificationChannel("chime").getSound());
    }

    @Test
    public void cancelRemovesTheScheduledAlarm() {
        schedule(9, false);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Cancelling takes the same category and id that were used to schedule, and the single
        // alarm is expected to be removed.
        LocalNotificationManager.cpp_removePendingScheduledNotification("daily", 9);

        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aReceiverIntentWithoutABundleIsIgnored() {
        // An empty Intent has no notification bundle, so the receiver must return without posting
        // anything and without calling the native side.
        new LNAlarmReceiver().onReceive(app.get(), new Intent());

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(0, NativeCalls.calls.size());
    }
}
