/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the consent service of the ad service process.
 */
package com.applovin.impl;

import com.applovin.sdk.AppLovinSdk;

public class il implements gb {
    public il(sa store, AppLovinSdk sdk) {
    }
}
