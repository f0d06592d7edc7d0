/*
 * Decides what fills an ad container on a screen: either a partner image that opens a link, or one
 * of three shared AppLovin MAX views (adaptive banner, banner or MREC). showAd is the entry point.
 * It checks the placement lists, the static-ad flag, the stored click flag and the stored
 * expiration, then either shows the partner image and records its expiry or falls back to
 * createAdView. State is kept in two SharedPreferences files and in static fields, so each MAX
 * view is built once and moved between containers. insertAds splices ad containers into list data,
 * and the log methods send impression revenue to analytics.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.company.betswall.BetsWallApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import storage.AdConsent;
import com.company.betswall.R;

public abstract class AdManager {
    /**
     * The three MAX views are built lazily by createAdView and then reused; each later call
     * detaches the view from its current parent before adding it to the new container.
     */
    public static MaxAdView adaptiveBannerAd;
    public static MaxAdView mrecAd;
    public static MaxAdView bannerAd;

   /**
    * Set to the placement when showAd displays the partner image, and to "" when showAd falls back
    * to a MAX ad.
    */
   public static String currentPlacement;
   public static int adFrequency = 5;

    /**
     * Returns the value stored by setLastAdShown, or 0 if nothing was ever stored; the unit is
     * whatever the caller passed in.
     */
    public static long getLastAdShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE);
        return prefs.getLong("xKey_SP_AV", 0L);
    }

    // A placement may be shown until its stored expiration time has passed.
    public static boolean canShowAd(Context context, long currentTime, String placement) {
         // A stored 0 means no expiration was ever set, so the ad can show; otherwise the times
         // compare in the seconds showAd passes, e.g. expiry 1,000 with now 999 gives true, and
         // now 1,000 gives false.
         long adExpiration = getAdExpiration(context, placement);
        return adExpiration == 0L || adExpiration > currentTime;
    }

    public static long getAdExpiration(Context context, String placement) {
         // The key is the placement followed by a fixed suffix, so each placement has its own
         // entry.
         String key = placement + "xKey_Ad_Expiration";
         SharedPreferences prefs = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }

    public static void setAdExpiration(Context context, long time, String placement) {
        // Write-once: the time is stored only while no expiration exists, so later calls keep the
        // first window instead of extending it.
        long exp = getAdExpiration(context, placement);
        if ( exp == 0L) {
            String key = placement + "xKey_Ad_Expiration";
            SharedPreferences.Editor editor = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).edit();
            editor.putLong(key, time);
            editor.apply();
        }
    }

    public static void setLastAdShown(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).edit();
        editor.putLong("xKey_SP_AV", time);
        // commit writes synchronously, unlike the apply calls elsewhere in this class, which write
        // in the background.
        editor.commit();
    }

    public static void showAd(ViewGroup adContainer, Context context, String placement, int adType) {
         // True only when a partner view exists for this type, the placement is in the eligible
         // fragment list and the global static-ad flag is set; placement must be non-null because
         // isAdEligibleFragment switches on it.
         boolean adEligibleFragment = canShowStaticAd(adType, placement, context);

        if (adEligibleFragment) {
             View partnerAdView = getPartnerAdView(context, adType);
             String name = getPartnerClickTag(adType);
            long currentTimeSeconds = System.currentTimeMillis() / 1000L;

            // Falls back when there is no partner view, the image was already clicked, or its
            // window has passed; placements in the excluded activity list get no ad at all.
            if (partnerAdView == null || isStaticAdClicked(context, name) || !canShowAd(context, currentTimeSeconds, name)) {
                currentPlacement = "";
                if (isAdAllowedActivity(placement)) {
                    createAdView(adContainer, context, adType);
                }
            } else {
                currentPlacement = placement;
                // The window is customerAdsPeriodInDays days in seconds; for example, 3 gives
                // 3 × 86,400 = 259,200.
                setAdExpiration(context, currentTimeSeconds + (long) BetsWallUtils.customerAdsPeriodInDays * 24 * 60 * 60, name);
                // The container is emptied first so the partner image is its only child.
                adContainer.removeAllViews();
                adContainer.removeAllViewsInLayout();
                adContainer.addView(partnerAdView);
            }
        } else if (isAdAllowedActivity(placement)) {
            createAdView(adContainer, context, adType);
        }
    }

    /**
     * A click stores a clicked flag and opens url with ACTION_VIEW. Every type stores the flag
     * under name + "_1", the tag showAd checks. Only names containing the partner click prefix are
     * also logged to analytics.
     */
    public static ImageView createClickableImage(Context context, int imageResource, String url, int adType, String name) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResource);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adType == 1) {
                    setStaticAdClicked(context, true, name + "_" + 1);
                    if (name.contains("betwayClicked")) {
                        BetsWallApplication.getAnalytics().logEvent(name, new Bundle());
                    }
                    } else if (adType == 2) {
                    setStaticAdClicked(context, true, name + "_" + 1);
                    if (name.contains("betwayClicked")) {
                        BetsWallApplication.getAnalytics().logEvent(name, new Bundle());
                    }
                } else if (adType == 4) {
                    // Type 4 stores the clicked flag but logs no analytics event.
                    setStaticAdClicked(context, true, name + "_" + 1);
                }
                    // The link opens for every type, including types that match none of the
                    // branches above and so store no flag.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);

            }
        });

        return imageView;
    }

    public static void createAdView(ViewGroup adContainer, Context context, int adType) {
        View adView = null;
        // Premium status is read once per call; it decides both whether a new view loads and
        // whether the container is hidden at the end.
        boolean premiumUser = isPremiumUser(context);

        if (adType == 4) {
            if (adaptiveBannerAd == null) {
                // Built with the application context so the shared view is not tied to one
                // Activity; later calls skip this block and reuse it.
                adaptiveBannerAd = new MaxAdView("YOUR_ADAPTIVE_BANNER_AD_UNIT_ID", context.getApplicationContext());
                adaptiveBannerAd.setRevenueListener(ad -> logAdaptiveImpression(ad));
                adaptiveBannerAd.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd ad)
                    {
                        // Each load stops auto-refresh, so the adaptive banner keeps its loaded ad
                        // until the next createAdView call starts refresh again.
                        getAdaptiveBannerAd().stopAutoRefresh();

                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {

                    }
                    @Override
                    public void onAdHidden(final MaxAd ad) {

                    }
                    @Override
                    public void onAdClicked(final MaxAd ad) {

                    }
                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error)
                    {

                    }
                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                    }
                    @Override
                    public void onAdExpanded(final MaxAd ad) {  }

                    @Override
                    public void onAdCollapsed(final MaxAd ad) {  }
                });

                // The cast requires context to be an Activity when this view is first built; the
                // adaptive height in dp is converted to pixels, and the width fills the parent.
                int heightPx = AppLovinSdkUtils.dpToPx( context, MaxAdFormat.BANNER.getAdaptiveSize( ( (Activity)context ) ).getHeight() );
                adaptiveBannerAd.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

                adaptiveBannerAd.setExtraParameter( "adaptive_banner", "true" );
                adaptiveBannerAd.setBackgroundColor(Color.TRANSPARENT);

                if(!premiumUser) {
                    // Loading is requested only here, when the view is first built for a
                    // non-premium user.
                    adaptiveBannerAd.loadAd();
                }
            }

            // Unlike types 1 and 2, visibility and auto-refresh are set on every call, even for a
            // premium user, whose container is then hidden.
            adaptiveBannerAd.setVisibility(View.VISIBLE);
            adaptiveBannerAd.startAutoRefresh();
            adView = adaptiveBannerAd;

        } else if (adType == 1) {
             if (bannerAd == null) {
                 bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", context.getApplicationContext());
                 bannerAd.setRevenueListener(ad -> logBannerImpression(ad));
                 bannerAd.setListener(new MaxAdViewAdListener() {
                     @Override
                     public void onAdLoaded(final MaxAd ad)
                     {

                     }

                     @Override
                     public void onAdDisplayed(final MaxAd ad) {

                     }
                     @Override
                     public void onAdHidden(final MaxAd ad) {

                     }
                     @Override
                     public void onAdClicked(final MaxAd ad) {

                     }
                     @Override
                     public void onAdLoadFailed(final String adUnitId, final MaxError error)
                     {

                     }
                     @Override
                     public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                     }
                     @Override
                     public void onAdExpanded(final MaxAd ad) {  }

                     @Override
                     public void onAdCollapsed(final MaxAd ad) {  }
                 });

                 // Same Activity cast and adaptive sizing as type 4, but with a white background.
                 int heightPx = AppLovinSdkUtils.dpToPx( context, MaxAdFormat.BANNER.getAdaptiveSize( ( (Activity)context ) ).getHeight() );
                 bannerAd.setLayoutParams(new FrameLayout.LayoutParams(
                         FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

                 bannerAd.setExtraParameter( "adaptive_banner", "true" );
                 bannerAd.setBackgroundColor(Color.WHITE);


                 if(!premiumUser) {
                     // For the banner and MREC, the load, visibility and auto-refresh are all set
                     // once, at creation.
                     bannerAd.loadAd();
                     bannerAd.setVisibility(View.VISIBLE);
                     bannerAd.startAutoRefresh();
                 }
             }
            adView = bannerAd;
        } else if (adType == 2) {
            if (mrecAd == null) {
                mrecAd = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, context.getApplicationContext());
                mrecAd.setRevenueListener(ad -> logMrecImpression(ad));
                mrecAd.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd ad)
                    {

                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {

                    }
                    @Override
                    public void onAdHidden(final MaxAd ad) {

                    }
                    @Override
                    public void onAdClicked(final MaxAd ad) {

                    }
                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error)
                    {

                    }
                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                    }
                    @Override
                    public void onAdExpanded(final MaxAd ad) {  }

                    @Override
                    public void onAdCollapsed(final MaxAd ad) {  }
                });

                // The MREC has a fixed 300×250 dp size, converted to pixels and centered
                // horizontally.
                int widthPx = AppLovinSdkUtils.dpToPx( context, 300 );
                int heightPx = AppLovinSdkUtils.dpToPx( context, 250 );
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(widthPx, heightPx);
                layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
                mrecAd.setLayoutParams( layoutParam );
                mrecAd.setBackgroundColor(Color.WHITE);

                if(!premiumUser) {
                    mrecAd.loadAd();
                    mrecAd.setVisibility(View.VISIBLE);
                    mrecAd.startAutoRefresh();
                }

            }
            adView = mrecAd;
        }

        if (premiumUser) {
            // A premium user's container is hidden and nothing is added to it.
            adContainer.setVisibility(View.GONE);
        } else if (adView != null) {

            // A view can have only one parent, and the shared MAX view may still sit in a previous
            // container; without this removal addView would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

    }

    /**
     * Returns a new list with ad containers inflated from layout_ad_large placed before the items
     * at chosen indices; the input list is only read, and empty input gives an empty result.
     */
    public static List insertAds(View view, List combinedList, boolean query, int adType,String fragmentId) {
        int itemCount = combinedList.size();
        List combinedResults = new ArrayList();
        int firstPosition;
        int secondPosition;

        if (adType == 1) {
            // For types 1 and 3, ads go before indices 3 and 13; with 10 items only index 3 is
            // reached, giving 11 entries.
            firstPosition = 3;
            secondPosition = 13;
        } else if (adType == 2) {
            // nextInt(4) yields 0–3, so the single ad goes before index 5, 6, 7 or 8; the -1
            // second position never matches an index.
            firstPosition = new Random().nextInt(4) + 5;
             secondPosition = -1;
        } else if (adType == 3) {
              firstPosition = 3;
              secondPosition = 13;
        } else if (adType == 4) {
              firstPosition = 3;
              secondPosition = 13;
        } else {
            firstPosition = new Random().nextInt(8) + 1;
             secondPosition = new Random().nextInt(8) + 11;
        }
        for (int index = 0; index < itemCount; ++index) {
            if (adType == 1 || adType == 2 || adType == 3) {
                if (index == firstPosition || index == secondPosition) {
                    ViewGroup adContainer = (ViewGroup) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_ad_large, null, false);
                    // Types 1 and 2 add the container empty; only type 3 fills it through showAd
                    // as an MREC (type 2).
                    if (adType == 3) {
                        showAd(adContainer, adContainer.getContext(),fragmentId, 2);
                    }
                    combinedResults.add(adContainer);
                }
            } else {
                // Every other type, including 4, puts an ad before indices 3, 7, 11 and so on; 10
                // items give ads before 3 and 7, for 12 entries.
                if (index % 4 == 3) {
                    ViewGroup adContainer = (ViewGroup) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_ad_large, null, false);
                    showAd(adContainer, adContainer.getContext(), fragmentId, 2);
                    combinedResults.add(adContainer);
                }
            }

            // Each original item is added after any ad at its index, so the items keep their
            // order.
            combinedResults.add(combinedList.get(index));
        }

           return combinedResults;
    }

    public static boolean isPremiumUser(Context context) {
        // A user counts as premium when AdConsent reports premium or the application's paused flag
        // is set.
        return (new AdConsent(context).isPremium() || BetsWallApplication.paused);
    }

    public static void setStaticAdAvailable(Context context, boolean isAvailable) {
        // A single global flag, read by canShowStaticAd; it defaults to false, so partner images
        // stay off until it is set to true.
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("xKey_Static_Ad_Available", isAvailable);
        editor.apply();
    }

    public static void setStaticAdClicked(Context context, boolean isClicked,String placement) {
        // The key is the given name plus a suffix; showAd looks it up with the click tag, e.g. tag
        // "T_1" gives key "T_1xKey_Static_Ad_Clicked".
        placement = placement + "xKey_Static_Ad_Clicked";
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(placement, isClicked);
        editor.apply();
    }

    public static boolean isStaticAdClicked(Context context,  String placement) {
        placement = placement + "xKey_Static_Ad_Clicked";
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE);
        return prefs.getBoolean(placement, false);
    }

    public static boolean isStaticAdAvailable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SHARED_PREFENCES_ADV_TAG", Context.MODE_PRIVATE);
        return prefs.getBoolean("xKey_Static_Ad_Available", false);
    }

    public static boolean canShowStaticAd(int adType, String placement, Context context) {
        // A partner view is built here only to test it for null.
        View staticAdView = getPartnerAdView(context, adType);
        return staticAdView != null && isAdEligibleFragment(placement) && isStaticAdAvailable(context);
    }

    public static boolean isGoldenCouponsExpired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE);
        long expirationTimestamp = prefs.getLong("xKey_Golden_Coupons_Expiration", 0L);
        // Expired once the current time in seconds passes the stored time; with nothing stored,
        // the default 0 makes it count as expired.
        long currentTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return currentTimestamp > expirationTimestamp;
    }

    public static void setGoldenCouponsExpiration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the current time plus 600 seconds, a ten-minute window, and overwrites any
        // earlier value.
        long expirationTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 600;
        editor.putLong("xKey_Golden_Coupons_Expiration", expirationTimestamp);
        editor.apply();
    }

    public static boolean isAdEligibleFragment(String placement) {
        // Switching on a null String throws NullPointerException, so placement must be non-null;
        // names must match exactly, including case and spaces.
        switch (placement) {
            case "Banko Fragment":
            case "RiskCouponsFragment":
            case "BankoCouponsFragment":
            case "GoldenDoubleCouponsFragment":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAdAllowedActivity(String placement) {
        // These screens get no MAX ad; any other name, including "", allows one.
        switch (placement) {
            case "Splash Screen Activity":
            case "Login Activity":
            case "Ranking Table Activity":
            case "Search Result Activity":
            case "Country Selection Activity":
            case "Team Selection Activity":
            case "Crop Image Activity":
            case "Update Password Activity":
                return false;
            default:
                return true;
        }
    }

    public static String getPartnerClickTag(int adType) {
        String clickTag = "";
        // Returns "" when the country id is null, for any type other than 2, and for countries not
        // listed; otherwise the tag equals the name the image click stores (the partner tag plus
        // "_1").
        String countryId = BetsWallApplication.coinStore.getCountryId();

        if (countryId != null) {
            if (adType == 1) {
                return clickTag;
            }
            if (adType == 2) {
                switch (BetsWallApplication.coinStore.getCountryId()) {
                    case "342":
                        clickTag = "betwayClicked_Malawi_1";
                        break;
                    case "407":
                        clickTag = "betwayClicked_SouthAfrica_1";
                        break;
                    case "421":
                        clickTag = "betwayClicked_Tanzania_1";
                        break;
                    case "300":
                        clickTag = "betwayClicked_Ghana_1";
                        break;
                    case "368":
                        clickTag = "betwayClicked_Nigeria_1";
                        break;
                    case "447":
                        clickTag = "betwayClicked_Zambia_1";
                        break;
                    case "358":
                        clickTag = "betwayClicked_Mozambique_1";
                        break;
                }
            }
        }
        return clickTag;
    }

    public static View getPartnerAdView(Context context, int adType) {
        ImageView imageView = null;
        String countryId = BetsWallApplication.coinStore.getCountryId();

        if (countryId == null) {
            return null;
        } else if (!"429".equals(BetsWallApplication.coinStore.getCountryId()) && !Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            if (adType == 1) {
                return null;
            }
            if (adType == 2) {
                String partnerTag;
                switch (BetsWallApplication.coinStore.getCountryId()) {
                    case "342":
                        // The tag is passed without "_1"; createClickableImage appends it, so the
                        // stored key matches the one getPartnerClickTag returns.
                        partnerTag = "betwayClicked_Malawi";
                        imageView = createClickableImage(context, R.drawable.bw_mw_300_250, "https://www.sportsbook-mw.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "407":
                        partnerTag = "betwayClicked_SouthAfrica";
                        imageView = createClickableImage(context, R.drawable.bw_sa_300_250, "https://www.sportsbook-za.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "421":
                        partnerTag = "betwayClicked_Tanzania";
                        imageView = createClickableImage(context, R.drawable.bw_tz_300_250, "https://www.sportsbook-tz.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "300":
                        partnerTag = "betwayClicked_Ghana";
                        imageView = createClickableImage(context, R.drawable.bw_gh_300_250, "https://www.sportsbook-gh.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "368":
                        partnerTag = "betwayClicked_Nigeria";
                        imageView = createClickableImage(context, R.drawable.bw_ng_300_250, "https://www.sportsbook-ng.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "447":
                        partnerTag = "betwayClicked_Zambia";
                        imageView = createClickableImage(context, R.drawable.bw_zm_300_250, "https://www.sportsbook-zm.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;
                    case "358":
                        partnerTag = "betwayClicked_Mozambique";
                        imageView = createClickableImage(context, R.drawable.bw_mz_300_250, "https://www.sportsbook-mz.example/?register=1&btag=YOUR_AFFILIATE_TAG", adType, partnerTag);
                        break;

                }
            }
        }
        return imageView;
    }

    public static void logBannerImpression(MaxAd ad) {
        // Builds an ad_impression event with the network, format label, unit id and revenue in
        // USD; the three log methods are identical apart from which view's revenue listener calls
        // them.
        double revenue = ad.getRevenue(); // In USD
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        BetsWallApplication.getAnalytics().logEvent("ad_impression", params);
    }

    public static void logMrecImpression(MaxAd ad) {
        double revenue = ad.getRevenue(); // In USD
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        BetsWallApplication.getAnalytics().logEvent("ad_impression", params);
    }

    public static void logAdaptiveImpression(MaxAd ad) {
        double revenue = ad.getRevenue(); // In USD
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        BetsWallApplication.getAnalytics().logEvent("ad_impression", params);
    }

    public static MaxAdView getMrecAd() {
        return mrecAd;
    }
    public static MaxAdView getAdaptiveBannerAd() {
        return adaptiveBannerAd;
    }

    /**
     * Loads the banner of a screen into its container: the same as showAd.
     */
    public static void loadBanner(ViewGroup adContainer, Context context, String placement, int adType) {
        showAd(adContainer, context, placement, adType);
    }


}
