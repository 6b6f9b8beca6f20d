/*
 * Tests only: makes the Play Billing stand-in paid. A purchase flow buys the product, with a
 * purchase JSON signed by the test's key, and the purchases made are owned from then on.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(BillingClient.class)
public class ShadowPaidBillingClient {
    /** The key that signs the purchases. */
    public static PrivateKey signer;
    /** The purchases made, with their product types. */
    public static final Map<Purchase, String> owned = new LinkedHashMap<>();

    /**
     * The shadowed client itself, read by reflection for the purchases listener it was built with.
     */
    @RealObject
    private BillingClient real;

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws Exception {
        // Only the first product in the flow's params is bought.
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        String productId = product.getProductId();
        // orderId counts the purchases made so far, so the first is GPA.0000-0 and the second
        // GPA.0000-1; purchaseToken depends only on the product id.
        String json = new JSONObject().put("orderId", "GPA.0000-" + owned.size()).put("productId", productId)
                .put("purchaseTime", 1798200000500L).put("purchaseState", 0).put("purchaseToken", "token-" + productId)
                .put("acknowledged", false).toString();
        // Signs the exact UTF-8 bytes of the JSON with SHA1withRSA, the scheme PurchaseVerifier
        // checks, so a purchase verifies only when signer matches the manager's public key.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer);
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        Purchase purchase = new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        owned.put(purchase, product.getProductType());
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(real, "listener");
        // Posted to the main looper, so the listener hears the purchase only once the test idles
        // it, after this method has already returned OK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase)));
        return new BillingResult(BillingClient.BillingResponseCode.OK);
    }

    @Implementation
    protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // Collects the owned purchases whose recorded type equals the queried type, in the order
        // they were made.
        List<Purchase> ofType = new ArrayList<>();
        owned.forEach((purchase, type) -> {
            if (type.equals(params.productType)) {
                ofType.add(purchase);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> responseListener.onQueryPurchasesResponse(
                new BillingResult(BillingClient.BillingResponseCode.OK), ofType));
    }
}
