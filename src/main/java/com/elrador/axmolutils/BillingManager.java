/*
 * Wraps the Google Play Billing client in one shared object. It loads product details, launches
 * purchases and restores owned purchases. Outcomes are reported through static calls on IM, using
 * the library's response codes plus codes 100 to 104 of its own. setPendingPurchasesEnabled must
 * run first, since its connect builds the client; queryProducts then fills the type and details
 * maps that purchase, restorePurchases and the purchase listener read. When one-time and
 * subscription products are mixed, two asynchronous queries share a list and an AtomicInteger, and
 * only the second reply reports the combined result.
 */
package com.elrador.axmolutils;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import com.elrador.cpp.AppActivity;

import java.io.IOException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one client at a time, which connect replaces. The flags setupDone and connected, together
 * with billingClient.isReady, decide whether a public request may start.
 */
class BillingManager {
    /**
     * Null until the first connect. Each later connect assigns a freshly built client here, so
     * callbacks that call billingClient use whichever client is current at that moment.
     */
    private BillingClient billingClient = null;
    /**
     * Set by the first finished setup and never cleared, so IM.onI is called at most once even
     * though connect runs again after disconnections.
     */
    private boolean setupDone = false;
    /**
     * Mirrors the latest setup result and is cleared when the service disconnects; while it is
     * false, public requests answer with code 100.
     */
    private boolean connected = false;
    /**
     * Only decides whether purchases for products without loaded details are held back; the client
     * enables pending one-time purchases regardless of this flag.
     */
    private boolean pendingPurchasesEnabled;

    /**
     * Null until setPublicKey decodes a key, and reset to null when decoding throws IOException.
     * While it is null, purchase and restorePurchases refuse to run and report 101.
     */
    private PublicKey publicKey = null;
    /**
     * Filled by every successful details query and never emptied; purchase can only start flows
     * for ids found here.
     */
    private Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Caller-supplied type codes. 2 is queried as a subscription and every other value as a
     * one-time product; processPurchase consumes type 0 and acknowledges types 1 and 2.
     */
    private Map<String, Integer> productTypeById = new HashMap<>();

    /**
     * Set on the UI thread just before a billing flow is launched and cleared after the purchase
     * listener answers, so cancel and failure reports can name the product.
     */
    private String pendingProductId = null;
    /**
     * Keyed by product id and also used as its own lock. It keeps one purchase per id, the one
     * with the latest purchase time, until that product's details arrive.
     */
    private HashMap<String, Purchase> heldPurchasesById = new HashMap<>();

    private static BillingManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private BillingManager(){}

    /**
     * Fills n random bytes and encodes them as a single Base64 line; for n = 128 that is 43 groups
     * of 4 characters, 172 in all.
     */
    private String randomBase64(int n){
        byte[] array = new byte[n];
        new Random().nextBytes(array);

        return Base64.encodeToString(array, Base64.NO_WRAP);
    }

