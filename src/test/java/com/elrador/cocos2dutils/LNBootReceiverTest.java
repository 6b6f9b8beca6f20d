/*
 * Checks that LNBootReceiver, on a boot-completed broadcast, reads the notifications table of
 * lnm.db in the app's files directory and sets alarms only for rows whose time is still ahead. The
 * first test creates the table with all eleven columns, writes one past row and two future rows,
 * and expects exactly two alarms. The second test sends the same broadcast with no database
 * present and expects no alarms and no exception. Alarms are counted through Robolectric's shadow
 * AlarmManager.
 */
package com.elrador.cocos2dutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.elrador.cpp.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LNBootReceiverTest {
    /**
     * Writes a row with the fixed values title 'T', body 'B', category 'daily' and an empty JSON
     * object; only the id and the time, in seconds, change between rows.
     */
    static void writeRow(SQLiteDatabase db, int id, double scheduledTime) {
        db.execSQL("INSERT INTO notifications VALUES (?, ?, 'T', 'B', '', '', 0, 0, '', 'daily', '{}')",
                new Object[]{id, scheduledTime});
    }

    @Test
    public void bootReschedulesTheFutureRowsOfLnmDb() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The file is created before the receiver runs, and the receiver is expected to find it
        // under exactly this name in getFilesDir().
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(app.getFilesDir(), "lnm.db"), null);
        db.execSQL("CREATE TABLE notifications (id INTEGER, scheduled_time REAL, title TEXT, body TEXT, sound TEXT,"
                + " image_name TEXT, android_priority INTEGER, foreground_display INTEGER, android_icon_color TEXT,"
                + " category TEXT, json_user_info TEXT)");
        // the clock that the instrumented code reads
        double now = ShadowSystem.currentTimeMillis() / 1000.0;
        // With now set to N seconds, these rows fall at N+3600, N-3600 and N+7200, so rows 1 and 3
        // are in the future and row 2 is an hour in the past.
        writeRow(db, 1, now + 3600);
        writeRow(db, 2, now - 3600);
        writeRow(db, 3, now + 7200);
        // The database is closed before the broadcast so the receiver opens the file by itself.
        db.close();

        new LNBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Two alarms means the past row was skipped and each future row was scheduled once.
        assertEquals(2, alarms.size());
    }

    @Test
    public void bootWithoutADatabaseSchedulesNothing() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        new LNBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // No database file was ever created for this activity, so the receiver must handle its
        // absence and leave the alarm list empty.
        assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
