/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): a listener.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
