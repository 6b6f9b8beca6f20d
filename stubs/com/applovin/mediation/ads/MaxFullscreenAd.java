/*
 * Stand-in for the AppLovin SDK (MAX mediation): what interstitial and rewarded ads share. A load
 * of a non-empty unit id gives an ad, an empty one a load error; a loaded ad is ready until it is
 * shown; showing opens MaxAdActivity, the placeholder screen. Listeners run on the main thread.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public abstract class MaxFullscreenAd {
    public static final int ERROR_INVALID_AD_UNIT_ID = -5603;
    public static final int ERROR_AD_NOT_READY = -24;

    /** The ad on screen, read by MaxAdActivity. */
    static MaxFullscreenAd showing = null;

    protected final String adUnitId;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected MaxAdListener listener = null;
    private MaxAdRevenueListener revenueListener = null;
    private MaxAd loadedAd = null;
    protected MaxAd shownAd = null;

    protected MaxFullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(ERROR_INVALID_AD_UNIT_ID, "Invalid ad unit id"));
            } else {
                loadedAd = new MaxAd(adUnitId);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        if (loadedAd == null) {
            listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError(ERROR_AD_NOT_READY, "Ad not ready"));
            return;
        }
        shownAd = loadedAd;
        loadedAd = null;
        showing = this;
        activity.startActivity(new Intent(activity, MaxAdActivity.class));
    }

    void displayed() {
        listener.onAdDisplayed(shownAd);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(shownAd);
        } else {
            listener.onAdRevenuePaid(shownAd);
        }
    }

    void clicked() {
        listener.onAdClicked(shownAd);
    }

    void closed() {
        showing = null;
        listener.onAdHidden(shownAd);
    }
}
