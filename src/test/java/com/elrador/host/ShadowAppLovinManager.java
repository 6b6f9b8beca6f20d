/*
 * Robolectric runs these methods in place of the cocos2dutils AppLovinManager's own, so each
 * callback only appends its name and arguments to the shared NativeCalls.calls list. A method is
 * replaced only while its name and parameter types match the shadowed class; if they drift apart,
 * the class's own method runs and no call is recorded.
 */
package com.elrador.host;

import com.applovin.mediation.MaxAd;
import com.elrador.cocos2dutils.AppLovinManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppLovinManager.class)
public class ShadowAppLovinManager {
    @Implementation
    protected void callbackAlSdkXDidInitialize(boolean consentDialogApplies) {
        // Passing true records callbackAlSdkXDidInitialize(true).
        NativeCalls.record("callbackAlSdkXDidInitialize", consentDialogApplies);
    }

    @Implementation
    protected void callbackAlSdkXDidClickAd(MaxAd ad) {
        // The ad is appended through its toString, or as null when none is passed.
        NativeCalls.record("callbackAlSdkXDidClickAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidCompleteRewardedVideoForAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidCompleteRewardedVideoForAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidDisplayAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidDisplayAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidFailToDisplayAd(MaxAd ad, int errorCode) {
        // The error code is appended after the ad, separated by a comma.
        NativeCalls.record("callbackAlSdkXDidFailToDisplayAd", ad, errorCode);
    }

    @Implementation
    protected void callbackAlSdkXDidFailToLoadAd(String adUnitId, int errorCode) {
        // Unit "u1" with code 204 records callbackAlSdkXDidFailToLoadAd(u1, 204), which is the
        // same text the cpp AppLovinManager's shadow records for the same call.
        NativeCalls.record("callbackAlSdkXDidFailToLoadAd", adUnitId, errorCode);
    }

    @Implementation
    protected void callbackAlSdkXDidHideAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidHideAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidLoadAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidLoadAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidPayRevenueForAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidPayRevenueForAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidRewardUserForAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidRewardUserForAd", ad);
    }

    @Implementation
    protected void callbackAlSdkXDidStartRewardedVideoForAd(MaxAd ad) {
        NativeCalls.record("callbackAlSdkXDidStartRewardedVideoForAd", ad);
    }
}
