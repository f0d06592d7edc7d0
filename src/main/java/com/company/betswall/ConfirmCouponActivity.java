/*
 * Shows the bet slip the user is about to place, from a coupon passed in the intent or from the
 * selections cached in BetsWallApplication.cachedMap, with the user's name, avatar and flags, and
 * sends it to the ADDCOUPON endpoint. The share button's label doubles as the request state: a tap
 * does something only while it reads bet_now, and placeBet switches it to betting until
 * responseListener or CouponErrorListener switches it back. A successful placement clears the
 * cached selections and finishes with a result extra telling the caller which selections to clear.
 * The preference pair written by saveVoteTime and read by isVoteExpired picks which result extra
 * is sent.
 */
package com.company.betswall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseActivity;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import app.ads.AdManager;
import app.ads.BetsWallUtils;
import app.ads.CircleTransformation;
import app.ads.DialogHelper;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;
import app.network.MediaHost;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import com.company.betswall.R;

import adapters.CouponAdapter;
import adapters.SearchAdapter;
import adapters.SearchAdapter2;

import models.BetDetailsModel;
import models.Coupon;

import errors.ErrorCode;

import payloads.BetRequest;

import formatting.DateFormatter;

import z1.DialogUtils;

public class ConfirmCouponActivity extends BaseActivity implements View.OnClickListener, DialogHelper.ActionCallback {
    /**
     * Log tag built from a fixed prefix and this class's simple name; returned by getLogTag.
     */
    public final static String TAG = "BetsWall" + ConfirmCouponActivity.class.getSimpleName();
    public RecyclerView couponRecycler;
    public CouponAdapter adapter;
    public TextView shareButton;
    public ImageView userPic, countryImage, teamImage;
    public TextView userName;
    public NestedScrollView scrollView;
    public AdView adView;
    public EditText comment;
    /**
     * Kept as a field so initViews can configure it before it is attached to couponRecycler.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Set by initCoupon; read when a bet is built and when the coupon hash is computed.
     */
    public Coupon coupon;
    public LinearLayout rootLayout;

