package com.elrador.axmolutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ShadowPaidBillingClient;
import com.elrador.cpp.AppActivity;
import com.elrador.host.NativeCalls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * One RSA pair serves the whole run: the shadow signs with its private half and the manager
     * checks with its public half.
     */
    private static KeyPair gameKey;
    private BillingManager billing;

    @Before
    public void start() throws Exception {
        if (gameKey == null) {
            gameKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        // The launcher activity is built first, which sets AppActivity.mainActivity.
        Robolectric.buildActivity(AppActivity.class).setup();
        NativeCalls.forget(BillingManager.class);
        // owned and signer are static in the shadow, so they are reset for every test.
        ShadowPaidBillingClient.owned.clear();
        ShadowPaidBillingClient.signer = gameKey.getPrivate();
        billing = BillingManager.getInstance();
        // Cleared after getInstance, so the recorded calls start with the test body.
        NativeCalls.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectWithProducts() {
        // This call also starts the connection: after idling, onI(true) is recorded.
        billing.setPendingPurchasesEnabled(true);
        idle();
        // The public key's X.509 encoding in Base64 without line breaks, the form
        // PurchaseVerifier.decodePublicKey reads.
        billing.setPublicKey(Base64.encodeToString(gameKey.getPublic().getEncoded(), Base64.NO_WRAP));
        HashMap<String, Integer> products = new HashMap<>();
        products.put("coins", 0);
        products.put("no_ads", 1);
        products.put("vip", 2);
        // Three products are queried; vip comes back with subscription fields.
        billing.queryProducts(products);
        idle();
    }

    @Test
    public void connectQueryAndACancelledPurchaseWithNothingToRestore() throws Exception {
        connectWithProducts();
        billing.purchase("coins");
        idle();
        billing.restorePurchases();
        idle();

        assertTrue(billing.isReady());
        // One report each for the connection, the products, the cancel and the restore.
        assertEquals(4, NativeCalls.calls.size());
        assertEquals("onI(true)", NativeCalls.calls.get(0));
        assertEquals("onPC(coins)", NativeCalls.calls.get(2));
        // the in-app and the subscription query end in one result
        assertEquals("onRC(0)", NativeCalls.calls.get(3));
        // one combined list for the in-app and the subscription query
        String json = NativeCalls.calls.get(1);
        // Cuts off "onPRS(" and the final ")" to leave the JSON array.
        JSONArray products = new JSONArray(json.substring("onPRS(".length(), json.length() - 1));
        assertEquals(3, products.length());
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("id").equals("vip")) {
                // the intro offer with a free week is picked over the base plan
                assertTrue(product.getBoolean("eligibleForIntroOffer"));
                assertEquals("Free", product.getString("introductoryPrice"));
                assertEquals(1, product.getInt("introductoryPeriodUnit"));
                assertEquals(1, product.getInt("introductoryPeriodUnitNumber"));
                assertEquals(4990000, product.getLong("priceAmountMicros"));
                assertEquals(2, product.getInt("periodUnit"));
                assertFalse(product.getBoolean("didUseIntroductory"));
            } else {
                assertEquals("$0.99", product.getString("price"));
                assertEquals("USD", product.getString("priceCurrencyCode"));
            }
        }
    }

    @Test
    public void notReadyNoKeyAndUnknownProductCodes() {
        billing.queryProducts(new HashMap<>(Collections.singletonMap("coins", 0)));
        billing.purchase("coins");
        billing.restorePurchases();
        billing.setPendingPurchasesEnabled(false);
        idle();
        billing.setPublicKey("not a key");
        billing.purchase("coins");
        billing.restorePurchases();
        billing.setPublicKey(Base64.encodeToString(gameKey.getPublic().getEncoded(), Base64.NO_WRAP));
        billing.purchase("unknown");
        idle();

        // Before connecting, each call fails with 100, and setPendingPurchasesEnabled(false) still
        // connects. An unusable key gives 101 even for coins, which was never queried, so the key
        // is checked before the product. With a good key, an unknown product gives 102.
        assertEquals(Arrays.asList("onPRF(100)", "onPF(coins, 100)", "onRC(100)", "onI(true)",
                "onPF(coins, 101)", "onRC(101)", "onPF(unknown, 102)"), NativeCalls.calls);
    }

    @Test
    @Config(shadows = ShadowPaidBillingClient.class)
    public void aPaidPurchaseIsVerifiedThenRestored() throws Exception {
        connectWithProducts();
        NativeCalls.calls.clear();
        billing.purchase("coins");
        idle();
        billing.restorePurchases();
        idle();

        // The purchase, its restore, and the restore result.
        assertEquals(3, NativeCalls.calls.size());
        assertTrue(NativeCalls.calls.get(0).startsWith("onPS({"));
        assertTrue(NativeCalls.calls.get(0).endsWith(", coins)"));
        // The purchase JSON sits between "onPS(" and ", coins)".
        String purchase = NativeCalls.calls.get(0).substring("onPS(".length(), NativeCalls.calls.get(0).length() - ", coins)".length());
        JSONObject sent = new JSONObject(purchase);
        assertEquals("token-coins", sent.getString("purchaseToken"));
        // The shadow's purchaseTime of 1798200000500 arrives divided by 1000.
        assertEquals(1798200000.5, sent.getDouble("purchaseTime"), 0);
        // owned was empty when the flow ran, so the order id ends in 0.
        assertEquals("GPA.0000-0", sent.getString("orderId"));
        // The sent JSON carries the original JSON and its signature, which still verify against
        // the game key.
        assertTrue(PurchaseVerifier.verify(sent.getString("originalJson"), sent.getString("signature"), gameKey.getPublic()));
        // Restore reports exactly the JSON the purchase report sent.
        assertEquals("onPR(" + purchase + ", coins)", NativeCalls.calls.get(1));
        assertEquals("onRC(0)", NativeCalls.calls.get(2));
    }

    @Test
    @Config(shadows = ShadowPaidBillingClient.class)
    public void aForgedSignatureIsRefused() throws Exception {
        connectWithProducts();
        NativeCalls.calls.clear();
        // Purchases are now signed by an unrelated key.
        ShadowPaidBillingClient.signer = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        billing.purchase("coins");
        idle();
        billing.restorePurchases();
        idle();

        // The forged purchase is refused with 103. Restore then ends with 0 without reporting it,
        // although the shadow owns it.
        assertEquals(Arrays.asList("onPF(coins, 103)", "onRC(0)"), NativeCalls.calls);
        ShadowPaidBillingClient.signer = gameKey.getPrivate();
        billing.purchase("no_ads");
        idle();
        // owned keeps insertion order, so index 1 is no_ads, bought after the forged coins.
        Purchase bought = ShadowPaidBillingClient.owned.keySet().toArray(new Purchase[0])[1];
        assertTrue(PurchaseVerifier.verify(bought.getOriginalJson(), bought.getSignature(), gameKey.getPublic()));
        // Changing one product id in the JSON breaks the signature.
        assertFalse(PurchaseVerifier.verify(bought.getOriginalJson().replace("no_ads", "vip"), bought.getSignature(), gameKey.getPublic()));
    }
}
