/*
 * Receives the ad view's event callbacks through its qb.a_2 overrides and relays each one to a
 * listener field of the owning MaxAdView. Every callback passes c5.a the tag "MaxAdView", an event
 * name, one of the view's four listener fields, and a lambda that casts the listener and calls a
 * private dispatch helper. Responses of type qa are turned into MaxAd values through the view's
 * handleBridge inside those helpers. Load failure, display failure and hide clear
 * adView.currentAd, and the displayed callback sets it; ServiceConnectionCallbacks reads it on
 * disconnect.
 */
package com.applovin.crashguard.mediation.ads;

import com.applovin.impl.c5;
import com.applovin.impl.ck;
import com.applovin.impl.qa;
import com.applovin.impl.qb;
import com.applovin.impl.zj;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.safedk.android.internal.special.SpecialsBridge;

class AdEventForwarder extends qb.a_2 {
    /**
     * The owning view. Its listener fields are read at each callback, so a listener set after
     * construction is still used.
     */
    final MaxAdView adView;

    AdEventForwarder(MaxAdView maxAdView) {
        this.adView = maxAdView;
    }

    @Override
    public void a(String adUnitId, ck error) {
        // Cleared before notifying, so the view holds no current ad once a load fails.
        this.adView.currentAd = null;
        c5.a("MaxAdView", "onAdLoadFailed", this.adView.adListener,
                listener -> dispatchAdLoadFailed(adUnitId, error, (MaxAdViewAdListener) listener));
    }

    @Override
    public void b(qa response) {
        c5.a("MaxAdView", "onAdLoaded", this.adView.adListener,
                listener -> dispatchAdLoaded(response, (MaxAdViewAdListener) listener));
    }

    @Override
    public void c(qa response) {
        c5.a("MaxAdView", "onAdRevenuePaid", this.adView.revenueListener,
                listener -> dispatchAdRevenuePaid(response, (MaxAdRevenueListener) listener));
    }

    @Override
    public void d(qa response) {
        c5.a("MaxAdView", "onAdClicked", this.adView.adListener,
                listener -> dispatchAdClicked(response, (MaxAdViewAdListener) listener));
    }

    @Override
    public void e(qa response) {
        // Converted once here, before c5.a, so the same zj instance is both stored as currentAd
        // and passed to the listener. The other callbacks convert inside their lambda instead.
        zj ad = (zj) this.adView.handleBridge.a(response);
        this.adView.currentAd = ad;
        c5.a("MaxAdView", "onAdDisplayed", this.adView.adListener,
                listener -> dispatchAdDisplayed(ad, (MaxAdViewAdListener) listener));
    }

    @Override
    public void f(qa response) {
        c5.a("MaxAdView", "onAdCollapsed", this.adView.adListener,
                listener -> dispatchAdCollapsed(response, (MaxAdViewAdListener) listener));
    }

    @Override
    public void h(qa response) {
        c5.a("MaxAdView", "onAdExpanded", this.adView.adListener,
                listener -> dispatchAdExpanded(response, (MaxAdViewAdListener) listener));
    }

    @Override
    public void onAdRequestStarted(String adUnitId) {
        c5.a("MaxAdView", "onAdRequestStarted", this.adView.requestListener,
                listener -> dispatchAdRequestStarted(adUnitId, (MaxAdRequestListener) listener));
    }

    @Override
    public void a(qa response, ck error) {
        // Clearing the current ad means a later a() callback in ServiceConnectionCallbacks does
        // not report a second display failure for it.
        this.adView.currentAd = null;
        c5.a("MaxAdView", "onAdDisplayFailed", this.adView.adListener,
                listener -> dispatchAdDisplayFailed(response, error, (MaxAdViewAdListener) listener));
    }

    @Override
    public void a(qa response) {
        // Also cleared on hide, so currentAd is non-null only between onAdDisplayed and the next
        // hide, display failure or load failure.
        this.adView.currentAd = null;
        c5.a("MaxAdView", "onAdHidden", this.adView.adListener,
                listener -> dispatchAdHidden(response, (MaxAdViewAdListener) listener));
    }

    @Override
    public void a(String creativeId, qa response) {
        // Uses reviewListener, the only listener field typed MaxAdReviewListener.
        c5.a("MaxAdView", "onCreativeIdGenerated", this.adView.reviewListener,
                listener -> dispatchCreativeIdGenerated(creativeId, response, (MaxAdReviewListener) listener));
    }

    private void dispatchAdLoaded(qa response, MaxAdViewAdListener listener) {
        listener.onAdLoaded((MaxAd) this.adView.handleBridge.a(response));
    }

    private void dispatchAdRevenuePaid(qa response, MaxAdRevenueListener listener) {
        listener.onAdRevenuePaid((MaxAd) this.adView.handleBridge.a(response));
    }

    private void dispatchAdClicked(qa response, MaxAdViewAdListener listener) {
        listener.onAdClicked((MaxAd) this.adView.handleBridge.a(response));
    }

    private static void dispatchAdDisplayed(zj ad, MaxAdViewAdListener listener) {
        listener.onAdDisplayed(ad);
    }

    private void dispatchAdCollapsed(qa response, MaxAdViewAdListener listener) {
        listener.onAdCollapsed((MaxAd) this.adView.handleBridge.a(response));
    }

    private void dispatchAdExpanded(qa response, MaxAdViewAdListener listener) {
        // Expanded is the one event routed through SpecialsBridge instead of calling the listener
        // method directly.
        SpecialsBridge.appLovinMaxAdViewAdListenerOnAdExpanded(listener,(MaxAd) this.adView.handleBridge.a(response));
    }

    private void dispatchAdDisplayFailed(qa response, ck error, MaxAdViewAdListener listener) {
        listener.onAdDisplayFailed((MaxAd) this.adView.handleBridge.a(response), error);
    }

    private void dispatchAdHidden(qa response, MaxAdViewAdListener listener) {
        listener.onAdHidden((MaxAd) this.adView.handleBridge.a(response));
    }

    private void dispatchCreativeIdGenerated(String creativeId, qa response, MaxAdReviewListener listener) {
        listener.onCreativeIdGenerated(creativeId, (MaxAd) this.adView.handleBridge.a(response));
    }

    /**
     * Static because it needs neither handleBridge nor the view: the unit ID and error are passed
     * through unchanged.
     */
    private static void dispatchAdLoadFailed(String unitId, ck error, MaxAdViewAdListener listener) {
        listener.onAdLoadFailed(unitId, error);
    }

    private static void dispatchAdRequestStarted(String unitId, MaxAdRequestListener listener) {
        listener.onAdRequestStarted(unitId);
    }
}
