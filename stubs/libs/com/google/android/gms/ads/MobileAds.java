package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (the ad SDK can't be had here): the SDK's start-up
 * call, which has nothing to start because no ad is ever filled.
 */
public class MobileAds {

    public static void initialize(Context context) {
        // No ad network to reach: nothing to start.
    }
}
