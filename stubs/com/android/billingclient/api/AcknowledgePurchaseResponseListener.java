/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): a listener.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
