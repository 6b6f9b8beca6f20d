/*
 * On any broadcast delivered here, whatever its action, asks the LocalNotificationManager
 * singleton to reschedule all notifications.
 */
package com.elrador.cocos2dutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LNBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Let the notification manager handle the boot broadcast
            LocalNotificationManager.getInstance().rescheduleAllNotifications(context);
        } catch (Exception e) {
            // Exceptions are only printed, so onReceive always returns normally.
            e.printStackTrace();
        }
    }
}
