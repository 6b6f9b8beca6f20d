/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the privacy settings of the ad service process.
 */
package com.applovin.impl;

import com.applovin.sdk.AppLovinSdk;

public class pl implements lb {
    public pl(AppLovinSdk sdk) {
    }
}
