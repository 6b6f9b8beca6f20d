/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the SDK configuration as sent to the game.
 */
package com.applovin.impl;

import com.applovin.sdk.AppLovinSdkConfiguration;

public class wj {
    public final AppLovinSdkConfiguration configuration;

    public wj(AppLovinSdkConfiguration configuration) {
        this.configuration = configuration;
    }
}
