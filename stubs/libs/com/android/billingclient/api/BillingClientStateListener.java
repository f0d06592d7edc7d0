package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingClientStateListener (the Play Store can't be had here;
 * the stand-in answers unpaid): told when the connection to the store is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
