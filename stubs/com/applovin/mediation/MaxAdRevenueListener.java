/*
 * Stand-in for the AppLovin SDK (MAX mediation): hears of the revenue that a shown ad pays.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
