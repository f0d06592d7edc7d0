package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's BillingClient (the Play Store can't be had here). It answers
 * unpaid: the connection is set up, the store lists its products with their prices, but the user
 * owns nothing and every purchase flow ends cancelled. Those two answers come from
 * {@link PlayStore}, which only a test may change. Every answer arrives later on the main thread,
 * as the real client's do.
 */
public class BillingClient {
    /** The store's answers; {@link PlayStore#set} changes them. */
    static PlayStore playStore = PlayStore.UNPAID;

    /** The products that the store lists for this app: id, type, name, price. */
    private static final String[][] LISTING = {
            {"first_group_bw_coin", ProductType.INAPP, "1200000", "$0.99"},
            {"second_group_bw_coin", ProductType.INAPP, "3500000", "$2.99"},
            {"third_group_bw_coin", ProductType.INAPP, "10500000", "$7.99"},
            {"fourth_group_bw_coin", ProductType.INAPP, "35000000", "$24.99"},
            {"fifth_group_bw_coin", ProductType.INAPP, "125000000", "$79.99"},
            {"betswall_remove_ads_subscription", ProductType.SUBS, "Remove ads", "$1.99"},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    /** Answers the details of the asked products that the store lists with that type. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (String[] listed : LISTING) {
                if (listed[0].equals(product.productId) && listed[1].equals(product.productType)) {
                    details.add(new ProductDetails(listed[0], listed[1], listed[2], listed[3]));
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(playStore.ownedPurchases(params.productType));
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /**
     * Opens the purchase flow for the first product; how it ends reaches the PurchasesUpdatedListener.
     * The answer is OK when the flow opened (it ended bought or cancelled), otherwise the error.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails productDetails = params.productDetailsParamsList.get(0).productDetails;
        int responseCode = playStore.purchaseFlowResult(productDetails);
        List<Purchase> purchases = null;
        if (responseCode == BillingResponseCode.OK) {
            purchases = new ArrayList<>();
            for (Purchase purchase : playStore.ownedPurchases(productDetails.getProductType())) {
                if (purchase.getProducts().contains(productDetails.getProductId())) {
                    purchases.add(purchase);
                }
            }
        }
        List<Purchase> updated = purchases;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(responseCode), updated));
        boolean flowOpened = responseCode == BillingResponseCode.OK || responseCode == BillingResponseCode.USER_CANCELED;
        return result(flowOpened ? BillingResponseCode.OK : responseCode);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken()));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
    }
}
