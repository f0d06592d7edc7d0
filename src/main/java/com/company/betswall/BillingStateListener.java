/*
 * Reacts to the billing connection started in BetsWallApplication.onCreate: a successful setup
 * triggers the active subscription query, while a disconnect is only logged and no reconnect is
 * attempted.
 */
package com.company.betswall;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingStateListener implements BillingClientStateListener {
    public final BetsWallApplication application;

    public BillingStateListener(BetsWallApplication application) {
        this.application = application;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i("Subscription", "Billing Service Disconnected");
        Log.i("Subscription", "Service Disconnected... " + "State: " + BetsWallApplication.getBillingClientOf(application).getConnectionState());
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Any other response code is ignored, so no purchases are queried for that connection.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("Subscription", "Setup Finished... State: " + BetsWallApplication.getBillingClientOf(application).getConnectionState());

            // Query active purchases after the billing service is ready
            application.queryActivePurchases();
        }
    }
}