    /**
     * Builds n lowercase letters. nextFloat lies in [0, 1), so times 26 it truncates to 0..25, and
     * adding 97 keeps every character within the letter range.
     */
    private String randomLetters(int n){
        int leftLimit = 97; // letter 'a'
        int rightLimit = 122; // letter 'z'
        int targetStringLength = n;
        Random random = new Random();
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            int randomLimitedInt = leftLimit + (int)
                    (random.nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        return buffer.toString();
    }

    /**
     * Starts one asynchronous details query and hands its reply, with the shared list and code, to
     * onProductDetailsResult. For a lone query both the list and the code are null.
     */
    private void queryProductDetails(List<QueryProductDetailsParams.Product> productList, List<ProductDetails> crossQueryProductDetailsList, AtomicInteger crossQueryResultCode) {
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                        onProductDetailsResult(billingResult, queryProductDetailsResult, crossQueryProductDetailsList, crossQueryResultCode);
                    }
                }
        );
    }

    /**
     * Starts one asynchronous owned-purchases query for the given product type. The reply goes to
     * onPurchasesResult with the shared list and code, which are null when only one type is
     * queried.
     */
    private synchronized void queryPurchases(String productType, List<Purchase> crossQueryPurchaseList, AtomicInteger crossQueryResultCode){
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        onPurchasesResult(billingResult, list, crossQueryPurchaseList, crossQueryResultCode);
                    }
                }
        );
    }

    /**
     * Example: for offers [entry without id, offer A with only paid phases, offer B with a
     * 0-micros phase] it returns B; without B it returns A; with only the first entry it returns
     * that. Returns null when the product has no subscription offers, which serializeProducts
     * skips and purchase reports as 102.
     */
    private ProductDetails.SubscriptionOfferDetails pickOffer(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();

        if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
            // try to return the first introductory offer
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                if (subscriptionOfferDetails.getOfferId() == null) {
                    continue;
                }

                List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();

                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                    // A 0-micros phase is the same test serializeProducts uses to write the
                    // introductory price.
                    if (pricingPhase.getPriceAmountMicros() == 0) {
                        return subscriptionOfferDetails;
                    }
                }
            }

            // otherwise return the first offer that has an offer id
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails: subscriptionOfferDetailsList) {
                if (subscriptionOfferDetails.getOfferId() != null) {
                    return subscriptionOfferDetails;
                }
            }

            // return the first base plan offer (if no regular offers)
            return subscriptionOfferDetailsList.get(0);
        }

        return null;
    }

    /**
     * Creates the object on the first call; every later call returns that same object.
     */
    public static BillingManager getInstance(){
        if (instance == null){
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * Handles one details reply; it is synchronized, so the two replies of a pair run one after
     * the other against the shared list and code. A lone query reports at once. In a pair, the
     * code holds 9999999 until the first reply stores its response code at the end of this method;
     * the second reply then reports. Example: the one-time reply arrives OK and stores 0, then the
     * subscription reply arrives OK, sees 0 and reports the merged list. Had the subscription
     * reply been 3, it would report 3 instead.
     */
    private synchronized void onProductDetailsResult(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult, List<ProductDetails> crossQueryProductDetailsList, AtomicInteger crossQueryResultCode){
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

            // Details are cached even from the first reply of a pair, so purchase can use them
            // before the pair reports.
            for (ProductDetails productDetails : productDetailsList) {
                productDetailsById.put(productDetails.getProductId(), productDetails);
            }

            if (crossQueryProductDetailsList != null) {
                crossQueryProductDetailsList.addAll(productDetailsList);

                // 0 is BillingResponseCode.OK, stored by a first reply that succeeded.
                if (crossQueryResultCode.intValue() == 0) {
                    IM.onPRS(serializeProducts(crossQueryProductDetailsList));
                } else if (crossQueryResultCode.intValue() != 9999999) {
                    IM.onPRF(crossQueryResultCode.intValue());
                }
            } else {
                IM.onPRS(serializeProducts(productDetailsList));
            }

            // Now that more details are cached, any held purchase with at least one product among
            // them is processed and dropped from the map. iterator.remove keeps the loop valid
            // while entries are removed.
            if (pendingPurchasesEnabled) {
                synchronized(heldPurchasesById) {
                    for (Iterator<String> iterator = heldPurchasesById.keySet().iterator(); iterator.hasNext(); ) {
                        Purchase purchase = heldPurchasesById.get(iterator.next());

                        for (String purchaseProductId : purchase.getProducts()) {
                            if (productDetailsById.containsKey(purchaseProductId)) {
                                processPurchase(purchase);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if (crossQueryProductDetailsList != null) {
                // Only the second reply of a pair reports a failure; a failing first reply just
                // stores its code below.
                if (crossQueryResultCode.intValue() != 9999999) {
                    IM.onPRF(billingResult.getResponseCode());
                }
            } else {
                IM.onPRF(billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    // A lone query whose service dropped or was unavailable reconnects at once.
                    connect();
                }
            }
        }
        // Runs for both outcomes. The first reply of a pair records its code. The second checks
        // both codes and reconnects if either saw a disconnected or unavailable service, so
        // reconnection waits for the pair to finish.
        if (crossQueryProductDetailsList != null) {
            if (crossQueryResultCode.intValue() == 9999999) {
                crossQueryResultCode.set(billingResult.getResponseCode());
            } else {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                        crossQueryResultCode.intValue() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        crossQueryResultCode.intValue() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    connect();
                }
            }
        }
    }

    /**
     * Handles a purchase from the purchase listener or the held map. Only ids with a stored type
     * and a PURCHASED state are handled, so pending purchases produce no report here. A verified
     * purchase is acknowledged (types 1 and 2, if not yet acknowledged) or consumed (type 0). It
     * is then reported through IM.onPS once per matching id, without waiting for that reply. A
     * failed verification reports 103.
     */
    private void processPurchase(Purchase purchase) {
        for (String purchaseProductId : purchase.getProducts()) {
            if (productTypeById.containsKey(purchaseProductId)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (PurchaseVerifier.verify(purchase.getOriginalJson(), purchase.getSignature(), publicKey)) {
                        if (productTypeById.get(purchaseProductId) == 1 ||
                                productTypeById.get(purchaseProductId) == 2) {
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                                    public void onAcknowledgePurchaseResponse(BillingResult br) {
                                        // The retry's own reply is ignored; a disconnected reply
                                        // only triggers connect.
                                        if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                            // retry once
                                            billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult br) {}
                                            });
                                        } else if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                            connect();
                                        }
                                    }
                                });
                            }
                        } else if (productTypeById.get(purchaseProductId) == 0) {
                            // Consuming a type 0 purchase lets the same product be bought again.
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                public void onConsumeResponse(BillingResult br, String pt) {
                                    if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                        // retry once
                                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult br, String pt) {}
                                        });
                                    } else if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                        connect();
                                    }
                                }
                            });
                        }
                        IM.onPS(serializePurchase(purchase), purchaseProductId);
                    } else {
                        IM.onPF(purchaseProductId, 103);
                    }
                }
            }
        }
    }

    /**
     * Handles one owned-purchases reply for restorePurchases. In a pair, purchases are replayed
     * only by the second reply, only when it succeeds and the first stored 0, and using the merged
     * list. A first reply just adds its purchases to the shared list. Each verified purchase with
     * a stored type is reported through IM.onPR once per matching id, whatever its purchase state.
     * Types 1 and 2 are acknowledged if needed; type 0 is not consumed here.
     */
    private synchronized void onPurchasesResult(@NonNull BillingResult billingResult, @NonNull List<Purchase> list, List<Purchase> crossQueryPurchaseList, AtomicInteger crossQueryResultCode){
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> pl = list;

            if (crossQueryPurchaseList != null) {
                crossQueryPurchaseList.addAll(list);

                if (crossQueryResultCode.intValue() == 0) {
                    pl = crossQueryPurchaseList;
                } else {
                    pl = null;
                }
            }
            if (pl != null) {
                for (Purchase purchase : pl) {
                    for (String purchaseProductId : purchase.getProducts()) {
                        if (productTypeById.containsKey(purchaseProductId)) {
                            if (PurchaseVerifier.verify(purchase.getOriginalJson(), purchase.getSignature(), publicKey)) {
                                if (productTypeById.get(purchaseProductId) == 1 ||
                                        productTypeById.get(purchaseProductId) == 2) {
                                    if (!purchase.isAcknowledged()){
                                        AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                        billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                                            @Override
                                            public void onAcknowledgePurchaseResponse(BillingResult br) {
                                                if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                                    // retry once
                                                    billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                                                        @Override
                                                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult br) {}
                                                    });
                                                } else if (br.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                                    connect();
                                                }
                                            }
                                        });
                                    }
                                }

                                IM.onPR(serializePurchase(purchase), purchaseProductId);
                            }
                        }
                    }
                }
            }
        }
        // The pair reports one final code through onRC: a failing second reply reports its own
        // code, otherwise the first reply's code. Example: one-time 0 then subscriptions 0 gives
        // 0. One-time 6 then subscriptions 0 gives 6, and no purchases are replayed.
        if (crossQueryPurchaseList != null) {
            if (crossQueryResultCode.intValue() == 9999999) {
                crossQueryResultCode.set(billingResult.getResponseCode());
            } else {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    IM.onRC(billingResult.getResponseCode());
                } else {
                    IM.onRC(crossQueryResultCode.intValue());
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                        crossQueryResultCode.intValue() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        crossQueryResultCode.intValue() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    connect();
                }
            }
        } else {
            // A lone query reports its own code and reconnects on a dropped or unavailable
            // service.
            IM.onRC(billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                    billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                connect();
            }
        }
    }

    /**
     * True only when the first setup has finished, the latest setup succeeded with no
     * disconnection since, and the current client reports itself ready.
     */
    private boolean isServiceReady(){
        return setupDone && connected && billingClient != null && billingClient.isReady();
    }

    /**
     * Maps the unit letter of a billing period to 1 for weeks, 2 for months and 3 for years; any
     * other letter, such as D for days, gives 0.
     */
    private int toPeriodUnit(char c){
        switch (c) {
            case 'W': return 1;
            case 'M': return 2;
            case 'Y': return 3;
        }

        return 0;
    }

    /**
     * Builds a JSON array with one object per product. One-time products take their price from the
     * one-time offer. Subscriptions use the offer pickOffer chooses and are left out when it
     * returns null. Any exception discards the whole array and returns an empty string; this
     * includes a null one-time offer or an unparsable period.
     */
    private String serializeProducts(List<ProductDetails> list) {
        String json = "";

        try {
            JSONArray array = new JSONArray();

            for (ProductDetails productDetails : list){
                JSONObject object = new JSONObject();
                object.put("id", productDetails.getProductId());
                object.put("title", productDetails.getTitle());
                object.put("description", productDetails.getDescription());

                if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)){
                    object.put("price", productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    object.put("priceAmountMicros", productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                    object.put("priceCurrencyCode", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else {
                    ProductDetails.SubscriptionOfferDetails offerDetails = pickOffer(productDetails);

                    if (offerDetails == null){
                        continue;
                    }

                    // True exactly when the chosen offer has an id, that is, when pickOffer did
                    // not fall back to an entry without one.
                    object.put("eligibleForIntroOffer", offerDetails.getOfferId() != null);

                    // Starts true and becomes false once a 0-micros phase is found, so it is false
                    // whenever introductory fields are written.
                    boolean didUseIntroductory = true;
                    List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();

                    // All paid phases write the same keys, so with several paid phases the last
                    // one's price and period are kept.
                    for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                        if (pricingPhase.getPriceAmountMicros() == 0) {
                            object.put("introductoryPrice", pricingPhase.getFormattedPrice());
                            object.put("introductoryPriceAmountMicros", pricingPhase.getPriceAmountMicros());
                            object.put("introductoryPriceCurrencyCode", pricingPhase.getPriceCurrencyCode());

                            String period = pricingPhase.getBillingPeriod();
                            // Billing periods are ISO 8601 strings. For P1M, index 2 is M (unit 2)
                            // and the count is read from the single character at index 1, giving
                            // 1.
                            object.put("introductoryPeriodUnit", toPeriodUnit(period.charAt(2)));
                            object.put("introductoryPeriodUnitNumber", Integer.parseInt(period.substring(1, 2)));
                            didUseIntroductory = false;
                        } else {
                            object.put("price", pricingPhase.getFormattedPrice());
                            object.put("priceAmountMicros", pricingPhase.getPriceAmountMicros());
                            object.put("priceCurrencyCode", pricingPhase.getPriceCurrencyCode());

                            String period = pricingPhase.getBillingPeriod();
                            object.put("periodUnit", toPeriodUnit(period.charAt(2)));
                            object.put("periodUnitNumber", Integer.parseInt(period.substring(1, 2)));
                        }
                    }

                    object.put("didUseIntroductory", didUseIntroductory);
                }

                array.put(object);
            }

            json = array.toString();
        } catch (Exception e){

        }

        return json;
    }

    /**
     * Packs the purchase into a JSON object. purchaseTime is converted from milliseconds to
     * seconds as a double, so 1500 ms becomes 1.5. orderId is omitted when null, and a
     * JSONException yields an empty string.
     */
    private String serializePurchase(Purchase purchase){
        try {
            JSONObject object = new JSONObject();

            object.put("originalJson", purchase.getOriginalJson());
            object.put("purchaseTime", purchase.getPurchaseTime() / 1000.0);
            object.put("signature", purchase.getSignature());
            object.put("purchaseToken", purchase.getPurchaseToken());
            object.put("quantity", purchase.getQuantity());

            if (purchase.getOrderId() != null){
                object.put("orderId", purchase.getOrderId());
            }

            return object.toString();
        } catch (JSONException exception){

        }

        return "";
    }

    /**
     * Splits this call's ids by type: 2 becomes a subscription query and anything else a one-time
     * query. With both kinds present, two queries are paired through a shared list and code. An
     * empty map starts nothing and reports nothing. When the service is not ready it reports 100
     * and the types are not stored.
     */
    public void queryProducts(HashMap<String, Integer> productTypeById){
        if (isServiceReady()) {
            // The types are stored before any query starts, so restorePurchases and the purchase
            // listener see them even if the queries fail.
            this.productTypeById.putAll(productTypeById);

            List<QueryProductDetailsParams.Product> productsListINAPP = new ArrayList<>();
            List<QueryProductDetailsParams.Product> productsListSUBS = new ArrayList<>();

            for (Map.Entry<String, Integer> entry : productTypeById.entrySet()) {
                if (entry.getValue() == 2) {
                    productsListSUBS.add(QueryProductDetailsParams.Product.newBuilder().setProductId(entry.getKey()).setProductType(BillingClient.ProductType.SUBS).build());
                } else {
                    productsListINAPP.add(QueryProductDetailsParams.Product.newBuilder().setProductId(entry.getKey()).setProductType(BillingClient.ProductType.INAPP).build());
                }
            }

            if (!productsListINAPP.isEmpty() && !productsListSUBS.isEmpty()) {
                List<ProductDetails> crossQueryProductDetailsList = new ArrayList<>();
                // 9999999 marks that neither of the two queries has finished yet
                AtomicInteger crossQueryResultCode = new AtomicInteger(9999999);

                queryProductDetails(productsListINAPP, crossQueryProductDetailsList, crossQueryResultCode);
                queryProductDetails(productsListSUBS, crossQueryProductDetailsList, crossQueryResultCode);
            } else if (!productsListINAPP.isEmpty()) {
                queryProductDetails(productsListINAPP, null, null);
            } else if (!productsListSUBS.isEmpty()) {
                queryProductDetails(productsListSUBS, null, null);
            }
        } else {
            IM.onPRF(100);
        }
    }

    /**
     * Checks readiness (100), a loaded key (101) and that the key rejects random data (104). It
     * then queries owned purchases for the product types stored by earlier queryProducts calls.
     * Both kinds present pair two queries as in queryProducts; an empty type map starts no query
     * and reports nothing.
     */
    public void restorePurchases(){
        if(isServiceReady()) {
            if (publicKey != null){
                // random data must never pass signature verification
                if (!PurchaseVerifier.verify(randomLetters(16), randomBase64(128), publicKey)){
                    boolean productTypeINAPPDetected = false;
                    boolean productTypeSUBSDetected = false;

                    for (Map.Entry<String, Integer> entry : productTypeById.entrySet()){
                        if (entry.getValue() == 2){
                            productTypeSUBSDetected = true;
                        } else {
                            productTypeINAPPDetected = true;
                        }
                    }

                    if (productTypeINAPPDetected && productTypeSUBSDetected){
                        List<Purchase> crossQueryPurchaseList = new ArrayList<>();
                        AtomicInteger crossQueryResultCode = new AtomicInteger(9999999);

                        queryPurchases(BillingClient.ProductType.INAPP, crossQueryPurchaseList, crossQueryResultCode);
                        queryPurchases(BillingClient.ProductType.SUBS, crossQueryPurchaseList, crossQueryResultCode);
                    } else if (productTypeINAPPDetected) {
                        queryPurchases(BillingClient.ProductType.INAPP, null, null);
                    } else if (productTypeSUBSDetected) {
                        queryPurchases(BillingClient.ProductType.SUBS, null, null);
                    }
                } else {
                    IM.onRC(104);
                }
            } else {
                IM.onRC(101);
            }
        } else {
            IM.onRC(100);
        }
    }

    /**
     * Decodes the key through PurchaseVerifier. On IOException the previous key is dropped too,
     * leaving purchase and restore blocked with 101.
     */
    public void setPublicKey(String publicKey) {
        try {
            this.publicKey = PurchaseVerifier.decodePublicKey(publicKey);
        } catch (IOException e) {
            this.publicKey = null;
        }
    }

    /**
     * Builds a new client and starts its connection. It is called through
     * setPendingPurchasesEnabled and again whenever a reply shows a dropped or unavailable
     * service. The listener it installs receives the results of billing flows and other purchase
     * updates.
     */
    public void connect(){
        this.billingClient = BillingClient.newBuilder(AppActivity.mainActivity)
                .setListener(new PurchasesUpdatedListener() {
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
                        // An OK reply with a null list falls through to the last branch and
                        // reports a failure with code 0.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (list != null)) {
                            synchronized(heldPurchasesById) {
                                for (Purchase purchase : list) {
                                    // A purchase counts as known when any of its products already
                                    // has cached details.
                                    boolean productKnown = false;
                                    for (String purchaseProductId : purchase.getProducts()) {
                                        if (productDetailsById.containsKey(purchaseProductId)) {
                                            productKnown = true;
                                            break;
                                        }
                                    }

                                    if (!productKnown && pendingPurchasesEnabled) {
                                        // hold the purchase until its product details are known
                                        for (String id : purchase.getProducts()) {
                                            if (heldPurchasesById.containsKey(id)) {
                                                if (heldPurchasesById.get(id).getPurchaseTime() < purchase.getPurchaseTime()){
                                                    heldPurchasesById.put(id, purchase);
                                                }
                                            } else {
                                                heldPurchasesById.put(id, purchase);
                                            }
                                        }
                                    } else {
                                        // Known purchases, and every purchase when holding is off,
                                        // go straight to processPurchase, which ignores ids
                                        // without a stored type.
                                        processPurchase(purchase);
                                    }
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            IM.onPC(pendingProductId);
                        } else {
                            IM.onPF(pendingProductId, billingResult.getResponseCode());
                        }

                        // Cleared after every reply, so a later update that purchase did not start
                        // reports with a null product id.
                        pendingProductId = null;
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult){
                // Updated by every setup attempt, including those from reconnects.
                connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

                // Only the first finished setup reports through IM.onI, whether or not it
                // succeeded; later reconnects update connected silently.
                if (!setupDone) {
                    setupDone = true;
                    IM.onI(connected);
                }
            }
        });
    }

    /**
     * Setting the flag and then connecting makes this the call that creates the client, so it must
     * come before any query or purchase.
     */
    public void setPendingPurchasesEnabled(boolean enabled) {
        pendingPurchasesEnabled = enabled;
        connect();
    }

    /**
     * The same test as isServiceReady, open to callers.
     */
    public boolean isReady(){
        return billingClient != null && setupDone && connected && billingClient.isReady();
    }

    /**
     * Runs the same readiness, key and random-data checks as restorePurchases (100, 101, 104), and
     * reports 102 when no details are cached for the id. The flow is launched on the UI thread,
     * and its outcome arrives later in the listener set up by connect. A failure to launch is
     * reported here instead and clears pendingProductId.
     */
    public void purchase(String productId){
        if(isServiceReady()) {
            if (publicKey != null){
                // random data must never pass signature verification
                if (!PurchaseVerifier.verify(randomLetters(16), randomBase64(128), publicKey)){
                    if (productDetailsById.containsKey(productId)) {
                        AppActivity.mainActivity.runOnUiThread(() -> {
                            pendingProductId = productId;

                            ProductDetails productDetails = productDetailsById.get(productId);

                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            builder.setProductDetails(productDetails);

                            // Subscriptions need an offer token; pickOffer picks the same offer
                            // that serializeProducts described from these details.
                            if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)){
                                ProductDetails.SubscriptionOfferDetails offerDetails = pickOffer(productDetails);

                                if (offerDetails == null){
                                    pendingProductId = null;
                                    IM.onPF(productId, 102);
                                    return;
                                }

                                builder.setOfferToken(offerDetails.getOfferToken());
                            }

                            productDetailsParamsList.add(builder.build());

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                            BillingResult result = billingClient.launchBillingFlow(AppActivity.mainActivity, billingFlowParams);
                            int errorCode = result.getResponseCode();

                            if(errorCode != BillingClient.BillingResponseCode.OK){
                                pendingProductId = null;
                                IM.onPF(productId, errorCode);

                                // A launch that failed on a dropped or unavailable service also
                                // reconnects, but the purchase is not started again.
                                if(errorCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                                        errorCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                    connect();
                                }
                            }
                        });
                    } else {
                        IM.onPF(productId, 102);
                    }
                } else {
                    IM.onPF(productId, 104);
                }
            } else {
                IM.onPF(productId, 101);
            }
        } else {
            IM.onPF(productId, 100);
        }
    }
}
