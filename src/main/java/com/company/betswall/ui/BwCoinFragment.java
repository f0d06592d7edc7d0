/*
 * Lets the user earn coins by watching a rewarded video, using an AppLovin MAX rewarded ad first
 * and a Google rewarded interstitial as a fallback. onAttach creates the MAX ad, shows a loading
 * dialog and starts a load. A successful load dismisses the dialog. A failed load also dismisses
 * it and starts loading the interstitial. Tapping the video layout shows whichever ad is ready,
 * and both reward paths call requestAddCoinPackage("1"). The response stores the new coin total,
 * refreshes the activity's coin label and shows a success dialog. The rewardedAd and
 * rewardedInterstitialAd fields are shared between the ad callbacks and the tap handler.
 */
package com.company.betswall.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.ui.base.BaseFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import r1.AddCoinPackageRequest;

import app.ads.BetsWallUtils;

import z1.DialogUtils;

public class BwCoinFragment extends BaseFragment {
    /**
     * Drives the MAX rewarded ad's lifecycle. Failure and hide paths queue a new load so an ad can
     * be ready for the next tap, and onUserRewarded is where a MAX view grants coins.
     */
    public final MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Clears any loading dialog still shown before retrying the load.
            dismissLoadingDialog();
            rewardedAd.loadAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Queues the next load after the user closes the ad so the button can show a fresh
            // one.
            rewardedAd.loadAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            dismissLoadingDialog();
            // Fall back to a rewarded interstitial when the rewarded ad can't be loaded
            loadInterstitial();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Resets the retry counter once a load succeeds.
            retryCount = 0;
            // Ends the loading dialog opened in onAttach.
            dismissLoadingDialog();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // Uses the same package id as onRewardEarned, so both ad sources grant the same
            // package.
            requestAddCoinPackage("1");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }
    };
    public MaxRewardedAd rewardedAd;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public int retryCount;
    /**
     * Volley success callback for the coin package request; it forwards to onCoinsResponse.
     */
    public final Response.Listener<BaseResponse> responseListener = response -> {
        onCoinsResponse(response);
    };
    public static final String TAG = "BetsWall" + BwCoinFragment.class.getSimpleName();

    /**
     * Error listener for the coin request that closes this fragment's loading dialog before the
     * VolleyErrorHandler behaviour runs.
     */
    public class CoinRequestListener extends VolleyErrorHandler {
        public CoinRequestListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.handleError(error, statusCode, baseResponse);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismisses first so the loading dialog never outlives a failed request.
            dismissLoadingDialog();
            super.onErrorResponse(error);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_get_bw_coin_new;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Free Coin Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        AdsManager.getActivity();
        // Goes back one level through AdsManager; returning true marks the up action as handled.
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.freeBwCoind));
    }

    @Override
    public void showLoadingDialogIfActive() {
        // Creates and shows the dialog on the UI thread because it is a view operation.
        getActivity().runOnUiThread(() -> showLoadingDialog2());
    }

    public final void loadRewardedAdIfNeeded() {
        // Loads only when no ad is waiting, avoiding a redundant load.
        if (!rewardedAd.isReady()) {
            rewardedAd.loadAd();
        }
    }

    public final void onCoinsResponse(BaseResponse response) {
        final FragmentActivity activity = getActivity();
        // Volley responses can arrive after the fragment is detached, so nothing is touched when
        // there is no activity or the fragment is not added.
        if (activity != null && isAdded()) {
            dismissLoadingDialog();
            // A null or unsuccessful response only dismisses the dialog and leaves the coin count
            // unchanged.
            if (response != null && response.getSuccess()) {
                // The server amount replaces the stored value rather than being added: a response
                // of 150 sets the store to 150 whatever it held before.
                BetsWallApplication.coinStore.setCoins(response.getCoinAmount());
                // Only the home activity has a coin label to refresh.
                if (activity instanceof BetsWallHomeActivity) {
                    ((BetsWallHomeActivity) activity).updateCoinText();
                }
                // Formats the just-stored total into the success text; the callback passed to the
                // dialog reloads the rewarded ad if it is not ready.
                DialogUtils.showSuccess(activity, String.format(getString(R.string.adcolony_bw_coin_succes), new Object[]{BetsWallUtils.formatAmount(BetsWallApplication.coinStore.getCoins())}), () -> loadRewardedAdIfNeeded());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The ad and its listeners are set up here, before onCreateView wires the tap handler, so
        // a tap always finds rewardedAd assigned.
        rewardedAd = MaxRewardedAd.getInstance("YOUR_APPLOVIN_AD_UNIT_ID", getActivity());
        rewardedAd.setListener(this.rewardedAdListener);
        // Every paid-revenue event from MAX is logged to analytics through trackAdImpression.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                trackAdImpression(ad);
            }
        });
        // The dialog stays up until onAdLoaded or onAdLoadFailed dismisses it.
        showLoadingDialogIfActive();
        rewardedAd.loadAd();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(layoutInflater, container, bundle);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.REWARD_VIDEO_FRAGMENT);
        // fragmentView is assigned by super.onCreateView, so this lookup must follow that call.
        LinearLayout getBwCoinVideoLayout = (LinearLayout) this.fragmentView.findViewById(R.id.get_bw_coin_video_layout);
        getBwCoinVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo(v);
            }
        });
        return this.fragmentView;
    }

    /**
     * Chooses the MAX ad if ready, else a stored interstitial, else an error toast; any loading
     * dialog is dismissed first in every branch.
     */
    private void showRewardedVideo(View view) {
        dismissLoadingDialog();
        if (rewardedAd.isReady()) {
            rewardedAd.showAd();
        } else if (this.rewardedInterstitialAd != null) {
            // With no live activity the interstitial is not shown and stays stored for a later
            // tap.
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.rewardedInterstitialAd.show(getActivity(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem item) {
                        onRewardEarned(item);
                    }
                });
                // A shown ad cannot be shown again; the next one is set when its load completes.
                this.rewardedInterstitialAd = null;
            }
        } else {
            // Reached when MAX has no ready ad and no interstitial has loaded, for example after
            // both loads failed.
            Toast.makeText(getActivity(), R.string.an_error_occured_in_loading_video, Toast.LENGTH_LONG).show();
        }
    }

    public final void onRewardEarned(RewardItem item) {
        requestAddCoinPackage("1");
    }

    public final void showLoadingDialog2() {
        // Assigns the inherited loadingDialog so dismissLoadingDialog closes this instance; it
        // cannot be cancelled, so the user waits for the load result.
        this.loadingDialog = new Dialog(getActivity(), R.style.customDialogTheme);
        this.loadingDialog.setContentView(R.layout.loading_view);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    /**
     * Stores a loaded interstitial in the field that showRewardedVideo reads; a failed load stores
     * nothing, so a tap shows the error toast unless MAX is ready.
     */
    public void loadInterstitial() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            RewardedInterstitialAd.load(getActivity(), "YOUR_ADMOB_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                    // Replaces any interstitial stored earlier.
                    BwCoinFragment.this.rewardedInterstitialAd = rewardedInterstitialAd;
                    // Preload the next interstitial whenever the current one is shown, dismissed or fails
                    BwCoinFragment.this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadInterstitial();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            loadInterstitial();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Loading starts as soon as an ad shows, so a new one can arrive while
                            // the current one is on screen; showRewardedVideo nulls the field
                            // right after show(), before that load can complete.
                            loadInterstitial();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            });
        }
    }

    public final void requestAddCoinPackage(String packageId) {
        // Success goes to responseListener and errors to a new CoinRequestListener; the user id
        // comes from BaseFragment.
        addToRequestQueue(new ApiRequest(ApiEndpoint.BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER, new AddCoinPackageRequest(packageId, BaseFragment.getUserId2(), null), BaseResponse.class, this.responseListener, new CoinRequestListener(getActivity())));
    }

    /**
     * Static because it needs only the ad; it logs one ad_impression event for each paid-revenue
     * callback.
     */
    public static void trackAdImpression(MaxAd ad) {
        double revenue = ad.getRevenue();
        Bundle impressionParameters = new Bundle();
        impressionParameters.putString("ad_platform", "appLovin");
        impressionParameters.putString("ad_source", ad.getNetworkName());
        impressionParameters.putString("ad_format", ad.getFormat().getLabel());
        impressionParameters.putString("ad_unit_name", ad.getAdUnitId());
        impressionParameters.putDouble("value", revenue);
        // The currency label is fixed at USD for every impression.
        impressionParameters.putString("currency", "USD");
        BetsWallApplication.getAnalytics().logEvent("ad_impression", impressionParameters);
    }
}
