/*
 * Shows a coupon passed in the intent together with the owner's name, team and country flags and
 * avatar, and lets the user send it with a message to the SHARE_COUPON endpoint. onCreate fills
 * the user info, binds the coupon view, loads a banner and only then wires the share button, whose
 * label guards against repeat submits: share_now allows a send and sharing marks one in flight.
 * The response listener and ShareErrorListener set the label back to share_now on failure, while a
 * successful share updates the coin balance and closes the screen.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import app.ads.CircleTransformation;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;
import app.network.MediaHost;

import api.ApiRequest;

import com.company.betswall.R;

import adapters.SearchAdapter;
import adapters.SearchAdapter2;

import models.Coupon;

import payloads.BetRequest;

import formatting.DateFormatter;

import z1.DialogUtils;

public class ConfirmShareActivity extends BaseActivity {
    public final static String TAG = "BetsWall" + ConfirmCouponActivity.class.getSimpleName();

    /**
     * Assigned in setupShareButton; the listeners read it through getShareButton to reset the
     * label.
     */
    public RobotoMediumTextView shareButton;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Every close of this screen plays the shrink-to-top-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.shrink_to_top_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coupon);
        populateUserInfo();
        setupCouponView();
        loadBannerAd();
        setupShareButton();
    }

    /**
     * Requests a banner for the ad view in this layout with a default ad request.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdView  mAdView = findViewById(R.id.activity_share_coupon_ad_view);
        mAdView.loadAd(adRequest);
    }

    public final void setupShareButton() {
        shareButton = findViewById(R.id.activity_share_coupon_share_buton);
        shareButton.setOnClickListener((view)-> submitShare(view));
    }

    /**
     * Requires a Coupon under key_coupon in the intent; its bet count sizes the coupon view before
     * the data and click callbacks are set.
     */
    public final void setupCouponView() {
        Coupon coupon = getIntent().getParcelableExtra("key_coupon");
        CouponView couponView = findViewById(R.id.activity_share_coupon_coupon_view);
        couponView.populateCoupon(coupon.getBets().size(), false, true);
        couponView.setData(coupon, (selections, showLive)-> onCouponItemClicked(selections, showLive) , (matchId, isLive)-> onMatchClicked(matchId, isLive));
    }

    public static void onCouponItemClicked(Coupon coupon, int pos) {

    }

    public static void onMatchClicked(String matchId, boolean isLive) {

    }

    /**
     * All values come from intent extras, so the user shown can be someone other than the
     * signed-in user.
     */
    public final void populateUserInfo() {
        String userName = getIntent().getStringExtra("key_user_name");
        String team = getIntent().getStringExtra("key_team_flag");
        String country = getIntent().getStringExtra("key_country_flag");
        String userId = getIntent().getStringExtra("key_user_id");
        TextView userNameView = (RobotoRegularTextView) findViewById(R.id.userNameTV);
        ImageView userPic = (ImageView) findViewById(R.id.userPicImg);
        ImageView teamImg = findViewById(R.id.userTeamImg);
        ImageView countryImg = findViewById(R.id.userCountryImg);
        userNameView.setText(userName);

        // Each image load has its own try, so a failure on the team flag does not skip the
        // country flag or the avatar.
        try {
            Picasso.get().load(getResources().getIdentifier(SearchAdapter.getImageResourceName(
                    team, this),
                    "drawable", getPackageName())).into(teamImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.get().load(getResources().getIdentifier(SearchAdapter2.toResourceName(
                    country),
                    "drawable", getPackageName())).into(countryImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The avatar is fetched by user id, resized to 100 dp in pixels and cropped to a
            // circle, with the default male image as placeholder and on error.
            Picasso.get().load(MediaHost.of("https://media.couponhost.example") + "/images/profile/" + userId + ".png")
                    .resize((int)(100 * BetsWallApplication.displayMetrics.density), (int)(100*BetsWallApplication.displayMetrics.density))
                    .error(R.drawable.user_male).transform(new CircleTransformation())
                    .placeholder(R.drawable.user_male).into(userPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the label reads share_now, and switches it to sharing before the request is
     * queued, so repeated taps cannot send the same share twice.
     */
    public final void submitShare(View view) {
        if (shareButton.getText().equals(getString(R.string.share_now))) {
            Coupon coupon = getIntent().getParcelableExtra("key_coupon");
            AppCompatEditText messageTV = findViewById(R.id.messageTV);
            BetRequest request = new BetRequest();
            shareButton.setText(R.string.sharing);
            request.setUser(getUserId2());
            request.setCoupon(coupon);
            request.getParams().setSessionId("");
            request.getParams().setUserId(getUserId2());
            request.getParams().setBonus("");
            // Bet type 0 marks a share rather than a placement, and odds and stake are sent empty.
            request.getParams().setBetType("0");
            request.getParams().setFilter("");
            request.getParams().setMarket("");
            request.getParams().setOdds("");
            request.getParams().setBookmaker("");
            request.getParams().setStake("");
            request.getParams().setPromo("");
            request.getParams().setComment(messageTV.getText().toString());
            request.getParams().setChannel("");
            // The coupon id comes from the coupon in the intent; the parameters carry an empty
            // Coupon while the full coupon is set on the request itself.
            request.getParams().setCouponId(coupon.getCouponId());
            request.getParams().setReference("");
            request.getParams().setUserName(getUserName());
            request.getParams().setDate(DateFormatter.getCouponDate());
            request.getParams().setCoupon(new Coupon());
            request.getParams().getShareParams().setShareTitle("");
            request.getParams().getShareParams().setShareEnabled("1");
            request.getParams().getShareParams().setShareMessage("");
            ApiRequest<BaseResponse> req = new ApiRequest<>(ApiEndpoint.SHARE_COUPON, request, BaseResponse.class, responseListener,
                    new ShareErrorListener(getActivity()));
            addToRequestQueue(req);
        }
    }

    /**
     * On success the coin balance is updated and the screen finishes at once; the success toast is
     * posted to run 200 ms later, using the activity as its context. A null response leaves the
     * label at sharing.
     */
    public final Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse responseObj) {
            dismissLoading(ConfirmShareActivity.this);
            if (responseObj != null) {
                if (responseObj.getSuccess()) {
                    BetsWallApplication.coinStore.updateCoins(responseObj.getCoinAmount());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showToast(getActivity(), getString(R.string.successCouponShareMessage));
                        }
                    }, 200);
                    ConfirmShareActivity.this.finish();
                } else {
                    // Restores share_now so the user can try again, then shows the server detail,
                    // the error description, or the generic share error, in that order.
                    getShareButton(ConfirmShareActivity.this).setText(R.string.share_now);
                    if (responseObj.getDetail() != null) {
                        DialogUtils.showMessage(getActivity(), responseObj.getDetail());
                    } else if (responseObj.getError() != null && responseObj.getError().getDescription() != null && responseObj.getError().getDescription().length() > 0) {
                        DialogUtils.showMessage(getActivity(), responseObj.getError().getDescription());
                    } else {
                        DialogUtils.showMessage(getActivity(), getString(R.string.errorCouponShareMessage));
                    }
                }
            }
        }
    };

    /**
     * After the base handler runs, the generic share error is shown and the label is set back to
     * share_now so the share can be retried.
     */
    public class ShareErrorListener extends VolleyErrorHandler {
        public ShareErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse data) {
            super.handleError(error, statusCode, data);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            DialogUtils.showMessage(getActivity(), getString(R.string.errorCouponShareMessage));
            getShareButton(ConfirmShareActivity.this).setText(R.string.share_now);
        }
    }


    public static void dismissLoading(ConfirmShareActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static RobotoMediumTextView getShareButton(ConfirmShareActivity activity) {
        return activity.shareButton;
    }
}
