/*
 * Rewarded ad type on e2.e_2 whose instances are shared per ad unit ID. The constructor is
 * private, and every getInstance overload ends in the two-argument one, which checks its arguments
 * and returns the cached object or creates and caches a new one. The client is built by the mb
 * service's a method.
 */
package com.applovin.crashguard.mediation.ads;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.applovin.crashguard.sdk.AppLovinSdk;
import com.applovin.impl.dk;
import com.applovin.impl.e2;
import com.applovin.impl.mb;
import com.applovin.impl.rb;
import com.applovin.impl.sb;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd extends e2.e_2
{
    /**
     * Keyed by ad unit ID, with no removal in this class, so an instance stays for the life of the
     * process. The sdk given on later calls for the same ID is ignored.
     */
    private static final Map instances = new HashMap();
    private static final Object instanceLock = new Object();

    private MaxRewardedAd(String adUnitId, AppLovinSdk appLovinSdk) {

        super(adUnitId, appLovinSdk);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return getInstance(adUnitId, AppLovinSdk.getInstance(context));
    }

    @Override
    protected rb getServiceClient(mb adService, String adUnitId, sb info, dk listener) throws RemoteException {
        return adService.a(adUnitId, info, listener);
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk appLovinSdk, Context context) {
        return getInstance(adUnitId, appLovinSdk);
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk appLovinSdk) {
        // The ID is checked before the sdk, so a call with both missing reports the missing ID.
        if (adUnitId == null) {
            throw new IllegalArgumentException("No ad unit ID specified");
        } else if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalArgumentException("Empty ad unit ID specified");
        } else if (appLovinSdk != null) {
            MaxRewardedAd ad;
            // Lookup and insert happen under one lock, so two threads asking for the same new ID
            // get the same instance.
            synchronized (instanceLock) {
                ad = (MaxRewardedAd) instances.get(adUnitId);
                if (ad == null) {
                    ad = new MaxRewardedAd(adUnitId, appLovinSdk);
                    instances.put(adUnitId, ad);
                }
            }
            return ad;
        } else {
            throw new IllegalArgumentException("No sdk specified");
        }

    }

}
