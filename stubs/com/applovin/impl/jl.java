/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * the ad loader of the ad service process.
 */
package com.applovin.impl;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class jl implements ib {
    public jl(sa store, AppLovinSdk sdk, Context context) {
    }
}
