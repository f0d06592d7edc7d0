package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PendingPurchasesParams (the Play Store can't be had here; the
 * stand-in answers unpaid, so no purchase is ever pending): which kinds of product may be bought
 * with a payment that completes later.
 */
public final class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
