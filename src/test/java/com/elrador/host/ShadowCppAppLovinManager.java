/*
 * Robolectric runs these methods in place of the cpp AppLovinManager's own, and each appends its
 * name and arguments to NativeCalls.calls. Unlike the cocos2dutils AppLovinManager shadow, ads are
 * reported by unit id and an interstitial flag rather than a MaxAd. Every method name here also
 * appears in that shadow, so a recorded line names the call but not which class made it.
 */
package com.elrador.host;

import com.elrador.cpp.AppLovinManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppLovinManager.class)
public class ShadowCppAppLovinManager {
    @Implementation
    protected void callbackAlSdkXDidInitialize(boolean isConsentFlowUserGeographyLocal) {
        NativeCalls.record("callbackAlSdkXDidInitialize", isConsentFlowUserGeographyLocal);
    }

    @Implementation
    protected void callbackAlSdkXDidLoadAd(String adUnitId, boolean isInterstitial) {
        // Unit "u1" loaded as an interstitial records callbackAlSdkXDidLoadAd(u1, true).
        NativeCalls.record("callbackAlSdkXDidLoadAd", adUnitId, isInterstitial);
    }

    @Implementation
    protected void callbackAlSdkXDidFailToLoadAd(String adUnitId, int errorCode) {
        // This records exactly what the cocos2dutils shadow records for the same unit and code.
        NativeCalls.record("callbackAlSdkXDidFailToLoadAd", adUnitId, errorCode);
    }

    @Implementation
    protected void callbackAlSdkXDidDisplayAd(String adUnitId, boolean isInterstitial) {
        NativeCalls.record("callbackAlSdkXDidDisplayAd", adUnitId, isInterstitial);
    }

    @Implementation
    protected void callbackAlSdkXDidClickAd(String adUnitId, boolean isInterstitial) {
        NativeCalls.record("callbackAlSdkXDidClickAd", adUnitId, isInterstitial);
    }

    @Implementation
    protected void callbackAlSdkXDidHideAd(String adUnitId, boolean isInterstitial) {
        NativeCalls.record("callbackAlSdkXDidHideAd", adUnitId, isInterstitial);
    }

    @Implementation
    protected void callbackAlSdkXDidFailToDisplayAd(String adUnitId, boolean isInterstitial, int errorCode) {
        // The arguments keep this order: unit id, interstitial flag, then error code. For example,
        // callbackAlSdkXDidFailToDisplayAd(u1, false, 5).
        NativeCalls.record("callbackAlSdkXDidFailToDisplayAd", adUnitId, isInterstitial, errorCode);
    }

    @Implementation
    protected void callbackAlSdkXDidRewardUserForAd(String adUnitId) {
        NativeCalls.record("callbackAlSdkXDidRewardUserForAd", adUnitId);
    }

    @Implementation
    protected void callbackAlSdkXDidStartRewardedVideoForAd(String adUnitId) {
        NativeCalls.record("callbackAlSdkXDidStartRewardedVideoForAd", adUnitId);
    }

    @Implementation
    protected void callbackAlSdkXDidCompleteRewardedVideoForAd(String adUnitId) {
        NativeCalls.record("callbackAlSdkXDidCompleteRewardedVideoForAd", adUnitId);
    }
}
