package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's AppLovinMediationProvider (the ad SDK can't be had here): the
 * mediation provider name given to the SDK's initialisation configuration.
 */
public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
