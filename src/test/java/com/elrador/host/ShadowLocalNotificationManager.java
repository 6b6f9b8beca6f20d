/*
 * Robolectric runs these two methods in place of LocalNotificationManager's own, and each appends
 * its name with the category and identifier to NativeCalls.calls.
 */
package com.elrador.host;

import com.elrador.cocos2dutils.LocalNotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalNotificationManager.class)
public class ShadowLocalNotificationManager {
    @Implementation
    protected void callbackWillShowNotification(String category, int identifier) {
        // Category "daily" with identifier 7 records callbackWillShowNotification(daily, 7).
        NativeCalls.record("callbackWillShowNotification", category, identifier);
    }

    @Implementation
    protected void callbackDidClickNotification(String category, int identifier) {
        NativeCalls.record("callbackDidClickNotification", category, identifier);
    }
}