    /**
     * Stores the current time plus three months in milliseconds under the vote key. For example, a
     * call made at the start of January makes isVoteExpired return false until the start of April.
     */
    public static void saveVoteTime(Context context) {
        SharedPreferences prefs= context.getSharedPreferences("xKEY_SHARED_PREFENCES_VOTE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 3);
        editor.putLong("xKey_Vote_Key", cal.getTime().getTime());
        editor.apply();
    }

    private void initViews() {
        couponRecycler = findViewById(R.id.couponRV);
        scrollView = findViewById(R.id.nestedScroll);
        comment = findViewById(R.id.comment);

        // WrapperLinearLayout is used here as the LinearLayoutManager of the coupon list, with
        // auto-measure turned on so the list can size itself inside the NestedScrollView.
        layoutManager = new WrapperLinearLayout(this);
        layoutManager.supportsPredictiveItemAnimations();
        layoutManager.setAutoMeasureEnabled(true);
        couponRecycler.setLayoutManager(layoutManager);

        shareButton = findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(this);

        userPic = findViewById(R.id.userPicImg);
        userName = findViewById(R.id.userNameTV);
        countryImage = findViewById(R.id.countryImg);
        teamImage = findViewById(R.id.teamImg);

        rootLayout = findViewById(R.id.rootLL);
        // The root starts fully transparent; 200 ms after setup it fades to opaque over 100 ms, so
        // the screen appears only after layout has had time to settle.
        rootLayout.setAlpha(0F);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.animate().alpha(1).setDuration(100).setInterpolator(new AccelerateInterpolator());
            }
        },200);

    }

    /**
     * Puts the button back into its idle state and closes the loading dialog; onClick relies on
     * this exact label to accept the next tap.
     */
    private void showBetNowLabel() {
        shareButton.setText(getString(R.string.bet_now));
        shareButton.setTextColor(getResources().getColor(R.color.primaryGreenColor));
        dismissLoadingDialog();
    }

    /**
     * Marks a request as in flight: onClick ignores taps while the label differs from bet_now, and
     * the non-cancelable loading dialog blocks the rest of the screen.
     */
    private void showBettingLabel() {
        shareButton.setText(getString(R.string.betting));
        shareButton.setTextColor(getResources().getColor(R.color.textLightGrayColor));
        showLoadingDialog();
    }

    private void setupBannerAd() {
        LinearLayout bannerLy = findViewById(R.id.adViewRoot);
        // Called from onResume, so the banner is requested again each time the screen comes back
        // to the foreground.
        AdManager.showAd(bannerLy, this, getScreenName(), 1);
    }

    /**
     * A coupon in the intent takes precedence and gets no match-click callback, so its rows cannot
     * open match details. Otherwise the cached selections are indexed by position and wrapped in a
     * new Coupon whose rows open MatchDetailActivity. If neither source has data, adapter stays
     * null and onClick does nothing.
     */
    public final void initCoupon() {
        if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable("coupon") != null) {
            coupon = getIntent().getExtras().getParcelable("coupon");
            adapter = new CouponAdapter(this, coupon, null);
            couponRecycler.setAdapter(adapter);
        } else if (BetsWallApplication.cachedMap.size() > 0) {
            // Copies the map's values so reindexing works on a separate list from the map's view.
            ArrayList<BetDetailsModel> tempList = new ArrayList<>(BetsWallApplication.cachedMap.values());
            coupon = new Coupon();
            tempList = reindexSelections(tempList);
            coupon.setBets(tempList);
            adapter = new CouponAdapter(this, coupon, (matchId, liveOddsSelected) -> openMatchDetail(matchId, liveOddsSelected));
            couponRecycler.setAdapter(adapter);
        }
    }

    /**
     * Falls back to an empty name when none is stored, so a previous value is never left on
     * screen.
     */
    public final void loadUserInfo() {
        if (BetsWallApplication.coinStore.getUserName() != null) {
            userName.setText(BetsWallApplication.coinStore.getUserName());
        }
        else {
            userName.setText("");
        }

        try {

            // The avatar is fetched by user id, resized to 100 dp in pixels (a density of 2.0
            // gives 200 by 200) and cropped to a circle, with the default male image shown while
            // loading and on error.
            Picasso.get().load(MediaHost.of("https://media.couponhost.example") + "/images/profile/" + getUserId2() + ".png").error(R.drawable.user_male)
                    .resize((int)(100 * BetsWallApplication.displayMetrics.density), (int)(100*BetsWallApplication.displayMetrics.density))
                    .transform(new CircleTransformation())
                    .centerCrop().transform(new CircleTransformation()).placeholder(R.drawable.user_male).into(userPic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flags are loaded only for a non-empty country or team; the stored value is turned into a
        // drawable resource name and looked up in this package.
        if (BetsWallApplication.coinStore.getCountry() != null && !BetsWallApplication.coinStore.getCountry().equals("")) {
            try {
                Picasso.get().load(getResources().getIdentifier(SearchAdapter2.toResourceName(
                        BetsWallApplication.coinStore.getCountry()),
                        "drawable", getPackageName())).into(countryImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (BetsWallApplication.coinStore.getTeam() != null && !BetsWallApplication.coinStore.getTeam().equals("")) {
            try {
                Picasso.get().load(getActivity().getResources().getIdentifier(SearchAdapter.getImageResourceName(
                        BetsWallApplication.coinStore.getTeam(),getActivity()),
                        "drawable",getActivity().getPackageName())).into(teamImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a fresh dialog on each call and stores it in loadingDialog; it cannot be cancelled
     * by back or outside touches, so only dismissLoadingDialog closes it.
     */
    public void showLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.customDialogTheme);
        loadingDialog.setContentView(R.layout.loading_view);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    public static void dismissLoadingState(ConfirmCouponActivity activity) {
        activity.hideKeyboard();
    }

    /**
     * Expired when now is later than the stored time. A missing key reads as 0, so a vote time
     * that was never saved always counts as expired.
     */
    public static boolean isVoteExpired(Context context) {
        SharedPreferences pref = context.getSharedPreferences("xKEY_SHARED_PREFENCES_VOTE", Context.MODE_PRIVATE);
        long expiryTime = pref.getLong("xKey_Vote_Key", 0);
        Date today = new Date();
        if (today.getTime() > expiryTime) {
            return true;
        }
        return false;
    }

    public static void dismissLoadingStateOnError(ConfirmCouponActivity activity) {
        activity.hideKeyboard();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Every close of this screen, including those from the response dialogs and openMatchDetail,
     * plays the shrink-to-top-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    /**
     * Callback for the insufficient-balance dialog: posts a Bundle with arg_result set to
     * need_bw_coin on the default EventBus, then closes this screen.
     */
    @Override
    public void onAction() {
        Bundle args = new Bundle();
        args.putString("arg_result", "need_bw_coin");
        org.greenrobot.eventbus.EventBus.getDefault().post(args);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Without an adapter there is no stake or odds to read, so all clicks are ignored.
        if (adapter == null) return;
        if (v == shareButton) {
            if (shareButton.getText().toString().equals(getString(R.string.bet_now))) {
                hideKeyboard();
                // A null or zero stake shows the minimum-value toast and sends nothing.
                Integer stake = adapter.getStakeCents();
                if (stake == null || stake == 0) {
                    DialogUtils.showToast(this,
                            getString(R.string.couponValueMinCharError));
                    return;
                }
                // Sends the comment text, the adapter's total odds text and the stake as a string,
                // with an empty coupon id.
                placeBet(comment.getText().toString(), adapter.getTotalOddsText(), stake.toString(),
                               "");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadUserInfo and initCoupon use them.
        setContentView(R.layout.confirm_coupon_fragment);
        initViews();
        loadUserInfo();
        initCoupon();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        setupBannerAd();
    }

    public final void placeBet(String comment, String totalOddsText, String stakeText, String couponId) {
        // Signed-out users get the login dialog, and the button label and loading state are left
        // untouched.
        if (!BetsWallApplication.coinStore.isLoggedIn()) {
            DialogUtils.showLoginDialog(this);
            return;
        }
        // Sets the in-flight state before anything is sent, so a second tap cannot start a
        // duplicate placement.
        showBettingLabel();
        BetRequest request = new BetRequest();
        request.setUser(getUserId2());
        request.setCoupon(coupon);
        request.getParams().setCouponId(couponId);
        request.getParams().setComment(comment.trim());
        request.getParams().setOrigin("");
        request.getParams().setPlatform("");
        request.getParams().setUserName(getUserName());
        request.getParams().setSessionId("");
        request.getParams().setUserId(getUserId2());
        request.getParams().setDate(DateFormatter.getCouponDate());
        // Bet type 1 marks a placed bet; the share screen sends 0 for the same request type.
        request.getParams().setBetType("1");
        request.getParams().setFilter("");
        request.getParams().setTournament("");
        request.getParams().setMarket("");
        request.getParams().setOdds(totalOddsText);
        request.getParams().setBookmaker("");
        request.getParams().setSelections(coupon.getSelections());
        request.getParams().setStake(stakeText);
        request.getParams().setBonus("");
        request.getParams().setPromo("");
        request.getParams().setChannel("");
        request.getParams().setReference("");
        // The hash is derived from the same selections sent just above, independent of their
        // order.
        request.getParams().setCouponHash(computeCouponHash());
        ApiRequest<BaseResponse> req = new ApiRequest<>(ApiEndpoint.ADDCOUPON, request, BaseResponse.class, responseListener,
                new CouponErrorListener(this));
        // Any single live bet in the coupon is enough to take the delayed path.
        boolean isLive = false;
        if (coupon.getBets() != null) {
            for (int i=0; i< coupon.getBets().size(); i++) {
                if (coupon.getBets().get(i).isLive()) {
                    isLive = true;
                    break;
                }
            }
        }

        // Coupons with live bets are sent after a delay
        if (isLive) {
            // The delay in milliseconds is BetsWallUtils.maxLoadAttempts times 1000, so a value of
            // 3 waits three seconds before the request is queued.
            new Handler().postDelayed(()-> retryRequest(req), BetsWallUtils.maxLoadAttempts*1000L);
        }
        else addToRequestQueue(req);
    }

    /**
     * Whatever the outcome, the button is first re-enabled, returned to bet_now (which also closes
     * the loading dialog) and the keyboard is hidden. A null response stops there with no message.
     */
    public final Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {

        @Override
        public void onResponse(BaseResponse responseObj) {
            getShareButton(ConfirmCouponActivity.this).setEnabled(true);
            refreshBetNowLabel(ConfirmCouponActivity.this);
            dismissLoadingState(ConfirmCouponActivity.this);
            if (responseObj != null) {
                if (responseObj.getSuccess()) {
                    // On success the cached selections are cleared, so reopening this screen
                    // without an intent coupon shows no slip, and the coin balance is taken from
                    // the response.
                    BetsWallApplication.cachedMap.clear();
                    BetsWallApplication.coinStore.updateCoins(responseObj.getCoinAmount());
                    // With an expired vote time the result extra is clear_selected_odds_and_vote;
                    // otherwise an interstitial may be shown and the extra is clear_selected_odds.
                    // Both dialogs are skipped if the activity is already finishing.
                    if (isVoteExpired(ConfirmCouponActivity.this)) {
                        if (!getActivity().isFinishing()) {
                            DialogHelper.showTwoChoiceDialog(getActivity(), getString(R.string.successCouponPlayedMessage), new DialogHelper.ActionCallback() {
                                @Override
                                public void onAction() {
                                    Intent intent = new Intent();
                                    intent.putExtra("clear_selected_odds_and_vote", true);
                                    ConfirmCouponActivity.this.setResult(RESULT_OK, intent);
                                    ConfirmCouponActivity.this.finish();
                                }
                            }, null, getString(R.string.ok), null, getString(R.string.completed), R.drawable.check_icon);
                        }
                    }
                    else {
                        BetsWallUtils.showInterstitialIfAllowed(getActivity(), true, false);
                        if (!getActivity().isFinishing()) {
                            DialogHelper.showTwoChoiceDialog(getActivity(), getString(R.string.successCouponPlayedMessage), new DialogHelper.ActionCallback() {
                                @Override
                                public void onAction() {
                                    Intent intent = new Intent();
                                    intent.putExtra("clear_selected_odds", true);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }
                            }, null, getString(R.string.ok), null, getString(R.string.completed), R.drawable.check_icon);
                        }
                    }

                } else {
                    // A server detail message takes precedence, then the insufficient-balance and
                    // changed-bet error codes, then the error description; the generic share error
                    // appears only when neither detail nor error is present.
                    if (responseObj.getDetail() != null) {
                        DialogUtils.showMessage(getActivity(), responseObj.getDetail());
                    } else if (responseObj.getError() != null) {
                        if (!TextUtils.isEmpty(responseObj.getError().getCode()) && responseObj.getError().getCode().equals(ErrorCode.UN_SUFFICIENT_BALANCE.getCode())) {
                            // Passes this activity as the action callback, so confirming runs
                            // onAction.
                            DialogHelper.showConfirmDialog(ConfirmCouponActivity.this, getString(R.string.unsufficientBalanceMessage), ConfirmCouponActivity.this, null);
                        } else if (!TextUtils.isEmpty(responseObj.getError().getCode()) && responseObj.getError().getCode().equals(ErrorCode.CHANGED_BET.getCode())) {
                            DialogUtils.showMessage(getActivity(), getString(R.string.changedBet));
                        } else if (responseObj.getError().getDescription() != null && responseObj.getError().getDescription().length() > 0) {
                            DialogUtils.showMessage(getActivity(), responseObj.getError().getDescription());
                        }
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.errorCouponShareMessage));
                    }
                }
            }
        }
    };


    /**
     * Network and HTTP failures go to the base handler first, then the button and label are
     * restored the same way a normal response restores them.
     */
    public class CouponErrorListener extends VolleyErrorHandler {
        public CouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse data) {
            super.handleError(error, statusCode, data);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            getShareButton(ConfirmCouponActivity.this).setEnabled(true);
            dismissLoadingStateOnError(ConfirmCouponActivity.this);
            refreshBetNowLabel(ConfirmCouponActivity.this);
        }
    }

    /**
     * Orders by match id only, using the ids' natural compareTo order.
     */
    public static int compareSelections(BetDetailsModel s1, BetDetailsModel s2) {
        return s1.getMatchId().compareTo(s2.getMatchId());
    }

    // Stores each selection's position as its index
    public final ArrayList<BetDetailsModel> reindexSelections(ArrayList<BetDetailsModel> selectionsList) {
        // Each pass sets the element's index to its position, inserts it again at that slot and
        // removes the entry that slid to i + 1, which is the same element, so size and order are
        // unchanged. For example, [a, b] becomes [a, a, b] then [a, b] with a indexed 0, and the
        // pre-increment moves i to 1.
        for (int i=0; i < selectionsList.size(); ) {
            BetDetailsModel s = selectionsList.get(i);
            s.setIndex(String.valueOf(i));
            selectionsList.add(i, s);
            selectionsList.remove(++i);
        }
        return selectionsList;
    }

    // Hash of match ids and selections, sorted by match id so the order of bets does not matter
    public final String computeCouponHash() {
        // Returns an empty string when there is no coupon or no selections.
        String couponHash = "";
        if (coupon != null && coupon.getSelections() != null && coupon.getSelections().size() != 0) {
            ArrayList<BetDetailsModel> cloneList = new ArrayList<>(coupon.getSelections());
            Collections.sort(cloneList, (s1, s2) -> compareSelections(s1, s2));
            String hashString = "";
            // For sorted selections with match ids 1 and 2 and picks X and 1, the string is 1X21;
            // its String.hashCode, which may be negative, is returned as text.
            for (BetDetailsModel sel : cloneList) {
                hashString = hashString + sel.getMatchId() + sel.getSelection();
            }
            if (!TextUtils.isEmpty(hashString)) {
                couponHash = Integer.toString(hashString.hashCode());
            }
        }
        return couponHash;
    }

    /**
     * Static helpers let the anonymous listeners reach this activity's private methods and fields
     * through an explicit instance.
     */
    public static void refreshBetNowLabel(ConfirmCouponActivity activity) {
        activity.showBetNowLabel();
    }



    public static TextView getShareButton(ConfirmCouponActivity activity) {
        return activity.shareButton;
    }

    public static LinearLayout getRootLayout(ConfirmCouponActivity activity) {
        return activity.rootLayout;
    }

    /**
     * Target of the delayed live-bet path in placeBet.
     */
    public final void retryRequest(ApiRequest req) {
        addToRequestQueue(req);
    }

    /**
     * Screen name passed to the ad manager for the banner.
     */
    public String getScreenName() {
        return "Confirm Coupon Activity";
    }

    public final void openMatchDetail(String matchId, boolean liveOddsSelected) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("matchId", matchId);
        bundle.putBoolean("liveOdds", liveOddsSelected);
        Intent intent = new Intent(this, MatchDetailActivity.class);
        intent.putExtras(bundle);
        // This screen is finished before the match detail activity is started, so going back from
        // the match does not return to the slip.
        finish();
        startActivity(intent);
    }
}
