package com.elrador.cocos2dutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LNAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle pushBundleForNotification = intent.getBundleExtra(LocalNotificationManager.BUNDLE_NOTIFICATION_KEY);
        // Intents without a Bundle under BUNDLE_NOTIFICATION_KEY, or with another type under that
        // key, yield null and are ignored.
        if (pushBundleForNotification != null) {
            // Pass the notification data carried by the alarm to the notification manager
            LocalNotificationManager.getInstance().triggerNotification(context, pushBundleForNotification);
        }
    }
}
