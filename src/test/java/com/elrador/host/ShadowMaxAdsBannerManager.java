/*
 * Robolectric runs these methods in place of the cocos2dutils MaxAdsBannerManager's own. Each
 * appends its name and arguments to NativeCalls.calls, writing each MaxAd through its toString, or
 * as null.
 */
package com.elrador.host;

import com.applovin.mediation.MaxAd;
import com.elrador.cocos2dutils.MaxAdsBannerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MaxAdsBannerManager.class)
public class ShadowMaxAdsBannerManager {
    @Implementation
    protected void callbackDidClickAd(MaxAd adInfo) {
        NativeCalls.record("callbackDidClickAd", adInfo);
    }

    @Implementation
    protected void callbackDidFailToLoadAd(String adUnitId, int errorCode, String msg) {
        // Only a load failure passes a unit id and a message instead of an ad. Unit "b1", code 2
        // and message "x" record callbackDidFailToLoadAd(b1, 2, x).
        NativeCalls.record("callbackDidFailToLoadAd", adUnitId, errorCode, msg);
    }

    @Implementation
    protected void callbackDidLoadAd(MaxAd adInfo) {
        NativeCalls.record("callbackDidLoadAd", adInfo);
    }

    @Implementation
    protected void callbackDidPayRevenueForAd(MaxAd adInfo) {
        NativeCalls.record("callbackDidPayRevenueForAd", adInfo);
    }

    @Implementation
    protected void callbackDidExpandAd(MaxAd adInfo) {
        NativeCalls.record("callbackDidExpandAd", adInfo);
    }

    @Implementation
    protected void callbackDidCollapseAd(MaxAd adInfo) {
        NativeCalls.record("callbackDidCollapseAd", adInfo);
    }

    @Implementation
    protected void callbackDidFailToDisplayAd(MaxAd adInfo, int errorCode) {
        // The error code follows the ad in the recorded line.
        NativeCalls.record("callbackDidFailToDisplayAd", adInfo, errorCode);
    }
}
