/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * reports an error to the log.
 */
package com.applovin.impl;

import android.util.Log;

public class x6 {
    public static void a(Throwable error, String format, Object[] args) {
        Log.e("AppLovinSdk", String.format(format, args), error);
    }

    public static void a(Throwable error) {
        Log.e("AppLovinSdk", "Caught exception", error);
    }
}
