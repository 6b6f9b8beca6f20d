/*
 * Stand-in for the AppLovin SDK: an ad view of a given size. A rendered ad shows as a solid-colour
 * placeholder with the word "Ad" (tapping it is a click) and is reported displayed.
 */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * renderAd swaps in a full-size placeholder, reports it displayed, and turns taps into clicks.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdDisplayListener displayListener = null;
    private AppLovinAdClickListener clickListener = null;
    private AppLovinAdViewEventListener eventListener = null;

    /**
     * The sdk and size are ignored here, unlike AppLovin, whose view sizes its ad by them.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void renderAd(AppLovinAd ad) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
        placeholder.setOnClickListener(v -> clickListener.adClicked(ad));
        removeAllViews();
        addView(placeholder, new LayoutParams(-1, -1));
        displayListener.adDisplayed(ad);
    }
}
