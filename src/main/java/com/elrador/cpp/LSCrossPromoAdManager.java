/*
 * Shows and hides a cross-promotion MREC ad for native code through a singleton. Native code sets
 * a frame, calls initialize, then shows or hides the ad. Show draws it at the last stored frame,
 * and show and hide do nothing until initialize has created the promo object. The size getters
 * return the MREC size in pixels, independent of the stored frame.
 */
package com.elrador.cpp;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.unity.crosspromo.AppLovinCrossPromo;

public class LSCrossPromoAdManager {


    private static LSCrossPromoAdManager instance = null;
    private AppLovinCrossPromo crossPromo = null;


    /**
     * The frame used by showAd; all four values start at 0 by field default, so showing before
     * setFrame uses a zero frame.
     */
    int x, y = 0;
    int width, height = 0;

    private LSCrossPromoAdManager() { super(); }

    public static LSCrossPromoAdManager getInstance() {
        if (instance == null) {
            instance = new LSCrossPromoAdManager();
        }
        return instance;
    }

    // C++ Bridge
    public static void cpp_initialize() {
        getInstance().initialize();
    }

    public static void cpp_showAd() {
        getInstance().showAd();
    }

    public static void cpp_hideAd() {
        getInstance().hideAd();
    }

    public static int cpp_getAdHeight() {
        return getInstance().getAdHeight();
    }

    public static int cpp_getAdWidth() {
        return getInstance().getAdWidth();
    }

    public static void cpp_setFrame(int x, int y, int width, int height) {
        getInstance().setFrame(x, y, width, height);
    }

    // Core
    public void initialize() {
        // Calling this again replaces the promo object with a new one.
        crossPromo = new AppLovinCrossPromo(AppActivity.mainActivity);
    }

    public void showAd() {
        if (crossPromo != null) {
            crossPromo.showCrossPromoMRec(x, y, width, height, 0.0f);

        }
    }

    public void hideAd() {
        if (crossPromo != null) {
            crossPromo.hideCrossPromoMRec();
        }
    }

    /**
     * Only stores the values; an ad already on screen keeps its place until showAd is called
     * again.
     */
    public void setFrame(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getAdHeight() {
        // MREC height in dp from the SDK size constant, converted to pixels for the current screen
        // density.
        return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), AppLovinAdSize.MREC.getHeight());
    }

    public int getAdWidth()  {
        return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), AppLovinAdSize.MREC.getWidth());
    }
}
