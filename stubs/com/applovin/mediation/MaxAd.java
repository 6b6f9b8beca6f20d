/*
 * Stand-in for the AppLovin SDK (MAX mediation): an ad that was loaded for a unit id.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd " + adUnitId;
    }
}
