/*
 * Shows one AppLovin MAX banner pinned to the bottom of the Cocos2d-x activity's content view and
 * passes its SDK events to native code. Native code calls the static cpp_ entry points on one
 * lazily created shared instance. createBanner and clearBanner post their view work to the UI
 * thread, and each createBanner replaces any banner already shown. The reported height depends on
 * the adaptive flag of the last createBanner call.
 */
package com.elrador.cocos2dutils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.elrador.cpp.AppActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MaxAdsBannerManager {
    static private MaxAdsBannerManager instance;
    private MaxAdView adView = null;
    /**
     * Written by createBanner and read by getBannerHeight, so a height asked for before any banner
     * is created uses the non-adaptive size.
     */
    private boolean adaptive;
    private String placement;
    private Cocos2dxActivity activity;

    private MaxAdsBannerManager()
    {
        // The activity is captured once, when the instance is first created, and used for every
        // later banner.
        activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
    }

    public static MaxAdsBannerManager getInstance()
    {
        if (instance == null)
        {
            instance = new MaxAdsBannerManager();
        }

        return instance;
    }

    /**
     * Adaptive banners take the SDK's adaptive height for this activity; otherwise 90 dp on
     * tablets and 50 dp elsewhere. The dp value is converted to pixels, so 50 dp at density 2.0
     * gives 100 px.
     */
    public float getBannerHeight()
    {
        boolean isTablet = AppLovinSdkUtils.isTablet(AppActivity.getContext());

        int height = adaptive ?  MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight() : (isTablet ? 90 : 50);
        return AppLovinSdkUtils.dpToPx(AppActivity.getContext(), height);
    }

    public static float cpp_getBannerHeight()
    {
        return getInstance().getBannerHeight();
    }

    /**
     * backgroundColor is an ARGB int handed to the view's setBackgroundColor.
     */
    public static void cpp_createBanner(final String adUnitId, boolean adaptive, final String placement, int backgroundColor)
    {
        getInstance().createBanner(adUnitId, adaptive, placement, backgroundColor);
    }

    public static void cpp_clearBanner()
    {
        getInstance().clearBanner();
    }

    private void createBanner(final String adUnitId, boolean adaptive, final String placement, int backgroundColor)
    {
        Log.d("MaxAdsBannerManager", "createBanner: " + adUnitId + " / " + adaptive + " / " + backgroundColor);
        this.adaptive = adaptive;
        this.placement = placement;


        activity.runOnUiThread(() -> {
            // A banner still attached is cleared first (on this thread, the UI thread), so only the
            // new one stays
            clearBanner();
            // Create the banner view
            adView = new MaxAdView(adUnitId, (Activity) AppActivity.getContext());
            // Load, click, load failure, display failure, expand and collapse are forwarded to
            // native code; display and hide are only logged.
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdLoaded");
                    // Banner ad is ready to be shown.
                    callbackDidLoadAd(ad);
                }

                @Override
                public void onAdDisplayed(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdDisplayed");
                }

                @Override
                public void onAdHidden(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdHidden");
                    // Banner is now hidden
                }

                @Override
                public void onAdClicked(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdClicked");
                    callbackDidClickAd(ad);
                }

                @Override
                public void onAdLoadFailed(final String failedAdUnitId, final MaxError error)
                {
                    Log.d("MaxAdsBannerManager", "onAdLoadFailed: " + failedAdUnitId + " / " + error.getCode());
                    // Banner ad failed to load
                    callbackDidFailToLoadAd(failedAdUnitId, error.getCode(), error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
                {
                    Log.d("MaxAdsBannerManager", "onAdDisplayFailed: " + error.getCode());
                    callbackDidFailToDisplayAd(ad, error.getCode());
                }

                @Override
                public void onAdExpanded(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdExpanded");
                    callbackDidExpandAd(ad);
                }

                @Override
                public void onAdCollapsed(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdCollapsed");
                    callbackDidCollapseAd(ad);
                }
            });

            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad)
                {
                    Log.d("MaxAdsBannerManager", "onAdRevenuePaid");
                    callbackDidPayRevenueForAd(ad);
                }
            });

            // The view is taller than the banner by the bottom padding so it also covers that
            // strip at the bottom edge; both parts are truncated to int separately.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int)getBannerHeight() + (int) ApplicationUtils.cpp_getBottomPadding(), Gravity.BOTTOM
            );

            adView.setLayoutParams(params);
            adView.setBackgroundColor(backgroundColor);

            // Non-adaptive banners get no extra parameter and keep the fixed size.
            if (adaptive)
            {
                adView.setExtraParameter("adaptive_banner", "true");
            }

            // Added last to the content view, so it is drawn above the views already there.
            ViewGroup view = activity.findViewById(android.R.id.content);
            view.addView(adView);

            // Call the function to load an ad
            adView.startAutoRefresh();
            // The placement is set before loadAd so the first request carries it.
            adView.setPlacement(placement);
            adView.loadAd();
        });
    }

    /**
     * Does nothing when no banner is attached. The view is detached, auto-refresh is stopped and
     * the view destroyed before the reference is dropped.
     */
    private void clearBanner()
    {
        Log.d("MaxAdsBannerManager", "clearBanner");
        // Posted to the UI thread; called from another thread, it runs later, so adView may still
        // be set right after this method returns.
        activity.runOnUiThread(() -> {
            if (adView != null)
            {
                ViewGroup view = activity.findViewById(android.R.id.content);
                view.removeView(adView);
                adView.stopAutoRefresh();
                adView.destroy();
                adView = null;
            }
        });
    }

    /**
     * Implemented in native code; each receives the SDK's ad object or the failing ad unit and
     * error details.
     */
    public native void callbackDidClickAd(final MaxAd adInfo);
    public native void callbackDidFailToLoadAd(final String adUnitId, int errorCode, String msg);
    public native void callbackDidLoadAd(final MaxAd adInfo);
    public native void callbackDidPayRevenueForAd(final MaxAd adInfo);
    public native void callbackDidExpandAd(final MaxAd adInfo);
    public native void callbackDidCollapseAd(final MaxAd adInfo);
    public native void callbackDidFailToDisplayAd(final MaxAd adInfo, int errorCode);
}
