/*
 * Static helpers for interstitial ads, bet lookup, logout and number formatting, built on the
 * application's shared stores. An ad request goes from showAd or showInterstitialIfAllowed, which
 * checks consent, to showAppLovinAd. That method enforces the minute gap, loads the shared
 * AppLovin ad and shows it once loaded; a failed load falls back to showAdManagerInterstitial. The
 * static ad references and retryCount are shared by every call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import prefs.NotifyPrefs;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import app.callbacks.OnReadyCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import storage.AdConsent;
import com.company.betswall.R;

import models.Match;

import z1.DialogUtils;

public abstract class BetsWallUtils {
    /**
     * Reused across calls; showAppLovinAd rebuilds it when its activity is gone or finishing.
     */
    public static MaxInterstitialAd appLovinAd;
    /**
     * Counts load and display failures together; only a successful display resets it.
     */
    public static int retryCount = 0;
    public static int maxLoadAttempts = 3;
    public static int adIntervalHours = 48;
    /**
     * Display failures reload the ad while retryCount is at most this.
     */
    public static int maxRetries = 3;
    public static int customerAdsPeriodInDays = 3;
    public static AdManagerInterstitialAd adManagerAd;

    public static AdManagerInterstitialAd getAdManagerAd() {
        return adManagerAd;
    }

    public static MaxInterstitialAd getAppLovinAd() {
        return appLovinAd;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setAdManagerAd(AdManagerInterstitialAd adManagerAd) {
        BetsWallUtils.adManagerAd = adManagerAd;
    }

    public static void setRetryCount(int retryCount) {
        BetsWallUtils.retryCount = retryCount;
    }

    public static void retryAdManagerInterstitial(Activity activity) {
        showAdManagerInterstitial(activity);
    }

    /**
     * Caps cached matches at ten, but a key that is already cached passes even at the cap. With
     * ten entries, a new key shows the limit message and returns false, while a stored key returns
     * true.
     */
    public static boolean checkMatchLimit(Context context, String matchKey) {
        final int MAX_MATCHES = 10;
        if (BetsWallApplication.cachedMap.size() >= MAX_MATCHES) {
            if (!BetsWallApplication.cachedMap.containsKey(matchKey)) {
                DialogUtils.showMessage(context, context.getString(R.string.max_match_lenght));
                return false;
            }
        }
        return true;
    }



    /**
     * Reads the text as hundredths, after turning every comma into a point, and formats it with
     * two decimals and grouping in the default locale. For example, "123456" becomes 1234.56,
     * shown as "1,234.56" where a comma groups. Empty or null gives "", and non-numeric text
     * throws NumberFormatException.
     */
    public static String formatAmount(String value) {
        if (TextUtils.isEmpty(value)) return "";
        DecimalFormat df = new DecimalFormat("#,##0.00");
        double amount = Double.parseDouble(value.replace(",", ".")) / 100.0;
        return df.format(amount);
    }


    /**
     * Lists the names of the pending bets in list order, null names included.
     */
    public static List<String> getBetNames() {
        List<String> names = new ArrayList<>();
        for (Match match : BetsWallApplication.pendingList) {
            names.add(match.getName());
        }
        return names;
    }

    /**
     * Returns the first pending bet whose name equals the given one exactly, or null when nothing
     * matches or when the name or list is null.
     */
    public static Match findBetByName(String name) {
        if (name == null || BetsWallApplication.pendingList == null) return null;
        for (Match b : BetsWallApplication.pendingList) {
            if (b.getName() != null && name.equals(b.getName()))
                return b;
        }
        return null;
    }

    /**
     * Clears the coin store, match cache, pending bets and notification preferences. It then opens
     * the landing screen with a fromLogout extra in a fresh task, clearing the old task so Back
     * cannot reach a signed-in screen.
     */
    public static void logout(Context context) {
        BetsWallApplication.coinStore.clear();

        BetsWallApplication.cachedMap.clear();
        BetsWallApplication.pendingList.clear();
        NotifyPrefs.setEnabled(context, false);
        NotifyPrefs.clear(context);
        Intent intent = new Intent(context, BetsWallLandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromLogout", true);
        context.startActivity(intent);
    }

    // Call this in your activity or when you want to preload an ad
    public static void initAppLovinAd(Activity activity,boolean initOnly) {
        // Builds the instance only once; later calls keep the existing ad. With initOnly set, the
        // ad is created and its revenue listener attached, but no load starts.
        if (appLovinAd == null) {

            appLovinAd = new MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", activity);
            appLovinAd.setRevenueListener(ad -> {
                logAppLovinRevenue(ad);
            });
            if (!initOnly)
                appLovinAd.loadAd();
        }
    }

    public static boolean isValidEmail(String email) {
        Pattern EMAIL_ADDRESS
                = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                Pattern.CASE_INSENSITIVE);
        return EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends network, format, unit id and USD revenue to analytics as an ad_impression event.
     */
    public static void logAppLovinRevenue(MaxAd ad) {
        double revenue = ad.getRevenue();
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");

        BetsWallApplication.getAnalytics().logEvent("ad_impression", params);
    }

    /**
     * Records the current time as the last ad shown only when frequency checks are on, so ads
     * shown without a check do not move the gap.
     */
    public static void saveAdShownTime(boolean checkAdFrequency,Context context) {
        if (checkAdFrequency) {
            Calendar now = Calendar.getInstance();
            AdManager.setLastAdShown(context, now.getTimeInMillis());
        }
    }




    /**
     * Logs the same event as logAppLovinRevenue; it is the revenue listener for ads rebuilt in
     * showAppLovinAd.
     */
    public static void logAppLovinImpression(MaxAd ad) {
        double revenue = ad.getRevenue(); // in USD
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");

        BetsWallApplication.getAnalytics().logEvent("ad_impression", params);
    }


    /**
     * Rounds half up to the given number of decimals through a power-of-ten factor. For example,
     * roundTo(3.14159, 2) uses factor 100, rounds 314.159 to 314 and returns 3.14. Negative
     * decimals throw IllegalArgumentException.
     */
    public static double roundTo(double value, int decimals) {
        if (decimals < 0) {
            throw new IllegalArgumentException();
        }
        double factor = (long) Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /**
     * Returns false without loading anything when ad consent turns ads off. Otherwise it returns
     * the result of showAppLovinAd, and the passed callback saves the shown time just before the
     * ad appears.
     */
    public static boolean showInterstitialIfAllowed(final Context context, boolean checkAdFrequency, boolean randomChance) {
        AdConsent adConsent=new AdConsent(context);
        if (adConsent.isAdsDisabled())
            return false;
        return showAppLovinAd(checkAdFrequency,context,()->saveAdShownTime(checkAdFrequency,context));
    }

    /**
     * The return value says whether a load was started, not whether an ad was shown. The context
     * is cast to Activity when the ad is rebuilt and on a load failure, so it must be an activity.
     */
    public static boolean showAppLovinAd(boolean checkAdFrequency, Context context,OnReadyCallback onReadyCallback) {
        boolean canShowAd = true; // no frequency check requested

        // The gap is measured in whole minutes since the stored time and compared with
        // AdManager.adFrequency. With the last ad 90 minutes ago and a frequency of 120, nothing
        // is loaded and false is returned.
        if (checkAdFrequency) {
            Calendar lastShownCalendar = Calendar.getInstance();
            Calendar previousCalendar = Calendar.getInstance();
            long lastAddShown = AdManager.getLastAdShown(context);
            previousCalendar.setTimeInMillis(lastAddShown);
            long diffInMillis = lastShownCalendar.getTimeInMillis() - previousCalendar.getTimeInMillis();
            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
            canShowAd = diffInMinutes >= AdManager.adFrequency;
        }

        if (canShowAd) {
            // Rebuilt when missing or when its activity is gone or finishing, which ties it to the
            // current context.
            if (appLovinAd == null || appLovinAd.getActivity() == null || appLovinAd.getActivity().isFinishing()) {
                appLovinAd = new MaxInterstitialAd("YOUR_APPLOVIN_AD_UNIT_ID", (Activity) context);
                appLovinAd.setRevenueListener(ad -> {
                    logAppLovinImpression(ad);
                });
            }

            MaxAdListener listener = new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // The ready callback runs before showAd, so the shown time is saved before
                    // display.
                    if (getAppLovinAd().isReady()) {
                        onReadyCallback.onReady();
                        getAppLovinAd().showAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    // A failed load counts as a failure and hands over to the Ad Manager
                    // interstitial instead of retrying AppLovin.
                    setRetryCount(getRetryCount()+1);
                    retryAdManagerInterstitial((Activity) context);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    // Ad displayed successfully
                    setRetryCount(0);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    // The count is shared with load failures. With maxRetries at 3, the first
                    // three failures reload and the fourth stops, unless a display in between
                    // reset the count.
                    setRetryCount(getRetryCount()+1);
                    // After a display failure, the ad is reloaded while retries remain, and
                    // onAdLoaded will then try to show it again.
                    if (getRetryCount() <= maxRetries)
                        getAppLovinAd().loadAd();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Interstitial ad hidden
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    // Ad clicked
                }
            };

            appLovinAd.setListener(listener);
            appLovinAd.loadAd();

            return true; // AppLovin ad load has been started
        } else {
            return false; // AppLovin ad can't be shown yet
        }
    }

    /**
     * Loads an Ad Manager interstitial and shows it as soon as it arrives; nothing happens for a
     * null or finishing activity.
     */
    public static void showAdManagerInterstitial(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String adUnitId = "YOUR_AD_MANAGER_AD_UNIT_ID";
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(activity, adUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                // The loaded ad is kept in adManagerAd; the shown callback drops it, and a failed
                // load also leaves it null.
                setAdManagerAd(ad); // store the loaded ad

                getAdManagerAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        setAdManagerAd(null); // release the reference once shown
                    }
                });

                getAdManagerAd().show(activity); // show the ad
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setAdManagerAd(null);
            }
        });
    }

    /**
     * The interstitial as the feed pages ask for it: the same as showInterstitialIfAllowed.
     */
    public static boolean showAd(Context context, boolean checkAdFrequency, boolean randomChance) {
        return showInterstitialIfAllowed(context, checkAdFrequency, randomChance);
    }

}
