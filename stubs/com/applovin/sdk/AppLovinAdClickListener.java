/*
 * Stand-in for the AppLovin SDK: hears when an ad is clicked.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
