/*
 * Stand-in for the AppLovin SDK (MAX mediation): a banner view. Loading a non-empty unit id shows
 * a solid-colour placeholder with the word "Ad" (tapping it is a click) and reports loaded and
 * revenue; an empty unit id reports a load error. Listeners run on the main thread.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener = null;
    private MaxAdRevenueListener revenueListener = null;
    private String placement = null;
    private boolean autoRefresh = false;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /** Stops refreshing, drops a load not yet reported and the listeners. */
    public void destroy() {
        autoRefresh = false;
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        revenueListener = null;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxFullscreenAd.ERROR_INVALID_AD_UNIT_ID, "Invalid ad unit id"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId);
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.rgb(0xC8, 0x5A, 0x1E));
            placeholder.setOnClickListener(v -> listener.onAdClicked(ad));
            removeAllViews();
            addView(placeholder, new LayoutParams(-1, -1));
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            } else {
                listener.onAdRevenuePaid(ad);
            }
        });
    }
}
