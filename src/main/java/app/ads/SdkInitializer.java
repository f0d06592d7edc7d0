package app.ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK that the banners, interstitials and rewarded ads load through. Runs first in
 * the Application's onCreate.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        MobileAds.initialize(application);
    }
}
