/*
 * Stand-in for SafeDK's SpecialsBridge: passes the call on to the ad view.
 */
package com.safedk.android.internal.special;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;

public class SpecialsBridge {
    public static void appLovinAdViewRenderAd(AppLovinAdView adView, AppLovinAd ad) {
        adView.renderAd(ad);
    }
}
