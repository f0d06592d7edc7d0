package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remove-ads subscription: the expiry that the service confirmed and when billing was last
 * asked. Ads stay off only while the expiry lies in the future.
 */
public class AdConsent {

    private static final String PREFS = "ad_consent";
    /** Billing is asked again once a day. */
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    public AdConsent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setSubscriptionExpiry(long millis) {
        prefs.edit().putLong("expiry", millis).apply();
    }

    public void setLastCheckTime(long millis) {
        prefs.edit().putLong("lastCheck", millis).apply();
    }

    public boolean shouldCheckSubscription() {
        return System.currentTimeMillis() - prefs.getLong("lastCheck", 0) >= CHECK_INTERVAL;
    }

    public boolean isAdFree() {
        return prefs.getLong("expiry", 0) > System.currentTimeMillis();
    }

    public boolean isPremium() {
        return isAdFree();
    }

    public boolean isAdsDisabled() {
        return isAdFree();
    }

    public boolean isConsentGiven() {
        return isAdFree();
    }
}
