package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin MAX's AppLovinSdkUtils (the ad SDK can't be had here): dp to pixel
 * conversion and the size of an ad format.
 */
public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
