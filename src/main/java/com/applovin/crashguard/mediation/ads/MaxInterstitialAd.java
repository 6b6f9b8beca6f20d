/*
 * Ad type on e2.d_2 whose client is built by the mb service's c method for the unit ID, info and
 * listener. The context constructor and the deprecated constructor delegate to the (adUnitId,
 * appLovinSdk) constructor, which alone calls the base class.
 */
package com.applovin.crashguard.mediation.ads;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.applovin.crashguard.sdk.AppLovinSdk;
import com.applovin.impl.dk;
import com.applovin.impl.e2;
import com.applovin.impl.mb;
import com.applovin.impl.rb;
import com.applovin.impl.sb;

public final class MaxInterstitialAd extends e2.d_2 {
    public MaxInterstitialAd(@NonNull String adUnitId, @NonNull Context context)
    {
        this(adUnitId, AppLovinSdk.getInstance(context));
    }

    @Deprecated
    public MaxInterstitialAd(@NonNull String adUnitId, @NonNull AppLovinSdk appLovinSdk, Context context)
    {
        this(adUnitId, appLovinSdk);
    }

    public MaxInterstitialAd(@NonNull String adUnitId, @NonNull AppLovinSdk appLovinSdk)
    {
        super(adUnitId, appLovinSdk);

    }

    @Override
    protected rb getServiceClient(mb adService, String adUnitId, sb info, dk listener) throws RemoteException
    {
        // Any RemoteException from the service call propagates to the base class caller.
        return adService.c(adUnitId, info, listener);
    }

}
