package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (the ad SDK can't be had here): a loaded ad, as the listeners
 * and revenue callbacks receive it. The stand-ins never load one.
 */
public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    MaxAdFormat getFormat();
}
