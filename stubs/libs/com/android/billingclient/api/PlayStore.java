package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Not part of Google Play Billing: the seam of the billing stand-in (the Play Store can't be had
 * here). It makes the store's two decisions for every BillingClient: how a purchase flow ends, and
 * what the user owns. The one store here is UNPAID: every purchase flow ends cancelled by the user
 * and nothing is owned. Only a test may set another, with its own implementation among the tests.
 */
public interface PlayStore {

    /** The store that answers unpaid. */
    PlayStore UNPAID = new PlayStore() {
        @Override
        public int purchaseFlowResult(ProductDetails productDetails) {
            return BillingClient.BillingResponseCode.USER_CANCELED;
        }

        @Override
        public List<Purchase> ownedPurchases(String productType) {
            return Collections.emptyList();
        }
    };

    /**
     * The BillingResponseCode that a purchase flow for this product ends with. On OK the flow
     * delivers the owned purchases of the product's type that contain the product.
     */
    int purchaseFlowResult(ProductDetails productDetails);

    /** The purchases that the user owns of a BillingClient.ProductType. */
    List<Purchase> ownedPurchases(String productType);

    /** Makes every BillingClient answer from this store; null sets UNPAID back. */
    static void set(PlayStore playStore) {
        BillingClient.playStore = playStore != null ? playStore : UNPAID;
    }
}
