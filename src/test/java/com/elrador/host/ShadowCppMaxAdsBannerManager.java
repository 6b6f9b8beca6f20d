/*
 * Robolectric runs these methods in place of the cpp MaxAdsBannerManager's own. Each appends its
 * name to NativeCalls.calls, and the two failures also append their error code. Several names also
 * appear in the cocos2dutils banner shadow, but calls here carry no ad, so a click records
 * callbackDidClickAd() with empty parentheses.
 */
package com.elrador.host;

import com.elrador.cpp.MaxAdsBannerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MaxAdsBannerManager.class)
public class ShadowCppMaxAdsBannerManager {
    @Implementation
    protected void callbackDidClickAd() {
        NativeCalls.record("callbackDidClickAd");
    }

    @Implementation
    protected void callbackDidCollapseAd() {
        NativeCalls.record("callbackDidCollapseAd");
    }

    @Implementation
    protected void callbackDidDisplayAd() {
        NativeCalls.record("callbackDidDisplayAd");
    }

    @Implementation
    protected void callbackDidExpandAd() {
        NativeCalls.record("callbackDidExpandAd");
    }

    @Implementation
    protected void callbackDidFailToDisplayAd(int error) {
        NativeCalls.record("callbackDidFailToDisplayAd", error);
    }

    @Implementation
    protected void callbackDidFailToLoadAd(int error) {
        // Error 3 records callbackDidFailToLoadAd(3).
        NativeCalls.record("callbackDidFailToLoadAd", error);
    }

    @Implementation
    protected void callbackDidHideAd() {
        NativeCalls.record("callbackDidHideAd");
    }

    @Implementation
    protected void callbackDidLoadAd() {
        NativeCalls.record("callbackDidLoadAd");
    }
}
