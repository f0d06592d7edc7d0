package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkConfiguration (the ad SDK can't be had here): what the
 * SDK hands to its initialisation listener. The app reads nothing from it.
 */
public class AppLovinSdkConfiguration {
}
