/*
 * Ad type built on e2.d_2 whose only own behaviour is choosing its service client:
 * getServiceClient asks the mb service's b method for the ad unit and passes the info and listener
 * through. Each constructor resolves an AppLovinSdk and hands it, with the unit ID, to the base
 * class.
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

public final class MaxAppOpenAd extends e2.d_2
{
    public MaxAppOpenAd(@NonNull String adUnitId, @NonNull Context context)
    {
        super(adUnitId, AppLovinSdk.getInstance(context));
    }

    @Override
    protected rb getServiceClient(mb adService, String adUnitId, sb info, dk listener) throws RemoteException {
        return adService.b(adUnitId, info, listener);
    }

    @Deprecated
    public MaxAppOpenAd(@NonNull String adUnitId, @NonNull AppLovinSdk appLovinSdk, Context context)
    {
        super(adUnitId, appLovinSdk);
    }

    public MaxAppOpenAd(@NonNull String adUnitId, @NonNull AppLovinSdk appLovinSdk)
    {
        super(adUnitId, appLovinSdk);
    }

}
