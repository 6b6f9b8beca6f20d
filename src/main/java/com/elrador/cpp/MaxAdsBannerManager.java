/*
 * Bridges native code to one AppLovin MAX banner. The static cpp_ entry points forward to a lazily
 * created instance, which builds a MaxAdView pinned to the bottom of the activity's content view,
 * starts loading and auto-refresh, and relays listener events other than revenue to matching
 * native callbacks. The adaptive flag stored by createBanner is shared state that getBannerHeight
 * reads, so it decides both the view's layout height and the height native code gets back.
 * clearBanner detaches, stops and destroys the view on the UI thread and drops the reference, so it
 * expects createBanner to have run first.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdsBannerManager {
    /**
     * Set on the first getInstance call; nothing shown here resets it.
     */
    private static MaxAdsBannerManager instance;
    /**
     * Null until createBanner runs, and null again once clearBanner's UI-thread task has run.
     */
    private MaxAdView adView = null;
    /**
     * Last value passed to createBanner. It is false before any call, so getBannerHeight then
     * returns the fixed size.
     */
    private boolean adaptive;

    private MaxAdsBannerManager() {
    }

    /**
     * Implemented in native code; each listener method in createBanner calls exactly one of these.
     */
    public native void callbackDidClickAd();

    public native void callbackDidCollapseAd();

    public native void callbackDidDisplayAd();

    public native void callbackDidExpandAd();

    /**
     * Receives the MaxError code of the failure.
     */
    public native void callbackDidFailToDisplayAd(int error);

    public native void callbackDidFailToLoadAd(int error);

    public native void callbackDidHideAd();

    public native void callbackDidLoadAd();

    private void clearBanner() {
        Log.d("MaxAdsBannerManager", "clearBanner");
        final ViewGroup viewGroup = AppActivity.mainActivity.findViewById(android.R.id.content);
        // The banner held now is removed, stopped and destroyed in a task posted to the UI thread,
        // which clears the field only if no new banner has been created since.
        final MaxAdView banner = adView;
        AppActivity.mainActivity.runOnUiThread(() -> {
            viewGroup.removeView(banner);
            banner.stopAutoRefresh();
            banner.destroy();
            if (adView == banner) {
                adView = null;
            }
        });
    }

    public static void cpp_clearBanner() {
        MaxAdsBannerManager.getInstance().clearBanner();
    }

    public static void cpp_createBanner(String adUnitId, boolean adaptive, int adaptiveColor) {
        MaxAdsBannerManager.getInstance().createBanner(adUnitId, adaptive, adaptiveColor);
    }

    public static float cpp_getBannerHeight() {
        return MaxAdsBannerManager.getInstance().getBannerHeight();
    }

    private void createBanner(String adUnitId, boolean adaptive, int adaptiveColor) {
        Log.d("MaxAdsBannerManager", "createBanner: " + adUnitId + " / " + adaptive + " / " + adaptiveColor);
        // Stored before the layout height is computed below, because getBannerHeight reads this
        // field.
        this.adaptive = adaptive;
        adView = new MaxAdView(adUnitId, (Activity) AppActivity.getContext());
        adView.setListener(new MaxAdViewAdListener() {
            public void onAdExpanded(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdExpanded");
                MaxAdsBannerManager.this.callbackDidExpandAd();
            }

            public void onAdCollapsed(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdCollapsed");
                MaxAdsBannerManager.this.callbackDidCollapseAd();
            }

            public void onAdLoaded(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdLoaded");
                MaxAdsBannerManager.this.callbackDidLoadAd();
            }

            public void onAdDisplayed(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdDisplayed");
                MaxAdsBannerManager.this.callbackDidDisplayAd();
            }

            public void onAdHidden(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdHidden");
                MaxAdsBannerManager.this.callbackDidHideAd();
            }

            public void onAdClicked(final MaxAd maxAd) {
                Log.d("MaxAdsBannerManager", "onAdClicked");
                MaxAdsBannerManager.this.callbackDidClickAd();
            }

            // Only the error code reaches native code; the ad unit id is not forwarded.
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d("MaxAdsBannerManager", "onAdLoadFailed");
                MaxAdsBannerManager.this.callbackDidFailToLoadAd(error.getCode());
            }

            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.d("MaxAdsBannerManager", "onAdDisplayFailed");
                MaxAdsBannerManager.this.callbackDidFailToDisplayAd(error.getCode());
            }

            // Revenue events are received but not passed to native code.
            public void onAdRevenuePaid(final MaxAd ad) {
            }
        });
        // The banner spans the bottom edge. The height is the banner's pixels plus the bottom padding, each cast to int
        // first; for example, a 50dp phone banner at density 3 gives 150 plus the padding.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getBannerHeight() + (int) ApplicationUtils.cpp_getBottomPadding(), Gravity.BOTTOM);
        adView.setLayoutParams(layoutParams);
        adView.setBackgroundColor(adaptiveColor);
        if (adaptive) {
            adView.setExtraParameter("adaptive_banner", "true");
        }
        final ViewGroup viewGroup = AppActivity.mainActivity.findViewById(android.R.id.content);
        // Adding the view is posted to the UI thread, while startAutoRefresh and loadAd below run
        // on the calling thread right after the post.
        AppActivity.mainActivity.runOnUiThread(() -> viewGroup.addView(adView));
        adView.startAutoRefresh();
        adView.loadAd();
    }

    public static MaxAdsBannerManager getInstance() {
        if (instance == null) {
            instance = new MaxAdsBannerManager();
        }
        return instance;
    }

    /**
     * Returns pixels. In adaptive mode it uses MAX's adaptive banner height for the activity;
     * otherwise it uses 90dp on tablets and 50dp elsewhere, converted with the device density.
     */
    public float getBannerHeight() {
        boolean isTablet = AppLovinSdkUtils.isTablet(AppActivity.getContext());
        if (adaptive) {
            return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), MaxAdFormat.BANNER.getAdaptiveSize(AppActivity.mainActivity).getHeight());
        }
        return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), isTablet ? 90 : 50);
    }
}
