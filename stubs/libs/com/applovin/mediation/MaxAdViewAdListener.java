package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAdViewAdListener (the ad SDK can't be had here): the callbacks of
 * a banner or MREC view.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
