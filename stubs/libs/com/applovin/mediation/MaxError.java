package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError (the ad SDK can't be had here): why a load or a display
 * failed. The app only passes it on.
 */
public interface MaxError {
}
