/*
 * Bridges native C++ game code to the AppLovin MAX SDK through one lazily created singleton,
 * covering interstitial and rewarded ads, user consent and SDK variables. Native code calls the
 * static cpp_ methods, which forward to private instance methods. SDK listener events return to
 * native code through the native callback methods, where a boolean tells interstitial events from
 * rewarded ones. Each ad object is built on first use, and only once the SDK init callback has set
 * the initialized flag and a unit id is stored. So the working order is: set unit ids, initialize,
 * wait for the init callback, then load, check readiness and show.
 */
package com.elrador.cpp;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class AppLovinManager {
    /**
     * Created by getInstance on first call and held in this static field afterwards, so every
     * bridge call works on the same ad objects and flags.
     */
    private static AppLovinManager instance = null;
    /**
     * Built by interstitialAd() and left null until the SDK is initialized and a unit id is set;
     * once built it is never replaced.
     */
    private MaxInterstitialAd interstitialAd = null;
    private MaxRewardedAd rewardedAd = null;
    /**
     * Read only when the ad object is first built, so changing it afterwards has no effect on the
     * existing ad.
     */
    private String interstitialAdUnitId = null;
    private String rewardedAdUnitId = null;
    /**
     * Set to true only inside the SDK init callback; while it is false, both ad accessors return
     * null, so load and show do nothing and the ready checks return false.
     */
    private boolean initialized = false;

    /**
     * The context is fetched from the host activity class on each call rather than kept in a
     * field.
     */
    private Context context() {
        return AppActivity.getContext();
    }

    private AppLovinManager() {
        super();
    }

    public static AppLovinManager getInstance() {
        if (instance == null) {
            instance = new AppLovinManager();
        }
        return instance;
    }

    // C++ Bridge
    public static void cpp_initialize() {
        getInstance().initializeSdk();
    }

    public static boolean cpp_isAdInterstitialReady() {
        return getInstance().isAdInterstitialReady();
    }

    public static boolean cpp_isAdRewardedReady() {
        return getInstance().isAdRewardedReady();
    }

    public static void cpp_loadAdInterstitial() {
        getInstance().loadAdInterstitial();
    }

    public static void cpp_loadAdRewarded() {
        getInstance().loadAdRewarded();
    }

    public static void cpp_setAdInterstitialUnitId(String ad_unit_id) {
        getInstance().setAdInterstitialUnitId(ad_unit_id);
    }

    public static void cpp_setAdRewardedUnitId(String ad_unit_id) {
        getInstance().setAdRewardedUnitId(ad_unit_id);
    }

    public static void cpp_setUserConsent(boolean isConsented) {
        getInstance().setUserConsent(isConsented);
    }

    public static void cpp_showAdInterstitial() {
        getInstance().showAdInterstitial();
    }

    public static void cpp_showAdRewarded() {
        getInstance().showAdRewarded();
    }

    public static void cpp_showMediationDebugger() {
        // Opens the mediation debugging screen of the SDK instance tied to the main activity.
        AppLovinSdk.getInstance(AppActivity.mainActivity).showMediationDebugger();
    }

    public static String cpp_variableServiceStringForKey(String key) {
        // Reads the key from the SDK's variable service and passes an empty string as the default
        // value.
        return AppLovinSdk.getInstance(AppActivity.mainActivity).getVariableService().getString(key,"");
    }

    // SDK Core
    private void initializeSdk() {
        // Sets the mediation provider before initialization starts, so the init call below runs
        // with the MAX provider already chosen.
        AppLovinSdk.getInstance(AppActivity.mainActivity).setMediationProvider( "max" );

        // Initialization is asynchronous and the lambda runs later; until it runs, initialized
        // stays false and no ad can be created or loaded.
        AppLovinSdk.initializeSdk( context(), configuration -> {
            // AppLovin SDK is initialized
            initialized = true;
            // True only when the consent dialog state is APPLIES; any other state yields false.
            boolean isConsentFlowUserGeographyLocal = configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES;
            callbackAlSdkXDidInitialize( isConsentFlowUserGeographyLocal );
            Log.d("AppLovinManager", "onSdkInitialized");
        } );
    }

    /**
     * Implemented in native code; called from the init callback with the consent flag computed
     * above.
     */
    public native void callbackAlSdkXDidInitialize( boolean isConsentFlowUserGeographyLocal );

    // AppLovin Interstitial Ad
    private MaxInterstitialAd interstitialAd() {
        // All three conditions must hold to build the ad; before init finishes or without a unit
        // id this returns null, which callers treat as not ready.
        if ( initialized && interstitialAd == null && interstitialAdUnitId != null ) {
            interstitialAd = new MaxInterstitialAd( interstitialAdUnitId, AppActivity.mainActivity );
            // Maps each SDK event to a native callback with isInterstitial set to true; load
            // failures pass only the unit id and error code.
            interstitialAd.setListener(new MaxAdListener() {
                // MAX Ad Listener
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdLoaded" );
                    callbackAlSdkXDidLoadAd( maxAd.getAdUnitId(), true );
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("AppLovinManager", "Interstitial: onAdLoadFailed" );
                    int errorCode = error.getCode();
                    callbackAlSdkXDidFailToLoadAd( adUnitId, errorCode );
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdDisplayed" );
                    callbackAlSdkXDidDisplayAd( maxAd.getAdUnitId(), true );
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdClicked" );
                    callbackAlSdkXDidClickAd( maxAd.getAdUnitId(), true );
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdHidden" );
                    callbackAlSdkXDidHideAd( maxAd.getAdUnitId(), true );
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                    Log.d("AppLovinManager", "Interstitial: onAdDisplayFailed" );
                    int errorCode = error.getCode();
                    callbackAlSdkXDidFailToDisplayAd( maxAd.getAdUnitId(), true, errorCode );
                }

                // Revenue events are received but not forwarded to native code.
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {

                }
            });
        }
        return interstitialAd;
    }

    /**
     * Shared by both ad types; the boolean is true for interstitial events and false for rewarded
     * ones.
     */
    public native void callbackAlSdkXDidLoadAd( String adUnitId, boolean isInterstitial );
    /**
     * Carries no type flag, so native code can tell which ad failed only by its unit id.
     */
    public native void callbackAlSdkXDidFailToLoadAd( String adUnitId, int errorCode );
    public native void callbackAlSdkXDidDisplayAd( String adUnitId, boolean isInterstitial );
    public native void callbackAlSdkXDidClickAd( String adUnitId, boolean isInterstitial );
    public native void callbackAlSdkXDidHideAd( String adUnitId, boolean isInterstitial );
    public native void callbackAlSdkXDidFailToDisplayAd( String adUnitId, boolean isInterstitial, int errorCode );

    private boolean isAdInterstitialReady() {
        Log.d("AppLovinManager", "isAdInterstitialReady" );

        // The accessor is called twice, and the second call returns the cached object because it
        // builds only when the field is null.
        return interstitialAd() != null && interstitialAd().isReady();
    }

    private void loadAdInterstitial() {
        Log.d("AppLovinManager", "loadAdInterstitial" );

        if (interstitialAd() != null) {
            // The load result arrives later through onAdLoaded or onAdLoadFailed, not as a return
            // value here.
            interstitialAd().loadAd();
        }
    }

    private void setAdInterstitialUnitId(final String ad_unit_id) {
        Log.d("AppLovinManager", "setAdInterstitialUnitId: " + ad_unit_id );

        interstitialAdUnitId = ad_unit_id;
    }

    private void showAdInterstitial() {
        Log.d("AppLovinManager", "showAdInterstitial" );

        // Showing is skipped without notice when the ad is missing or not loaded, and native code
        // then gets no callback.
        if (interstitialAd() != null && interstitialAd().isReady()) {
            interstitialAd().showAd();
        }
    }

    // AppLovin Rewarded Ad
    private MaxRewardedAd rewardedAd() {
        // Logs the three build conditions, which shows why the accessor may return null.
        Log.d("AppLovinManager", "rewardedAd() " + initialized + " / " + (rewardedAd != null) + " / " + rewardedAdUnitId );

        if ( initialized && rewardedAd == null && rewardedAdUnitId != null ) {
            // Rewarded ads are obtained from the SDK's getInstance for this unit id, not from a
            // constructor.
            rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnitId, AppActivity.mainActivity );
            // Same event mapping as the interstitial listener but with isInterstitial set to
            // false, plus three rewarded-only events that pass just the unit id.
            rewardedAd.setListener(new MaxRewardedAdListener() {
                // MAX Ad Listener
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdLoaded" );

                    callbackAlSdkXDidLoadAd( maxAd.getAdUnitId(), false );
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("AppLovinManager", "Rewarded: onAdLoadFailed" );

                    int errorCode = error.getCode();
                    callbackAlSdkXDidFailToLoadAd( adUnitId, errorCode );
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdDisplayed" );

                    callbackAlSdkXDidDisplayAd( maxAd.getAdUnitId(), false );
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdClicked" );

                    callbackAlSdkXDidClickAd( maxAd.getAdUnitId(), false );
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdHidden" );

                    callbackAlSdkXDidHideAd( maxAd.getAdUnitId(), false );
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                    Log.d("AppLovinManager", "Rewarded: onAdDisplayFailed" );

                    int errorCode = error.getCode();
                    callbackAlSdkXDidFailToDisplayAd( maxAd.getAdUnitId(), false, errorCode );
                }

                // MAX Reward Ad Listener
                @Override
                public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                    // The amount and label in maxReward are not passed on; native code receives
                    // only the unit id.
                    Log.d("AppLovinManager", "Rewarded: onUserRewarded" );

                    callbackAlSdkXDidRewardUserForAd( maxAd.getAdUnitId() );
                }

                @Override
                public void onRewardedVideoStarted(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onRewardedVideoStarted" );

                    callbackAlSdkXDidStartRewardedVideoForAd( maxAd.getAdUnitId() );
                }

                @Override
                public void onRewardedVideoCompleted(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onRewardedVideoCompleted" );

                    callbackAlSdkXDidCompleteRewardedVideoForAd( maxAd.getAdUnitId() );
                }

                @Override
                public void onAdRevenuePaid(final MaxAd ad) {

                }
            });
        }
        return rewardedAd;
    }

    public native void callbackAlSdkXDidRewardUserForAd( String adUnitId );
    public native void callbackAlSdkXDidStartRewardedVideoForAd( String adUnitId );
    public native void callbackAlSdkXDidCompleteRewardedVideoForAd( String adUnitId );

    private boolean isAdRewardedReady() {
        Log.d("AppLovinManager", "isAdRewardedReady" );

        // Same null-then-ready check as the interstitial path: false before init or without a unit
        // id.
        return rewardedAd() != null && rewardedAd().isReady();
    }

    private void loadAdRewarded() {
        Log.d("AppLovinManager", "loadAdRewarded" );

        if (rewardedAd() != null) {
            rewardedAd().loadAd();
        }
    }

    private void setAdRewardedUnitId(final String ad_unit_id) {
        Log.d("AppLovinManager", "setAdRewardedUnitId: " + ad_unit_id );

        rewardedAdUnitId = ad_unit_id;
    }

    private void showAdRewarded() {
        Log.d("AppLovinManager", "showAdRewarded" );

        // As with interstitials, a missing or unloaded ad makes this call do nothing.
        if (rewardedAd() != null && rewardedAd().isReady()) {
            rewardedAd().showAd();
        }
    }

    // Misc
    private void setUserConsent(boolean isConsented) {
        Log.d("AppLovinManager", "setUserConsent" );

        // Touches no ad object, so unlike the ad methods it does not depend on the initialized
        // flag.
        AppLovinPrivacySettings.setHasUserConsent(isConsented, context());
    }
}
