/*
 * Stand-in for the AppLovin SDK (MAX mediation): the banner format, found by its label, and its adaptive size, the
 * screen's width in dp with a height that grows with it from 50 to 90 dp.
 */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    /** The format with this label, or null for one the stand-in does not have. */
    public static MaxAdFormat formatFromString(String label) {
        return "BANNER".equalsIgnoreCase(label) ? BANNER : null;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp, Math.max(50, Math.min(90, widthDp * 50 / 320)));
    }
}
