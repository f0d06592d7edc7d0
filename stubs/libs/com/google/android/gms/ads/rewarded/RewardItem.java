package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem (the ad SDK can't be had here): the reward of a
 * watched ad. The app reads nothing from it.
 */
public interface RewardItem {
}
