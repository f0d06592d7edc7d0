/*
 * Sets up app-wide state at start and runs in-app billing for an ad-removal subscription and for
 * coin packs. onCreate fills the static stores, request queue, analytics and display metrics, and
 * builds a BillingClient only when the subscription store asks for a check. Once that client
 * connects, BillingStateListener calls queryActivePurchases, whose result either sends a token to
 * the server or sets the expiry to now. New purchases reach onPurchasesUpdated: subscriptions go
 * to checkAdSubscription, and coin packs go to addBwCoinForUser, whose success path stores the
 * balance, consumes the purchase and posts an EventBus Bundle.
 */
package com.company.betswall;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.company.betswall.beans.response.CheckAdSubscriptionResponse;
import com.company.betswall.beans.response.UpdateAddUserBwCoinResponse;
import com.company.betswall.buybwcoin.BuyBwCoinFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.network.ApiEndpoint;
import app.network.VolleyClient;

import org.greenrobot.eventbus.EventBus;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import storage.UserCoinStore;
import storage.AdConsent;

import body.SubscriptionTokenBody;
import body.CoinAddBody;

import app.ads.SdkInitializer;
import app.ads.ConfigManager;
import app.ads.NotificationList;

/**
 * One instance serves as both the CameraX config provider and the purchase listener that the
 * BillingClient built in onCreate reports to.
 */
public class BetsWallApplication extends Application implements CameraXConfig.Provider, PurchasesUpdatedListener {

    public static ArrayList<models.Match> pendingList = new ArrayList<>();
    public static HashMap cachedMap = new HashMap();
    public static Context appContext;
    public static boolean initialized;
    /**
     * Holds the subscription expiry and last check time; it is created in onCreate before the
     * billing branch reads it, and the subscription callbacks write to it.
     */
    public static AdConsent subscriptionStore;
    /**
     * Supplies the user id sent with every server request here and stores the coin balance the
     * server returns.
     */
    public static UserCoinStore coinStore;
    /**
     * Set from the default locale in onCreate and replaced by onConfigurationChanged when the
     * system locale changes.
     */
    public static String languageCode;
    public static NotificationList appState;
    public static boolean paused;
    /**
     * Filled once in onCreate from the default display; nothing in this class refreshes it
     * afterwards.
     */
    public static DisplayMetrics displayMetrics;
    public static FirebaseAnalytics analytics;

    /**
     * Static accessor used by BillingStateListener; returns null when onCreate skipped building a
     * client and none was set.
     */
    public static BillingClient getBillingClientOf(BetsWallApplication betsWallApplication) {
        return betsWallApplication.getBillingClient();
    }

    public static void logEvent(String tag, String message) {

    }

    public static void logWarning(String tag, String message) {

    }

    /**
     * Error callback for the coin credit request made in addBwCoinForUser.
     */
    public static void onCoinRequestError(VolleyError error) {

    }

    /**
     * Callback given to the AppLovin initialize call at the end of onCreate.
     */
    public static void onAdSdkInitialized(AppLovinSdkConfiguration config) {
    }

    /**
     * Runs from the consumeAsync callback; the bundle is posted whatever result the consume
     * reports, and subscribers tell it from subscription events by its one_time_purchase_success
     * key.
     */
    public static void postCoinPurchaseEvent(UpdateAddUserBwCoinResponse response, BillingResult result, String token) {
        Bundle data = new Bundle();
        data.putBoolean("one_time_purchase_success", true);
        data.putString("coin_amount_added", response.getCoinAmountAdded());
        EventBus.getDefault().post(data);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Installs secondary dex files before any further class loading; the call after super uses
        // the support-library MultiDex class on the application itself.
        MultiDex.install(base);
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(BetsWallApplication.this);
    }

