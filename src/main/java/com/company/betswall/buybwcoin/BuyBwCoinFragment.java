/*
 * Lists the five BW coin in-app products from Google Play and starts a purchase when the user
 * picks one. onCreateView connects a RecyclerView to the products list. It then either reuses the
 * application's BillingClient or builds and connects a new one, and it stores a new client on the
 * application only after setup succeeds. Both paths end in queryProductDetails. Its asynchronous
 * reply is either posted to the UI thread, sorted and loaded into the list, or turned into an
 * error dialog that leads back out of the screen. Item clicks come back through purchaseListener
 * into launchPurchaseFlow, which needs billingClient to have been set by onCreateView.
 */
package com.company.betswall.buybwcoin;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import billing.ProductAdapter;
import app.billing.ProductDetailsListener;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import z1.DialogUtils;

import com.company.betswall.R;

public class BuyBwCoinFragment extends BaseFragment {

    public static final String TAG = BuyBwCoinFragment.class.getName();
    /**
     * Play product IDs queried as one batch, each as a separate INAPP entry; on API 24 and above
     * the display order comes from the sort in onProductsLoaded, not from the order here.
     */
    public static final ArrayList<String> PRODUCT_IDS = new ArrayList<>(Arrays.asList(
            "first_group_bw_coin", "second_group_bw_coin", "third_group_bw_coin", "fourth_group_bw_coin", "fifth_group_bw_coin"));


    /**
     * Final list handed to ProductAdapter at creation; onProductsLoaded clears and refills this
     * same instance and then calls notifyDataSetChanged.
     */
    private final List<ProductDetails> products = new ArrayList<>();
    /**
     * Set in onCreateView, either from the application or freshly built, and null before that, so
     * queries and purchases depend on onCreateView having run.
     */
    private BillingClient billingClient;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private TextView emptyText;

    public BuyBwCoinFragment() {
        // Built here because the field is final; a click on a product goes through this lambda to
        // launchPurchaseFlow with that product's details.
        purchaseListener = details -> launchPurchaseFlow(details);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_bw_coin;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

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
        AdsManager.getActivity();
        // Calls AdsManager.goBack with a count of 1 and this fragment, then returns true so the up
        // event counts as handled.
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
                getString(R.string.buy_bw_coin));

    }

    /**
     * Updates the list of product details and notifies the adapter.
     * <p>
     * If the SDK version is 24 or higher, the products are sorted by their numeric
     * name in descending order before being added.
     *
     * @param details The list of {@link ProductDetails} to be displayed.
     */
    private void onProductsLoaded(List<ProductDetails> details) {
        // Clearing first means a repeated query replaces the list instead of appending duplicates.
        products.clear();

        // List.sort and Comparator.comparing need API 24 (N), so older devices show the products
        // in the order Play returned them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorts the caller's list in place by the numeric value of each product name, largest
            // first: names 100, 500 and 50 end up as 500, 100, 50.
            details.sort(
                    Comparator.comparing(
                            (ProductDetails key) ->
                                    parseCoinAmount(key)
                    ).reversed()
            );
        }
        products.addAll(details);
        adapter.notifyDataSetChanged();

        // Show/hide empty placeholder
        emptyText.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The product name must be plain digits; any other name makes Integer.parseInt throw
     * NumberFormatException, which propagates out of the sort and out of onProductsLoaded.
     */
    private static Integer parseCoinAmount(@NonNull ProductDetails details) {
        return Integer.parseInt(details.getName());
    }

    /**
     * Callback for queryProductDetailsAsync: only an OK response code loads products, and every
     * other code shows the error dialog.
     */
    private void onProductDetailsResponse(@NonNull BillingResult result, @Nullable List<ProductDetails> details) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The billing callback thread is not assumed to be the main thread, so the list and
            // view updates are posted to the UI thread; requireActivity throws if the fragment is
            // detached when the reply arrives.
            requireActivity().runOnUiThread(() -> onProductsLoaded(details));
        } else {
            showPurchaseError();
        }
    }

    /**
     * Callback of the error dialog: leaves the screen through AdsManager.goBack with a count of 1.
     */
    private void reopenScreen() {
        AdsManager.goBack(1, this);
    }

    /**
     * Initiates the billing flow for the given product.
     *
     * @param details The {@link ProductDetails} of the product to purchase.
     */
    private void launchPurchaseFlow(@NonNull ProductDetails details) {
        // Builds a billing flow for exactly one product; the purchase outcome goes to the
        // PurchasesUpdatedListener the client was built with, not to this fragment.
        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();

        paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .build());

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .build();

        billingClient.launchBillingFlow(requireActivity(), flowParams);
    }

    /**
     * Queries Google Play for in-app product details corresponding to {@link #PRODUCT_IDS}.
     * <p>
     * Builds a {@link QueryProductDetailsParams} object containing all product IDs of type
     * {@link BillingClient.ProductType#INAPP} and asynchronously fetches their details
     * from Google Play. The result is handled in {@link #onProductDetailsResponse(BillingResult, List)}.
     * </p>
     */
    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (String productId : PRODUCT_IDS) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryParams, this::onProductDetailsResponse);
    }

    private void showPurchaseError() {
        // A detached fragment has no context, so in that case no error dialog is shown.
        if (getContext() != null) {
            DialogUtils.showMessage(getContext(), getString(R.string.cant_be_purchased),
                    this::reopenScreen
            );
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Every findViewById below reads fragmentView right after this call, so the call must stay
        // first.
        super.onCreateView(inflater, container, savedInstanceState);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.BUY_BW_COIN);

        recyclerView = fragmentView.findViewById(R.id.buy_bw_coin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        emptyText = fragmentView.findViewById(R.id.emptyContentText);

        adapter = new ProductAdapter(products, purchaseListener);
        recyclerView.setAdapter(adapter);

        // Connect to billing
        if (getBetsWallApplication().getBillingClient() != null) {
            billingClient = getBetsWallApplication().getBillingClient();
            queryProductDetails();
        } else {
            // Enables pending purchases for one-time products and registers the application object
            // as the purchase listener.
            billingClient = BillingClient.newBuilder(getBetsWallApplication())
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().
                            enableOneTimeProducts().build()
                    )
                    .setListener(getBetsWallApplication())
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Only an OK setup saves the client on the application for later visits and
                    // queries products; any other result leaves the list unfilled.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i("SubscriptionFragment", "Setup Finished... State: "
                                + billingClient.getConnectionState());
                        getBetsWallApplication().setBillingClient(billingClient);
                        queryProductDetails();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only logged; no reconnection or new query happens here.
                    Log.i("Subscription", "Billing Service Disconnected");
                    Log.i("Subscription", "Service Disconnected... State: "
                            + billingClient.getConnectionState());
                }
            });
        }
        return fragmentView;
    }

    /**
     * Assigned once in the constructor and passed to the adapter in onCreateView.
     */
    private final ProductDetailsListener purchaseListener;

    @Override
    public void onResume() {
        super.onResume();
    }
}
