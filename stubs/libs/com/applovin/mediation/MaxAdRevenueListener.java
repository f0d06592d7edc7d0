package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAdRevenueListener (the ad SDK can't be had here): called when a
 * shown ad earns revenue, which never happens here.
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
