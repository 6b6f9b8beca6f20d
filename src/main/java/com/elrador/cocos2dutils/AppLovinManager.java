/*
 * Bridges the AppLovin MAX SDK to native game code through one lazily created instance. Static
 * cpp_ methods forward to private instance methods, and SDK events return through the native
 * callbackAlSdkX methods. The ad accessors build an ad object only after the initialization
 * callback has set initialized and a unit ID has been stored. Until then they return null, so load
 * and show do nothing and the ready checks return false. The working order is initialize, set unit
 * IDs, load, check ready, show.
 */
package com.elrador.cocos2dutils;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.elrador.cpp.AppActivity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppLovinManager {
    /**
     * Built lazily by interstitialAd(); stays null until the SDK is initialized and
     * interstitialAdUnitId is set.
     */
    private MaxInterstitialAd interstitialAd = null;
    private MaxRewardedAd rewardedAd = null;

    /**
     * Read only when an ad object is first built, so setting a new ID afterwards leaves the
     * existing interstitialAd on the old unit; the same holds for rewardedAdUnitId.
     */
    private String interstitialAdUnitId = null;
    private String rewardedAdUnitId = null;

    /**
     * Captured once in the constructor and used for the SDK instance and for both ad objects.
     */
    private Cocos2dxActivity activity = null;

    /**
     * Set only inside the SDK initialization callback; both ad accessors check it before creating
     * anything.
     */
    private boolean initialized = false;

    /**
     * Created by the first getInstance() call and then shared by every cpp_ method.
     */
    private static AppLovinManager instance;

    /**
     * Private, so getInstance() is the only way to create the object; the activity is read here
     * once, so the instance keeps whichever activity was current at the first call.
     */
    private AppLovinManager()
    {
        activity = (Cocos2dxActivity)Cocos2dxActivity.getContext(); // get the current Activity context
    }

    public static AppLovinManager getInstance() {
        if (instance == null) {
            instance = new AppLovinManager();
        }
        return instance;
    }

    /**
     * Starts SDK setup; loading ads becomes possible only after the asynchronous completion
     * callback in initializeSdk has run.
     */
    public static void cpp_initialize() {
        getInstance().initializeSdk();
    }

    /**
     * Reads the SDK's version constant, so it needs neither the instance nor initialization.
     */
    public static String cpp_getVersion() {
        return AppLovinSdk.VERSION;
    }

    public static List<MaxMediatedNetworkInfo> cpp_getAvailableMediatedNetworks() {
        return getInstance().getAvailableMediatedNetworks();
    }

    public static void cpp_setUserConsent(boolean consent) {
        getInstance().setUserConsent(consent);
    }

    /**
     * Only stores the ID; it takes effect the next time an ad accessor finds no ad object.
     */
    public static void cpp_setAdInterstitialUnitId(String adUnitId) {
        getInstance().setAdInterstitialUnitId(adUnitId);
    }

    public static void cpp_setAdRewardedUnitId(String adUnitId) {
        getInstance().setAdRewardedUnitId(adUnitId);
    }

    /**
     * Calling this can build the interstitial object as a side effect, but never loads it.
     */
    public static boolean cpp_isAdInterstitialReady() {
        return getInstance().isAdInterstitialReady();
    }

    public static boolean cpp_isAdRewardedReady() {
        return getInstance().isAdRewardedReady();
    }

    /**
     * Does nothing before initialization or without a unit ID; otherwise the result arrives later
     * through callbackAlSdkXDidLoadAd or callbackAlSdkXDidFailToLoadAd.
     */
    public static void cpp_loadAdInterstitial() {
        getInstance().loadAdInterstitial();
    }

    public static void cpp_loadAdRewarded() {
        getInstance().loadAdRewarded();
    }

    /**
     * The placement string is handed to showAd; if the ad is not ready nothing happens and no
     * callback reports it.
     */
    public static void cpp_showAdInterstitial(String placement) {
        getInstance().showAdInterstitial(placement);
    }

    public static void cpp_showAdRewarded(String placement) {
        getInstance().showAdRewarded(placement);
    }

    public static void cpp_showMediationDebugger() {
        getInstance().showMediationDebugger();
    }

    /**
     * The second argument to getString is the fallback, so a key with no value yields an empty
     * string.
     */
    public static String cpp_variableServiceStringForKey(String key) {
        return getInstance().variableServiceStringForKey(key);
    }

    /**
     * Context source for SDK initialization and privacy settings, while SDK instance calls use the
     * activity field.
     */
    private Context context() {
        return AppActivity.getContext();
    }

    private void initializeSdk() {
        // The mediation provider is set on the SDK instance before initialization is started.
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        // Asynchronous: the lambda runs later, and only then is initialized set and the native
        // side told true when the consent dialog state is APPLIES, false for any other state.
        AppLovinSdk.initializeSdk( context(), configuration -> {
            initialized = true;
            callbackAlSdkXDidInitialize(configuration
                    .getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES);
            Log.d("AppLovinManager", "onSdkInitialized");
        });
    }

    private void setUserConsent(boolean consent) {
        Log.d("AppLovinManager", "setUserConsent");
        // Unlike the ad calls, this does not wait for initialized.
        AppLovinPrivacySettings.setHasUserConsent(consent, context());
    }

    private void setAdInterstitialUnitId(String adUnitId) {
        Log.d("AppLovinManager", "setAdInterstitialUnitId: " + adUnitId);
        this.interstitialAdUnitId = adUnitId;
    }

    private void setAdRewardedUnitId(String adUnitId) {
        Log.d("AppLovinManager", "setAdRewardedUnitId: " + adUnitId);
        this.rewardedAdUnitId = adUnitId;
    }

    private boolean isAdInterstitialReady() {
        Log.d("AppLovinManager", "isAdInterstitialReady");
        // Short-circuits on null, so this returns false before initialization or before a unit ID
        // is set.
        return interstitialAd() != null && interstitialAd().isReady();
    }

    private boolean isAdRewardedReady() {
        Log.d("AppLovinManager", "isAdRewardedReady");
        return rewardedAd() != null && rewardedAd().isReady();
    }

    private void loadAdInterstitial() {
        Log.d("AppLovinManager", "loadAdInterstitial");
        if (interstitialAd() != null) {
            interstitialAd().loadAd();
        }
    }

    /**
     * Same gating as loadAdInterstitial, through rewardedAd().
     */
    private void loadAdRewarded() {
        Log.d("AppLovinManager", "loadAdRewarded");
        if (rewardedAd() != null) {
            rewardedAd().loadAd();
        }
    }

    private void showAdInterstitial(String placement) {
        Log.d("AppLovinManager", "showAdInterstitial");
        // Checking isReady first keeps showAd from being called on an ad that has not finished
        // loading.
        if (interstitialAd() != null && interstitialAd().isReady()) {
            interstitialAd().showAd(placement);
        }
    }

    private void showAdRewarded(String placement) {
        Log.d("AppLovinManager", "showAdRewarded");
        if (rewardedAd() != null && rewardedAd().isReady()) {
            rewardedAd().showAd(placement);
        }
    }

    /**
     * Opens the SDK's mediation debugger through the stored activity.
     */
    private void showMediationDebugger() {
        AppLovinSdk.getInstance( activity ).showMediationDebugger();
    }

    private String variableServiceStringForKey(String key) {
        return AppLovinSdk.getInstance( activity ).getVariableService().getString(key, "");
    }

    private List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return AppLovinSdk.getInstance( activity ).getAvailableMediatedNetworks();
    }

    private MaxInterstitialAd interstitialAd() {
        // All three conditions must hold; otherwise the current field value, possibly null, is
        // returned. Once built, the object is never rebuilt here.
        if ( initialized && interstitialAd == null && this.interstitialAdUnitId != null) {
            interstitialAd = new MaxInterstitialAd(this.interstitialAdUnitId, activity );
            // Every listener event is logged and forwarded to one native callback; load failures
            // pass the unit ID and numeric error code because no MaxAd exists yet.
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdLoaded");
                    callbackAlSdkXDidLoadAd(maxAd);
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                    Log.d("AppLovinManager", "Interstitial: onAdLoadFailed");
                    callbackAlSdkXDidFailToLoadAd(adUnitId, maxError.getCode());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                    Log.d("AppLovinManager", "Interstitial: onAdDisplayFailed");
                    callbackAlSdkXDidFailToDisplayAd(maxAd, maxError.getCode());
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdDisplayed");
                    callbackAlSdkXDidDisplayAd(maxAd);
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdClicked");
                    callbackAlSdkXDidClickAd(maxAd);
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdHidden");
                    callbackAlSdkXDidHideAd(maxAd);
                }
            });
            // Revenue events use a separate listener but reach the same native callback for both
            // ad types.
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    Log.d("AppLovinManager", "Interstitial: onAdRevenuePaid");
                    callbackAlSdkXDidPayRevenueForAd(maxAd);
                }
            });
        }
        return interstitialAd;
    }

    private MaxRewardedAd rewardedAd() {
        // Logs the three gate values (initialized, whether an ad exists, unit ID) on every call,
        // which shows why the accessor returned null.
        Log.d("AppLovinManager","rewardedAd() " + this.initialized + " / " + (this.rewardedAd != null) + " / " + this.rewardedAdUnitId);
        if ( initialized && rewardedAd == null && this.rewardedAdUnitId != null) {
            // Obtained through the SDK's getInstance factory, whereas the interstitial uses a
            // constructor.
            rewardedAd = MaxRewardedAd.getInstance(this.rewardedAdUnitId, activity);
            // Adds rewarded-only events (video started, video completed, user rewarded) to the six
            // shared ones; onUserRewarded passes only the ad to native code.
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdLoaded");
                    callbackAlSdkXDidLoadAd(maxAd);
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                    Log.d("AppLovinManager", "Rewarded: onAdLoadFailed");
                    callbackAlSdkXDidFailToLoadAd(adUnitId, maxError.getCode());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                    Log.d("AppLovinManager", "Rewarded: onAdDisplayFailed");
                    callbackAlSdkXDidFailToDisplayAd(maxAd, maxError.getCode());
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdDisplayed");
                    callbackAlSdkXDidDisplayAd(maxAd);
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdClicked");
                    callbackAlSdkXDidClickAd(maxAd);
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdHidden");
                    callbackAlSdkXDidHideAd(maxAd);
                }

                @Override
                public void onRewardedVideoStarted(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onRewardedVideoStarted");
                    callbackAlSdkXDidStartRewardedVideoForAd(maxAd);
                }

                @Override
                public void onRewardedVideoCompleted(final MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onRewardedVideoCompleted");
                    callbackAlSdkXDidCompleteRewardedVideoForAd(maxAd);
                }

                @Override
                public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                    Log.d("AppLovinManager", "Rewarded: onUserRewarded");
                    callbackAlSdkXDidRewardUserForAd(maxAd);
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    Log.d("AppLovinManager", "Rewarded: onAdRevenuePaid");
                    callbackAlSdkXDidPayRevenueForAd(maxAd);
                }
            });
        }
        return rewardedAd;
    }

    /**
     * Declared native, so their bodies live in a loaded native library; each SDK listener method
     * above calls exactly one of them.
     */
    public native void callbackAlSdkXDidInitialize(final boolean consentDialogApplies);
    public native void callbackAlSdkXDidClickAd(final MaxAd ad);
    public native void callbackAlSdkXDidCompleteRewardedVideoForAd(final MaxAd ad);
    public native void callbackAlSdkXDidDisplayAd(final MaxAd ad);
    public native void callbackAlSdkXDidFailToDisplayAd(final MaxAd ad, int errorCode);
    public native void callbackAlSdkXDidFailToLoadAd(final String adUnitId, int errorCode);
    public native void callbackAlSdkXDidHideAd(final MaxAd ad);
    public native void callbackAlSdkXDidLoadAd(final MaxAd ad);
    public native void callbackAlSdkXDidPayRevenueForAd(final MaxAd ad);
    public native void callbackAlSdkXDidRewardUserForAd(final MaxAd ad);
    public native void callbackAlSdkXDidStartRewardedVideoForAd(final MaxAd ad);
}
