package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (the Play Store can't be had here;
 * the stand-in answers unpaid): told how a purchase flow ended, with the purchases it made (null
 * when it made none).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
