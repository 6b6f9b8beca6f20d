/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): the stand-in store has
 * every product it is asked for, titled with its id. A one-time product costs $0.99. A
 * subscription costs $4.99 a month, as a base plan and as an "intro" offer that starts with a
 * free week.
 */
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase price;

        private OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        private PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            // Here the price is always formatted as US dollars, or as "Free" at zero, whatever the
            // user's locale; Play formats prices in the user's own currency.
            return priceAmountMicros == 0 ? "Free" : String.format(java.util.Locale.US, "$%.2f", priceAmountMicros / 1e6);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            // This is always USD here, whatever the user's store country.
            return "USD";
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        private PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        private SubscriptionOfferDetails(String offerId, String offerToken, PricingPhase... phases) {
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Arrays.asList(phases));
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        // Here the title is the product id, while Play gives the title set for the product.
        return productId;
    }

    public String getDescription() {
        // This is always empty here, unlike Play, which returns the product's description.
        return "";
    }

    public String getProductType() {
        return productType;
    }

    /** null for a subscription */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(new PricingPhase(990000, "")) : null;
    }

    /** null for a one-time product */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        PricingPhase monthly = new PricingPhase(4990000, "P1M");
        return Collections.unmodifiableList(Arrays.asList(
                new SubscriptionOfferDetails(null, productId + ":base", monthly),
                new SubscriptionOfferDetails("intro", productId + ":intro", new PricingPhase(0, "P1W"), monthly)));
    }
}