    /**
     * Shared success handler for checkAdSubscription requests; the expiry is written only when the
     * server reports success, so a failed check keeps the previous expiry.
     */
    public final Response.Listener subscriptionListener = new Response.Listener<CheckAdSubscriptionResponse>() {
        @Override
        public void onResponse(CheckAdSubscriptionResponse response) {
            onSubscriptionChecked(response);
        }

        public void onSubscriptionChecked(CheckAdSubscriptionResponse response) {
            if (response.getSuccess()) {
                subscriptionStore.setSubscriptionExpiry(response.getExpiryTimeMillis());
            }
        }
    };


    public BillingClient billingClient;
    public VolleyClient requestQueueProvider;


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // API 24 and later expose a locale list, whose first entry is used; older versions only
        // have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageCode = configuration.getLocales().get(0).getLanguage();
        } else {
            languageCode = configuration.locale.getLanguage();
        }
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/company/betswall/BetsWallApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        SdkInitializer.init(this);

        languageCode = Locale.getDefault().getLanguage();

        // The stores must exist before the billing branch below, because shouldCheckSubscription
        // and the billing callbacks read them.
        coinStore = new UserCoinStore(this);
        subscriptionStore = new AdConsent(this);
        appState = new NotificationList();

        // appContext has to be set before the BillingClient builder below, which reads it.
        appContext = getApplicationContext();
        requestQueueProvider = new VolleyClient(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(this);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ConfigManager configManager = ConfigManager.INSTANCE;
        // Reapplies the language saved in ConfigManager at every start.
        configManager.applyLanguage(configManager.getLanguage());
        // Billing is only connected when the subscription state needs to be checked
        if (subscriptionStore.shouldCheckSubscription()) {
            // Pending purchases are enabled for one-time products, and this instance is the
            // listener, so new purchases arrive in onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(BetsWallApplication.appContext)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener(BetsWallApplication.this)
                    .build();


            // The connection is asynchronous; queryActivePurchases must wait for
            // BillingStateListener's setup callback rather than run here.
            billingClient.startConnection(new BillingStateListener(this));
        }


        // The MAX mediation provider is set before initialization, and onAdSdkInitialized receives
        // the resulting configuration.
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(
                        "YOUR_APPLOVIN_SDK_KEY", this)
                        .setMediationProvider(AppLovinMediationProvider.MAX)
                        .build();


        AppLovinSdk.getInstance(this)
                .initialize(configuration,
                        BetsWallApplication::onAdSdkInitialized);
    }

    /**
     * Sends the purchase token with the stored user id to the subscription check endpoint; success
     * goes to subscriptionListener, while errors are only logged and leave the stored expiry
     * unchanged.
     */
    public void checkAdSubscription(String subscriptionToken) {
        SubscriptionTokenBody body = new SubscriptionTokenBody(subscriptionToken, coinStore.getUserId());
        Request<CheckAdSubscriptionResponse> request = new ApiRequest<CheckAdSubscriptionResponse>(
                ApiEndpoint.CHECK_AD_SUBSCRIPTION,
                body,
                CheckAdSubscriptionResponse.class,
                subscriptionListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Billing","Error on check");
                    }
                }
        );
        // Tagging lets Volley cancel all requests from this class together by tag.
        request.setTag("Application");
        requestQueueProvider.getQueue().add(request);
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {

        // Starts from the Camera2 default config and lets CameraX log only errors.
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                .setMinimumLoggingLevel(Log.ERROR)
                .build();
    }

    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult,
            @Nullable List<Purchase> purchases) {

        // Only an OK result with a non-null list is processed; USER_CANCELED does nothing, and
        // every other code posts a failed subscription event, even when the flow was a coin
        // purchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {

                // The subscription is found anywhere in the product list, while coin packs are
                // matched by the first product only; the success event is posted before the server
                // check answers.
                if (purchase.getProducts().contains("betswall_remove_ads_subscription")) {
                    checkAdSubscription(purchase.getPurchaseToken());
                    Bundle eventData = new Bundle();
                    eventData.putBoolean("subscription_success", true);
                    EventBus.getDefault().post(eventData);
                } else if (BuyBwCoinFragment.PRODUCT_IDS.contains(purchase.getProducts().get(0))) {
                    // Each coin product id maps to a fixed amount string the server receives with
                    // the token; for example second_group_bw_coin sends 3500000. An id in
                    // PRODUCT_IDS with no case here is ignored and never consumed.
                    switch (purchase.getProducts().get(0)) {
                        case "first_group_bw_coin":
                            addBwCoinForUser(
                                    "1200000",
                                    "first_group_bw_coin",
                                    purchase.getPurchaseToken());
                            break;
                        case "second_group_bw_coin":
                            addBwCoinForUser(
                                    "3500000",
                                    "second_group_bw_coin",
                                    purchase.getPurchaseToken());
                            break;
                        case "third_group_bw_coin":
                            addBwCoinForUser("10500000", "third_group_bw_coin", purchase.getPurchaseToken());

                            break;
                        case "fourth_group_bw_coin":
                            addBwCoinForUser("35000000", "fourth_group_bw_coin", purchase.getPurchaseToken());

                            break;
                        case "fifth_group_bw_coin":
                            addBwCoinForUser("125000000", "fifth_group_bw_coin", purchase.getPurchaseToken());
                            break;
                        default:

                            break;
                    }

                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            // Shows that the user cancelled the payment dialog.
        } else {

            // Handle other error codes

            Bundle eventData = new Bundle();
            eventData.putBoolean("subscription_success", false);
            EventBus.getDefault().post(eventData);
        }

    }

    /**
     * Handles the SUBS query result. On OK the check time is stored; a non-empty list sends only
     * the first purchase's token to the server, and an empty list sets the expiry to the current
     * time. A non-OK result stores nothing.
     */
    public final void onQueryPurchasesResult(BillingResult billingResult, List<Purchase> queryPurchasesResult) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Process the list of purchases in `queryPurchasesResult`
            subscriptionStore.setLastCheckTime(System.currentTimeMillis());
            if (!queryPurchasesResult.isEmpty()) {
                checkAdSubscription(queryPurchasesResult.get(0).getPurchaseToken());
            } else {
                subscriptionStore.setSubscriptionExpiry(System.currentTimeMillis());
            }
        }
    }


    /**
     * Success handler for the coin credit request. A null or unsuccessful response returns early
     * and leaves the purchase unconsumed; otherwise the server's balance is stored first, then the
     * purchase is consumed and the event is posted from the consume callback.
     */
    public final void handleCoinPurchase(String purchaseToken, UpdateAddUserBwCoinResponse response) {
        if (response == null || !response.getSuccess()) return;
        coinStore.setCoinAmount(response.getCoinAmount());
        billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (result, token) -> postCoinPurchaseEvent(response, result, token));
    }

    /**
     * The purchase is consumed only after the server confirms the credit in handleCoinPurchase, so
     * a failed request leaves it open.
     */
    public void addBwCoinForUser(String coinAmountPurchased, String coinSetName, String purchaseToken) {
        CoinAddBody body = new CoinAddBody(
                coinStore.getUserId(),
                coinAmountPurchased,
                coinSetName,
                purchaseToken);

        Request<UpdateAddUserBwCoinResponse> request = new ApiRequest<>(
                ApiEndpoint.BW_UPDATE_ADD_BW_COIN_FOR_USER,
                body,
                UpdateAddUserBwCoinResponse.class,
                response -> handleCoinPurchase(purchaseToken, response),
                error -> onCoinRequestError(error)
        );
        request.setTag("Application");
        requestQueueProvider.getQueue().add(request);
    }

    /**
     * Queries subscriptions only and needs a built, connected billingClient, which is why
     * BillingStateListener calls it after setup succeeds.
     */
    public void queryActivePurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();


        billingClient.queryPurchasesAsync(
                params,
                (billingResult, list) -> BetsWallApplication.this.onQueryPurchasesResult(billingResult, list)
        );
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public VolleyClient getRequestQueueProvider() {
        return requestQueueProvider;
    }
}
