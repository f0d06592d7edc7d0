package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for AppLovin MAX's MaxAdFormat (the ad SDK can't be had here): the banner and MREC
 * formats, with their sizes in dp.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The size of this format for the activity's screen: as wide as the screen, the format's
     * height.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidthDp = Math.round(activity.getResources().getDisplayMetrics().widthPixels / density);
        return new AppLovinSdkUtils.Size(Math.max(width, screenWidthDp), height);
    }
}
