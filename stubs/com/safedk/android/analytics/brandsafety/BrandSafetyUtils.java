/*
 * Stand-in for SafeDK's brand safety: logs the ad click that an activity start from an ad SDK is.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Logger.d("SafeDK: ad click from " + sdkPackage + " to " + intent.getComponent());
    }
}
