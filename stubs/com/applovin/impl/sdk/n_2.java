/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * its logger, verbose (a()) when the "AppLovinSdk" tag logs at debug level.
 */
package com.applovin.impl.sdk;

import android.util.Log;

public class n_2 {
    public static boolean a() {
        return Log.isLoggable("AppLovinSdk", Log.DEBUG);
    }

    public void a(String tag, String message) {
        Log.d(tag, message);
    }

    public void b(String tag, String message) {
        Log.e(tag, message);
    }
}
