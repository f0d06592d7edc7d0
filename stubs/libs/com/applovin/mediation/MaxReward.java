package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxReward (the ad SDK can't be had here): the reward of a watched
 * rewarded ad. The app reads nothing from it.
 */
public interface MaxReward {
}
