/*
 * Rewarded ad type on e2.e_2 with public constructors, so unlike MaxRewardedAd each call makes a
 * new object even for the same unit ID. Its client comes from the mb service's d method. The
 * context constructor and the deprecated constructor resolve an AppLovinSdk and delegate to the
 * two-argument constructor.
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

public final class MaxRewardedInterstitialAd extends e2.e_2
{

    public MaxRewardedInterstitialAd(String adUnitId, Context context) {
        this(adUnitId, AppLovinSdk.getInstance(context));
    }

    public MaxRewardedInterstitialAd(String adUnitId, AppLovinSdk appLovinSdk) {
        super(adUnitId, appLovinSdk);
    }

    @Override
    protected rb getServiceClient(mb adService, String adUnitId, sb info, dk listener) throws RemoteException {
        return adService.d(adUnitId, info, listener);
    }

    @Deprecated
    public MaxRewardedInterstitialAd(@NonNull String adUnitId, @NonNull AppLovinSdk appLovinSdk, Context context)
    {
        this(adUnitId, appLovinSdk);
    }

}
