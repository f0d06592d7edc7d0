package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (the ad SDK can't be had here): why an ad failed.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
