package com.elrador.axmolutils;

/**
 * The native side of in-app purchases: BillingManager reports each result here. Codes are
 * BillingResponseCodes or BillingManager's own codes 100 to 104.
 */
class IM {
    /** Billing setup finished, the first time only. */
    static native void onI(boolean connected);

    /** Product details, as BillingManager's JSON array. */
    static native void onPRS(String products);

    static native void onPRF(int code);

    /** A verified purchase, as BillingManager's purchase JSON. */
    static native void onPS(String purchase, String productId);

    static native void onPF(String productId, int code);

    /** A verified purchase found by restorePurchases. */
    static native void onPR(String purchase, String productId);

    /** restorePurchases has finished with this code. */
    static native void onRC(int code);

    /** The user cancelled the purchase flow. */
    static native void onPC(String productId);
}
