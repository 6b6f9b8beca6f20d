/*
 * Stand-in for the AppLovin SDK (MAX mediation): a rewarded ad, one per unit id. Its video starts
 * when it is displayed and counts as completed, with the reward given, when the user closes it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        Map<String, MaxRewardedAd> ads = AppLovinSdk.getInstance(activity).rewardedAds();
        if (!ads.containsKey(adUnitId)) {
            ads.put(adUnitId, new MaxRewardedAd(adUnitId, activity));
        }
        return ads.get(adUnitId);
    }

    @Override
    void displayed() {
        super.displayed();
        ((MaxRewardedAdListener) listener).onRewardedVideoStarted(shownAd);
    }

    @Override
    void closed() {
        ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(shownAd);
        ((MaxRewardedAdListener) listener).onUserRewarded(shownAd, new MaxReward("reward", 1));
        super.closed();
    }
}
