/*
 * Stand-in for SafeDK's touch detection: logs each touch on an ad SDK's activity.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

import com.safedk.android.utils.Logger;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        Logger.d("SafeDK: touch on " + sdkPackage + " at " + event.getX() + "," + event.getY());
    }
}
