package com.google.android.gms.ads.admanager;

/**
 * Stand-in for Google Ad Manager's AdManagerAdRequest (the ad SDK can't be had here): a request
 * for an ad, which is never filled.
 */
public class AdManagerAdRequest {

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
