/*
 * Stand-in for the AppLovin SDK: the settings an SDK instance is made with.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
