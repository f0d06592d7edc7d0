/*
 * Carries the SDK key, context and mediation provider set on its builder; the stub's
 * AppLovinSdk.initialize ignores it, unlike AppLovin's SDK, which initialises with them.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkInitializationConfiguration (the ad SDK can't be had
 * here): the SDK key, context and mediation provider that AppLovinSdk.initialize is given.
 */
public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private final Context context;
    private final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(Builder builder) {
        this.sdkKey = builder.sdkKey;
        this.context = builder.context;
        this.mediationProvider = builder.mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey, context);
    }

    public static class Builder {
        private final String sdkKey;
        private final Context context;
        private String mediationProvider;

        private Builder(String sdkKey, Context context) {
            this.sdkKey = sdkKey;
            this.context = context;
        }

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
