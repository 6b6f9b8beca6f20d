/*
 * Schedules, posts and cancels local notifications on Android, and passes their show and tap
 * events to native code through callbacks. Native code calls the static cpp_ entry points, which
 * build a LocalNotification, pack it into a Bundle and arm an AlarmManager broadcast to
 * LNAlarmReceiver keyed by the identifier. triggerNotification takes a Bundle in that same key
 * layout. It either reports the notification to native code, when the app is in front, or posts a
 * system notification whose tap reopens AppActivity with the Bundle attached.
 * rescheduleAllNotifications re-arms future entries from the SQLite file lnm.db. Every entry point
 * goes through one lazily created shared instance.
 */
package com.elrador.cocos2dutils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.elrador.cpp.AppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class LocalNotificationManager {
    /**
     * Extra name under which the whole notification Bundle is attached, both to the alarm
     * broadcast Intent and to the Intent that reopens AppActivity; the keys below name the entries
     * inside that Bundle, written by bundleForLocalNotification and read back by
     * triggerNotification.
     */
    public static final String BUNDLE_NOTIFICATION_KEY = "lmn_notification";
    public static final String BUNDLE_KEY_TITLE = "title";
    public static final String BUNDLE_KEY_BODY = "body";
    public static final String BUNDLE_KEY_SOUND = "sound";
    public static final String BUNDLE_KEY_IDENTIFIER = "lmn_id";
    public static final String BUNDLE_KEY_CATEGORY = "lmn_cat";
    public static final String BUNDLE_KEY_USER_INFO = "userInfo";
    public static final String BUNDLE_KEY_FOREGROUND_DISPLAY = "fullScreenIntent";
    public static final String BUNDLE_KEY_ICON_COLOR = "iconColor";
    public static final String BUNDLE_KEY_SMALL_ICON = "smallIcon";
    public static final String BUNDLE_KEY_IMAGE_NAME = "imageName";
    public static final String BUNDLE_KEY_PRIORITY = "priority";

    /**
     * Created on the first getInstance call and then reused by every static cpp_ entry point.
     */
    private static LocalNotificationManager instance;

    /**
     * Implemented in native code; both receive the category and identifier read from the
     * notification Bundle.
     */
    public native void callbackWillShowNotification(String category, int identifier);
    public native void callbackDidClickNotification(String category, int identifier);

    /**
     * Plain value holder for one notification on its way from cpp_scheduleNotification or a
     * database row into bundleForLocalNotification; the small icon is not kept here but added when
     * the Bundle is built.
     */
    private static class LocalNotification
    {
        String title;
        String body;
        String category;
        String sound;
        String imageName;
        int identifier;
        String jsonUserInfo;
        boolean foregroundDisplay;
        int priority;
        String iconColor;

        LocalNotification(String category, int identifier,
                          String title, String body,
                          String sound, String imageName,
                          String iconColor,
                          String jsonUserInfo, int priority, boolean foregroundDisplay)
        {
            this.title = title;
            this.body = body;
            this.category = category;
            this.sound = sound;
            this.imageName = imageName;
            this.identifier = identifier;
            this.jsonUserInfo = jsonUserInfo;
            this.foregroundDisplay = foregroundDisplay;
            this.priority = priority;
            this.iconColor = iconColor;

        }
    }

    private LocalNotificationManager()
    {

    }

    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static LocalNotificationManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocalNotificationManager();
        }

        return instance;
    }

    /**
     * A channel is created only when none exists for channelID, so a later call with a different
     * name, description, importance or sound leaves the existing channel as it is. A null sound
     * keeps the default one. Below API 26 this does nothing.
     */
    public void createNotificationChannelIfNeeded(Context context, String channelID, String channelName, String desc, int priority, Uri sound)
    {
        // Create the NotificationChannel, but only on API 26+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel(channelID) == null)
            {
                // The priority argument is used as the channel importance, so callers pass a
                // NotificationManager.IMPORTANCE_* value here, not a NotificationCompat priority.
                NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, priority);
                notificationChannel.setDescription(desc);
                if (sound != null)
                {
                    notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Missing entries fall back as follows: identifier and small icon to 0, priority to
     * PRIORITY_MIN, foreground display to false. The sound, iconColor and imageName strings are
     * dereferenced, so the Bundle is expected to carry them as strings, with empty meaning none.
     */
    public void triggerNotification(Context context, Bundle bundle)
    {
        int identifier = bundle.getInt(BUNDLE_KEY_IDENTIFIER, 0);
        String category = bundle.getString(BUNDLE_KEY_CATEGORY);
        int priority = bundle.getInt(BUNDLE_KEY_PRIORITY, NotificationCompat.PRIORITY_MIN);
        boolean foregroundDisplay = bundle.getBoolean(BUNDLE_KEY_FOREGROUND_DISPLAY, false);
        String title = bundle.getString(BUNDLE_KEY_TITLE);
        String body = bundle.getString(BUNDLE_KEY_BODY);
        String sound = bundle.getString(BUNDLE_KEY_SOUND);
        String imageName = bundle.getString(BUNDLE_KEY_IMAGE_NAME);
        String iconColor = bundle.getString(BUNDLE_KEY_ICON_COLOR);
        int smallIcon = bundle.getInt(BUNDLE_KEY_SMALL_ICON, 0);

        // When there is no current activity, the app counts as not in the foreground and a system
        // notification is posted.
        AppActivity activity = (AppActivity)AppActivity.getContext() ;
        boolean isInForeground = activity != null && activity.isInForeground();

        // An app in front gets no system notification unless the notification asks for foreground
        // display; native code is told through callbackWillShowNotification instead. For example,
        // app in front with fullScreenIntent false gives only the callback, while app in back
        // gives a posted notification.
        if (isInForeground && !foregroundDisplay)
        {
            willShowNotification(bundle);
        }
        else
        {
            // Create an Intent for the activity you want to start
            Intent resultIntent = new Intent(context.getApplicationContext(), AppActivity.class);
            // The context may not be an activity, and starting an activity from a non-activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra(BUNDLE_NOTIFICATION_KEY, bundle);

            // The identifier is the request code, so each notification gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces the extras when an identifier is reused, so a tap
            // delivers the latest Bundle.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    identifier, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // An empty sound or "default" keeps whatever setDefaults chooses. Any other name is
            // looked up as a raw resource, addressed by name without the extension, so "ding.wav"
            // becomes .../raw/ding.
            Uri soundUri = null;
            if (!sound.isEmpty() && !"default".equals(sound))
            {
                int lastDotIndex = sound.lastIndexOf('.');
                // Only the last extension is cut, so "a.b.mp3" becomes raw/a.b and a name without
                // a dot is used as it is.
                soundUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + (lastDotIndex >= 0 ? sound.substring(0, lastDotIndex) : sound));
            }

            // The category serves as the channel ID, name and description. Its channel is created
            // with default importance, and the custom sound if any, the first time it is used.
            createNotificationChannelIfNeeded(context, category, category, category, NotificationManager.IMPORTANCE_DEFAULT, soundUri);

            // DEFAULT_SOUND is added only when a sound name is given but no custom URI was built,
            // that is for "default"; an empty name leaves lights only, and a custom URI is set
            // explicitly further down.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), category)
                    .setAutoCancel(true)
                    .setChannelId(category)
                    .setDefaults(sound.isEmpty() || soundUri != null ? NotificationCompat.DEFAULT_LIGHTS : NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setPriority(priority);

            if (foregroundDisplay)
            {
                // In this branch no content intent is set. The high-priority flag is true only
                // from PRIORITY_HIGH upward: priority 2 gives true, 0 gives false.
                mBuilder.setFullScreenIntent(resultPendingIntent, priority >= NotificationCompat.PRIORITY_HIGH);
            }
            else
            {
                mBuilder.setContentIntent(resultPendingIntent);
            }

            // "FF0000" becomes "#FF0000" before parsing; an unparsable string makes parseColor
            // throw, which is swallowed, so the notification keeps its default color.
            if (!iconColor.isEmpty())
            {
                if (!iconColor.startsWith("#"))
                {
                    iconColor = "#" + iconColor;
                }
                try
                {
                    mBuilder.setColor(Color.parseColor(iconColor));
                }
                catch (Exception ignored)
                {
                }
            }

            // The image name is an asset path; a missing or undecodable asset yields null and the
            // notification simply has no large icon.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                if (!imageName.isEmpty())
                {
                    Bitmap image = bitmapFromAsset(context.getApplicationContext(), imageName);

                    if (image != null) {
                        mBuilder.setLargeIcon(image);
                    }
                }
            }

            // On API 26 and above the channel's sound applies, so this builder sound matters for
            // older versions.
            if (soundUri != null)
            {
                mBuilder.setSound(soundUri);
            }

            // The identifier allows updating the notification later on.
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(identifier, mBuilder.build());
        }
    }

    /**
     * Returns null when the asset cannot be opened or its data cannot be decoded. The stream is
     * closed in finally whether decoding worked or not, and close errors are ignored.
     */
    private Bitmap bitmapFromAsset(Context context, String strName)
    {
        AssetManager assetManager = context.getAssets();

        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException ie) {
        } finally {
            if (istr != null){
                try {
                    istr.close();
                } catch (IOException e){
                }
            }
        }

        return bitmap;
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm that broadcasts the notification's Bundle to
     * LNAlarmReceiver. timeSince1970 is in seconds since the Unix epoch, matching the comparison
     * with currentTimeMillis divided by 1000.
     */
    public void scheduleLocalNotification(Context context, LocalNotification localNotification, double timeSince1970)
    {


        Intent intent = new Intent(context.getApplicationContext(), LNAlarmReceiver.class);
        intent.putExtra(BUNDLE_NOTIFICATION_KEY, bundleForLocalNotification(localNotification));

        // cancelScheduledLocalNotification rebuilds an Intent for the same receiver with the same
        // request code to find this PendingIntent again; extras play no part in that match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), localNotification.identifier, intent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // Seconds from now until the scheduled time
        long delta = (long)timeSince1970 - System.currentTimeMillis() / 1000;
        // Fractions of a second are dropped. A time already past gives a negative delta, so the
        // alarm time lies in the past and AlarmManager fires it right away. Example: a target 1000
        // s ahead moves the calendar 1000 s forward.
        cal.add(Calendar.SECOND, (int)delta);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    /**
     * The category is not used; the alarm is found by identifier alone. Only the pending alarm is
     * cancelled, not a notification already posted, and an identifier with nothing scheduled
     * cancels nothing.
     */
    public void cancelScheduledLocalNotification(String category, int identifier)
    {
        Intent intent = new Intent(AppActivity.getContext().getApplicationContext(), LNAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppActivity.getContext().getApplicationContext(), identifier, intent, 0);
        AlarmManager alarmManager = (AlarmManager)AppActivity.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Writes the key layout that triggerNotification reads. The small icon comes from AppActivity
     * at packing time, so a later change of icon does not affect alarms already armed.
     */
    private Bundle bundleForLocalNotification(LocalNotification localNotification)
    {
        Bundle bundle = new Bundle();

        bundle.putString(BUNDLE_KEY_TITLE, localNotification.title);
        bundle.putString(BUNDLE_KEY_BODY, localNotification.body);
        bundle.putString(BUNDLE_KEY_SOUND, localNotification.sound);
        bundle.putString(BUNDLE_KEY_IMAGE_NAME, localNotification.imageName);
        bundle.putInt(BUNDLE_KEY_IDENTIFIER, localNotification.identifier);
        bundle.putInt(BUNDLE_KEY_PRIORITY, localNotification.priority);
        bundle.putBoolean(BUNDLE_KEY_FOREGROUND_DISPLAY, localNotification.foregroundDisplay);
        bundle.putString(BUNDLE_KEY_ICON_COLOR, localNotification.iconColor);
        bundle.putString(BUNDLE_KEY_CATEGORY, localNotification.category);
        bundle.putString(BUNDLE_KEY_USER_INFO, localNotification.jsonUserInfo);
        bundle.putInt(BUNDLE_KEY_SMALL_ICON, AppActivity.getSmallIcon());


        return bundle;
    }

    /**
     * Forwards category and identifier to native code; a missing identifier reads as 0 and a
     * missing category as null.
     */
    public void willShowNotification(Bundle bundle)
    {
        callbackWillShowNotification(bundle.getString(BUNDLE_KEY_CATEGORY), bundle.getInt(BUNDLE_KEY_IDENTIFIER));
    }

    /**
     * Same forwarding as willShowNotification, for a tapped notification.
     */
    public void didClickNotification(Bundle bundle)
    {
        callbackDidClickNotification(bundle.getString(BUNDLE_KEY_CATEGORY), bundle.getInt(BUNDLE_KEY_IDENTIFIER));
    }

    /**
     * Re-arms each row of the notifications table in files/lnm.db whose scheduled_time, in Unix
     * seconds, is now or later; past rows are skipped, not deleted. A missing database or table
     * raises SQLiteException, which is only printed, while a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, which is not caught here.
     */
    public void rescheduleAllNotifications(Context context)
    {
        try
        {
            String parent = context.getApplicationContext().getFilesDir().getAbsolutePath();
            final SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(parent + "/lnm.db", null, SQLiteDatabase.OPEN_READONLY);

            if (sqLiteDatabase != null)
            {
                final Cursor c = sqLiteDatabase.rawQuery("Select * from notifications ORDER BY id", null);

                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        do
                        {
                            double scheduledTime = c.getDouble(c.getColumnIndexOrThrow("scheduled_time"));

                            // Now is whole seconds, so a row at 1700000000.5 is still re-armed
                            // when the clock reads 1700000000.
                            if (scheduledTime >= System.currentTimeMillis() / 1000)
                            {
                                String title = c.getString(c.getColumnIndexOrThrow("title"));
                                String body = c.getString(c.getColumnIndexOrThrow("body"));
                                String sound = c.getString(c.getColumnIndexOrThrow("sound"));
                                String imageName = c.getString(c.getColumnIndexOrThrow("image_name"));
                                int identifier = c.getInt(c.getColumnIndexOrThrow("id"));
                                int priority = c.getInt(c.getColumnIndexOrThrow("android_priority"));
                                // Any positive stored value counts as true.
                                boolean foregroundDisplay = c.getInt(c.getColumnIndexOrThrow("foreground_display")) > 0;
                                String iconColor = c.getString(c.getColumnIndexOrThrow("android_icon_color"));
                                String category = c.getString(c.getColumnIndexOrThrow("category"));

                                String jsonUserInfo = c.getString(c.getColumnIndexOrThrow("json_user_info"));

                                LocalNotification localNotification = new LocalNotification(category, identifier,
                                        title, body,
                                        sound, imageName, iconColor, jsonUserInfo, priority, foregroundDisplay);

                                scheduleLocalNotification(context, localNotification, scheduledTime);
                            }
                        }
                        while (c.moveToNext());
                    }
                    c.close();
                }
                sqLiteDatabase.close();
            }
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates the channel with the default sound; priority is used as the channel importance.
     */
    public static void cpp_createNotificationChannel(String channelID, String channelName, String desc, int priority)
    {
        LocalNotificationManager.getInstance().createNotificationChannelIfNeeded(AppActivity.getContext(), channelID, channelName, desc, priority, null);
    }

    /**
     * timeSince1970 is Unix seconds; the current AppActivity context is used for the alarm.
     */
    public static void cpp_scheduleNotification(String category, int identifier,
                                                String title, String body,
                                                String sound, String imageName,
                                                String iconColor,
                                                String jsonUserInfo, int priority, boolean foregroundDisplay, double timeSince1970)
    {
        LocalNotification localNotification = new LocalNotification(category, identifier,
                title, body,
                sound, imageName,
                iconColor,
                jsonUserInfo, priority, foregroundDisplay);

        LocalNotificationManager.getInstance().scheduleLocalNotification(AppActivity.getContext(), localNotification, timeSince1970);
    }

    /**
     * Removes only the pending alarm for this identifier; the category is passed along but not
     * used for the match.
     */
    public static void cpp_removePendingScheduledNotification(String category, int identifier)
    {
        LocalNotificationManager.getInstance().cancelScheduledLocalNotification(category , identifier);
    }
}
