/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * a rewarded ad for a unit id, made by the service binder.
 */
package com.applovin.impl;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class ml implements rb {
    public final String adUnitId;

    public ml(String adUnitId, AppLovinSdk sdk, sa store, Context context, sb listener, dk revenueListener) {
        this.adUnitId = adUnitId;
    }
}
