/*
 * Stand-in for an internal of the AppLovin SDK, kept under the name the ad service code calls:
 * an ad view of a format for a unit id, made by the service binder.
 */
package com.applovin.impl;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;

public class kl implements pb {
    public final String adUnitId;
    public final MaxAdFormat adFormat;

    public kl(tb host, Context context, AppLovinSdk sdk, sa store, String adUnitId, MaxAdFormat adFormat, qb loadListener, ak impressionCallback) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }
}
