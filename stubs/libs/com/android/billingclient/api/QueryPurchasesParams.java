package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's QueryPurchasesParams (the Play Store can't be had here; the
 * stand-in answers unpaid): the product type (BillingClient.ProductType) whose purchases are asked for.
 */
public final class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            QueryPurchasesParams params = new QueryPurchasesParams();
            params.productType = productType;
            return params;
        }
    }
}
