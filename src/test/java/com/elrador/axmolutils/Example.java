package com.elrador.axmolutils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.elrador.cpp.AppActivity;
import com.elrador.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.HashMap;

/** In-app purchases, from the package of BillingManager, which only the game's own code may call. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        NativeCalls.echo = true;
        Robolectric.buildActivity(AppActivity.class).setup();
        BillingManager billing = BillingManager.getInstance();

        System.out.println("== in-app purchases on the Play Billing stand-in (unpaid): connect, query, purchase, restore");
        billing.setPendingPurchasesEnabled(true);
        // Results are posted to the main looper, so each step is idled before the next one.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ready: " + billing.isReady());
        // A fresh random key; nothing bought here is signed with it.
        billing.setPublicKey(Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        HashMap<String, Integer> products = new HashMap<>();
        products.put("coins", 0);
        products.put("vip", 2);
        billing.queryProducts(products);
        shadowOf(Looper.getMainLooper()).idle();
        billing.purchase("coins");
        shadowOf(Looper.getMainLooper()).idle();
        billing.restorePurchases();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
