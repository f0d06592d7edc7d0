/*
 * Drives the remove-ads subscription screen through Google Play Billing: once the view exists it
 * gets a billing client, either the one the host already holds or a new one it connects itself,
 * then asks for details of a single subscription product. A valid price fills and shows the
 * remove-ads button and stores the product details that the purchase flow later needs. Restoring
 * asks for existing subscriptions and passes the first token to the host for checking. Each
 * failure path shows a message, and its callback leaves the screen through AdsManager.goBack.
 */
package com.company.betswall.subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ui.base.BaseFragment;

import java.util.Collections;
import java.util.List;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import z1.DialogUtils;

public class SubscriptionFragment extends BaseFragment {
    public static final String TAG = SubscriptionFragment.class.getCanonicalName();

    public AppCompatButton removeAdsButton;
    public AppCompatButton restorePurchaseButton;

    public BillingClient billingClient;
    public ProductDetails productDetails;

    /**
     * Needs fragmentView to be inflated already, so it runs only after super.onCreateView. The
     * click handlers are method references on this fragment, so they read the billingClient and
     * productDetails fields as they stand at click time.
     */
    private void bindButtons() {
        removeAdsButton = fragmentView.findViewById(R.id.remove_ad_button);
        restorePurchaseButton = fragmentView.findViewById(R.id.restore_purchase_button);

        removeAdsButton.setClickable(false);
        restorePurchaseButton.setClickable(false);

        restorePurchaseButton.setOnClickListener(this::restorePurchases);
        removeAdsButton.setOnClickListener(this::onRemoveAdsClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.subscription_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        // Returning true tells the caller the up press was handled here and needs no default
        // navigation.
        AdsManager.getActivity();
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        BetsWallHomeActivity activity = (BetsWallHomeActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.remove_ads));
    }

    public final void onPurchaseUnavailable() {
        AdsManager.goBack(1, this);
    }

    public final void onProductUnavailable() {
        AdsManager.goBack(1, this);
    }

    /**
     * Safe to chain through index 0 of the offers and pricing phases only because
     * onProductDetailsResult has already checked each of those steps. Storing details here is what
     * gives launchPurchaseFlow its product, so a purchase can start only after a price has been
     * shown.
     */
    public final void showProductPrice(ProductDetails details) {
        String price = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        removeAdsButton.setText(getString(R.string.remove_ads_button_title, price));
        removeAdsButton.setVisibility(View.VISIBLE);
        this.productDetails = details;
        removeAdsButton.setClickable(true);
        restorePurchaseButton.setClickable(true);
    }

    /**
     * A non-OK response or an empty list does nothing at all: the screen stays as it is with no
     * message. Only the first product is looked at, which matches the single product asked for in
     * queryProductDetails.
     */
    public final void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
            ProductDetails details = list.get(0);
            // Any missing offer, missing or empty first pricing phase, or blank formatted price
            // counts as unpurchasable. In that case a message is shown and, through
            // onProductUnavailable, the screen is left.
            if (details.getSubscriptionOfferDetails() == null
                    || details.getSubscriptionOfferDetails().isEmpty()
                    || details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()
                    || details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0) == null
                    || TextUtils.isEmpty(details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice())) {
                DialogUtils.showMessage(getContext(), getString(R.string.cant_be_purchased), this::onProductUnavailable);
                return;
            }

            // The result is posted to the UI thread because showProductPrice changes button views.
            requireActivity().runOnUiThread(() -> showProductPrice(details));
        }
    }

    public final void onConnectionUnavailable() {
        AdsManager.goBack(1, this);
    }

    /**
     * Only the first purchase's token is checked; a non-OK result or no purchases leaves the
     * screen unchanged.
     */
    public final void onPurchasesRestored(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
            Purchase purchase = list.get(0);
            getHostActivity().checkAdSubscription(purchase.getPurchaseToken());
        }
    }

    public final void restorePurchases(View view) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(), this::onPurchasesRestored);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.REMOVE_ADS);
        bindButtons();
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedState) {
        super.onViewCreated(v, savedState);

        // When the host already holds a client it is reused without a new connection, and
        // queryProductDetails decides from isReady whether it can be used.
        if (getHostActivity().getBillingClient() != null) {
            this.billingClient = getHostActivity().getBillingClient();
            queryProductDetails();
            return;
        }

        // The host is both the context and the purchase-updates listener, so results of the
        // purchase flow go to it and not to this fragment.
        this.billingClient = BillingClient.newBuilder(getHostActivity())
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(getHostActivity())
                .build();

        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Products are queried only after a successful setup; any other setup result, or a
                // later disconnect, only logs and leaves the buttons without a price.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("SubscriptionFragment", "Setup Finished... State: " + billingClient.getConnectionState());
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("Subscription", "Billing Service Disconnected");
                Log.i("Subscription", "Service Disconnected... State: " + billingClient.getConnectionState());
            }
        });
    }

    public final void onRemoveAdsClicked(View view) {
        launchPurchaseFlow();
    }

    public final void launchPurchaseFlow() {
        // Reads productDetails as stored by showProductPrice. Besides an empty offer list, a null
        // first offer or a blank offer token also shows the message and leaves the screen.
        if (productDetails.getSubscriptionOfferDetails() == null
                || productDetails.getSubscriptionOfferDetails().isEmpty()
                || productDetails.getSubscriptionOfferDetails().get(0) == null
                || TextUtils.isEmpty(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())) {
            DialogUtils.showMessage(getContext(), getString(R.string.cant_be_purchased), this::onPurchaseUnavailable);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailParamsList)
                .build();

        billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
    }

    public final void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("betswall_remove_ads_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // A client that is not connected shows the message and leaves the screen, through
        // onConnectionUnavailable, rather than waiting for a connection.
        if (billingClient.isReady()) {
            billingClient.queryProductDetailsAsync(params, this::onProductDetailsResult);
        } else {
            DialogUtils.showMessage(getContext(), getString(R.string.cant_be_purchased), this::onConnectionUnavailable);
        }
    }

    /**
     * The host that holds the app's billing client and receives its purchase updates: the
     * Application.
     */
    public BetsWallApplication getHostActivity() {
        return getBetsWallApplication();
    }
}
