/*
 * Shows a pull-to-refresh, endlessly scrolling list of coupons whose source and title are chosen
 * by the integer couponType read from the fragment arguments. onCreateView sets the action bar
 * title, builds the views, may show an ad, and requests the first page with last coupon id "0".
 * requestCoupons maps couponType and the current filter to an endpoint and parameters, then sends
 * the request. A first-page reply goes to couponsLoadListener, which replaces the adapter; a later
 * page goes through couponsListener to onCouponsLoaded, which appends to it.
 * InfiniteScrollListener and showCoupons share the canLoadMore flag that gates paging, and
 * selectedCoupon links a like tap to likeListener, which updates the like state.
 */
package com.company.betswall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import prefs.NotifyPrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ConfirmShareActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponsResponse;
import com.company.betswall.beans.response.IsSubscribedToTopicResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import listeners.CouponActionListener;

import app.ads.BetsWallUtils;
import app.ads.NetworkUtil;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.FeedAdapter;

import models.Coupon;

import r1.CouponListParams;
import requests.CouponLikeParams;
import requests.TopicRequest;

import z1.DialogUtils;

/**
 * Acts as the adapter's CouponActionListener, so taps on a coupon's profile, like and share
 * controls come back to onCouponAction.
 */
public class FeedFragment extends BaseFragment implements CouponActionListener {
    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    public InfiniteScrollListener scrollListener;
    public TextView emptyText;
    /**
     * Read from the "type" argument in onCreate and left at 0 when there are no arguments. It
     * picks the title, the ad, which filter buttons are visible, the endpoint and the empty-list
     * message.
     */
    public int couponType;
    /**
     * Holds the filter code "1" to "5" set by the filter buttons. It is sent to the server as-is
     * for most types; type 18 maps it to other values first.
     */
    public String filter = "1";
    public RelativeLayout filterLayout;
    public Button openButton, wonButton, lostButton, secondButton, forthButton;
    /**
     * Holds the coupon whose like is being toggled; likeListener reads it when the server replies.
     */
    public Coupon selectedCoupon;
    /**
     * Read from "show_full_screen", defaulting to true; only type 20 checks it, to decide on the
     * full-screen ad.
     */
    public boolean showFullScreen = true;

    public static final String TAG = "BetsWall" + FeedFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.feed_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {

        // Type 20 reports a separate screen name for tracking; the same name is also passed to
        // each new FeedAdapter.
        return this.couponType == 20 ? "RiskCouponsFragment" : "FeedFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        // Going up is handled here as one step back through AdsManager, and returning true tells
        // the caller it was consumed.
        AdsManager.getActivity();
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
                getString(R.string.myWall));
    }

    @Override
    public void onCouponAction(Coupon coupon, int actionId) {
        // Action 4 opens the poster's profile, 1 toggles a like and 5 shares; any other action id
        // is ignored.
        if (actionId == 4) {
            // No profile is opened for coupons whose user id is "25".
            if (!"25".equalsIgnoreCase(coupon.getUserId())) {
                Bundle args = new Bundle();
                args.putString("userId", coupon.getUserId());
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtras(args);
                startActivityLogged(this, intent);
            }
        } else if (actionId == 1) {
            // Stored so that likeListener can update this coupon's count and liked state after the
            // server answers.
            this.selectedCoupon = coupon;
            boolean eShouldLike;

            // A null or empty likedBy means the current user has not liked it, so the tap adds a
            // like; otherwise it removes one.
            if (this.selectedCoupon.getLikedBy() == null || this.selectedCoupon.getLikedBy().equals("")) {
                eShouldLike = true;
            } else {
                eShouldLike = false;
            }
            toggleCouponLike(coupon.getCouponId(), eShouldLike);
        } else if (actionId == 5) {
            shareCoupon(coupon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, couponType stays 0, which gives the default "my wall" title and the
        // default GETCOUPONS request.
        Bundle args = getArguments();
        if (args != null) {
            couponType = args.getInt("type");
            showFullScreen = args.getBoolean("show_full_screen", true);
        }
    }

    /**
     * Error handler for coupon requests: after the base handling, it ends the refresh spinner and
     * shows the list container, so a failed load doesn't leave the spinner running.
     */
    public class CouponErrorListener extends VolleyErrorHandler {

        public CouponErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int response, BaseResponse volleyErrorResponse) {
            super.handleError(error, response, volleyErrorResponse);
            // Run even on error, so that pulling down to refresh can be tried again.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);

            Activity activity = getActivity();
            // Only BetsWallHomeActivity has hideLoading, and a finishing or detached activity is
            // skipped.
            if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
                ((BetsWallHomeActivity) activity).hideLoading();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registers this fragment as the current one before anything else, and tags the page for
        // analytics.
        AdsManager.getActivity().setCurrentFragment(this);
        this.setPageType(AnalyticsScreen.FEED_PAGE);
        // Each known coupon type has its own title; any other value leaves the title as it is.
        if (couponType == 0) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
                    getString(R.string.myWall));
        } else if (couponType == 5) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.hotCoupons));
        } else if (couponType == 10) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.wonBombCoupons));
        } else if (couponType == 15) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.myCoupons));
        } else if (couponType == 16) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.couponsMayWin));
        } else if (couponType == 17) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.mostPlayedCoupons));
        } else if (couponType == 18) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.open_bomb_coupons));
        } else if (couponType == 19) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.correct_scores_coupons));
        } else if (couponType == 20) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.risk_coupons_of_bw));
        } else if (couponType == 21) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.most_played_bomb_coupons));
        } else if (couponType == 22) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.golden_double_coupons));
        }else if (couponType == 23) {
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.draw_coupons));
        }
        initViews();
        // These types show an ad with the second flag false; type 20 passes true for it, and only
        // when showFullScreen is set.
        if (couponType == 17 || couponType == 16 || couponType == 18 || couponType == 19 || couponType == 21 || couponType == 23) {
            BetsWallUtils.showAd(getActivity(), true, false);
        } else if (couponType == 20) {

            if (showFullScreen) {
                BetsWallUtils.showAd(getActivity(), true, true);
            }
        }
        // Loads the first page; "0" as the last coupon id with loadMore false means the response
        // replaces the list.
        requestCoupons("0", false);

        // Only the risk-coupons screen asks whether the user follows the matching notification
        // topic.
        if (couponType == 20)
            subscribeToTopic();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        recyclerView = fragmentView.findViewById(R.id.feedRV);
        // The adapter is created later, in showCoupons; the scroll listener is attached now, but
        // it only reads layoutManager and adapter once scrolling happens.
        recyclerView.setHasFixedSize(true);
        scrollListener = new InfiniteScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        emptyText = (TextView) fragmentView.findViewById(R.id.emptyContentText);
        swipeRefresh = fragmentView.findViewById(R.id.swipeSRL);
        // Distances are in dp and converted to pixels by density; at density 2.0 the pull distance
        // is 120 px and the spinner moves from 60 px to 120 px.
        swipeRefresh.setDistanceToTriggerSync((int) (BetsWallApplication.displayMetrics.density * 60));
        swipeRefresh.setProgressViewEndTarget(false, (int) (BetsWallApplication.displayMetrics.density * 60));
        swipeRefresh.setProgressViewOffset(false, (int) (30 * BetsWallApplication.displayMetrics.density),
                (int) (60 * BetsWallApplication.displayMetrics.density));
        swipeRefresh.setColorSchemeResources(R.color.lightGreenColor, R.color.lightGreenColor, R.color.primaryGreenColor, R.color.primaryGreenColor);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh reloads from the start with the current filter and replaces the
                // adapter.
                requestCoupons("0", false);
            }
        });

        filterLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_layout);

        openButton = (Button) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_open_button);

        wonButton = (Button) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_won_button);

        lostButton = (Button) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_lost_button);

        secondButton = (Button) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_second_button);

        forthButton = (Button) fragmentView
                .findViewById(R.id.feed_fragment_coupon_filter_forth_button);

        // Type 16 hides the won button and relabels the third button "won", so its code "3" stands
        // in for it; requestCoupons then turns "3" into "2" for this type.
        if (couponType == 16) {
            wonButton.setVisibility(View.GONE);
            lostButton.setText(R.string.won);
        }

        // Types 17, 21, 5 and 20 hide the open, won and lost buttons.
        if (couponType == 17) {
            lostButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
        }

        if (couponType == 21) {
            lostButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
        }

        if (couponType == 5) {
            lostButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
        }
        if (couponType == 20) {
            lostButton.setVisibility(View.GONE);
            wonButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
        }

        // Type 18 relabels three buttons and shows the two extra ones, for five filters in all:
        // open "1", second "4", won "2", forth "5" and lost "3".
        if (couponType == 18) {
            openButton.setText(R.string.selectedBombCouponsFirstFilter);
            secondButton.setVisibility(View.VISIBLE);
            wonButton.setText(R.string.selectedBombCouponsThirdFilter);
            forthButton.setVisibility(View.VISIBLE);
            lostButton.setText(R.string.selectedBombCouponsFifthFilter);
        }

        // Each button passes its filter code to selectFilter; pressing the current filter again
        // does nothing.
        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFilter("1");
            }
        });
        wonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFilter("2");
            }
        });
        lostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFilter("3");
            }
        });
        secondButton.setOnClickListener(this::onSecondFilterClick);
        forthButton.setOnClickListener(this::onForthFilterClick);
    }

    /**
     * For a later page, showCoupons appends to the existing adapter; for the first page, it builds
     * a fresh layout manager and adapter, which also resets the scroll position.
     */
    private void showCoupons(ArrayList<Coupon> coupons, boolean append) {
        // A non-empty page leaves canLoadMore false, so the next scroll to the end fetches again;
        // an empty page sets it true, and paging stops until a reload brings a non-empty page.
        scrollListener.setCanLoadMore(coupons.size() == 0);
        if (append) {
            // The loading wheel is hidden while pages still come back non-empty.
            adapter.setHideWheel(coupons.size() != 0);
            adapter.appendCoupons(coupons);
        } else {
            layoutManager = new WrapperLinearLayout(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new FeedAdapter(recyclerView, getActivity(), coupons, this,getScreenName());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fetches the next page when the last item scrolls into view; the canLoadMore field, which
     * showCoupons also sets, decides whether it may.
     */
    public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

        public final int initialPage = 1;
        /**
         * Read in reverse: false lets the next scroll to the end fetch a page, and true blocks it.
         */
        public boolean canLoadMore = true;

        public InfiniteScrollListener() {
        }

        public void setCanLoadMore(boolean canLoad) {
            canLoadMore = canLoad;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItems = layoutManager.getItemCount();
            // Adding 1 turns the zero-based position into a count; with 20 items and position 19
            // visible, lastItem is 20 and 20 <= 20 triggers a load.
            int lastItem = layoutManager.findLastVisibleItemPosition() + 1;

            if (!canLoadMore && totalItems <= lastItem) {
                String oId = adapter.getLastCouponId();
                // The last shown coupon id tells the server where the next page starts.
                requestCoupons(oId, true);
                // Set at once, so that the many onScrolled calls made while the request is in
                // flight don't send duplicates; showCoupons clears it when a non-empty page
                // arrives.
                canLoadMore = true;

            }
        }
    }

    private void shareCoupon(Coupon coupon) {
        // Sharing needs the user details held in coinStore; if they are invalid, only an error
        // dialog is shown.
        if (!BetsWallApplication.coinStore.isValid()) {
            // show an error message when the coin store is not valid
            String errorMsg = getString(R.string.parseError);
            DialogUtils.showMessage(getActivity(), errorMsg);
        } else {
            Intent confirmIntent = new Intent(getActivity(), ConfirmShareActivity.class);
            // Passes the coupon and the current user's name, id and flags to ConfirmShareActivity.
            confirmIntent.putExtra("key_coupon", coupon);
            confirmIntent.putExtra("key_user_name", BetsWallApplication.coinStore.getUserName());
            confirmIntent.putExtra("key_user_id", BetsWallApplication.coinStore.getUserId());
            confirmIntent.putExtra("key_team_flag", BetsWallApplication.coinStore.getTeamFlag());
            confirmIntent.putExtra("key_country_flag", BetsWallApplication.coinStore.getCountryFlag());
            // Started from the host activity with request code 22, so the result goes to that
            // activity and not to this fragment.
            startActivityForResultLogged(getActivity(), confirmIntent, 22);

            // Must follow the start call to apply the grow-from-top-right animation to this
            // transition.
            getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
        }
    }

    public int getType() {
        return couponType;
    }

    private void toggleCouponLike(String couponId, boolean shouldLike) {

        // With no network, the tap is dropped without any message, and the like state is left
        // unchanged.
        if (!NetworkUtil.Companion.isNetworkAvailable(requireContext())) {
            return;
        }

        final String userId = BaseFragment.getUserId2();
        final CouponLikeParams couponLikeParams = new CouponLikeParams(userId, couponId);
        ApiEndpoint apiEndpoint;
        // shouldLike picks between the add and delete like endpoints; both send the same user and
        // coupon ids.
        if (shouldLike)
            apiEndpoint = ApiEndpoint.ADD_COUPON_LIKE;
        else
            apiEndpoint = ApiEndpoint.DELETE_COUPON_LIKE;

        // Captures the coupon now because selectedCoupon can change if another like is tapped
        // before this reply arrives.
        final Coupon likedCoupon = selectedCoupon;
        ApiRequest apiRequest = new ApiRequest<>(apiEndpoint, couponLikeParams, BaseResponse.class, (Response.Listener<BaseResponse>) response -> {
            // Restores the coupon this request was for, so likeListener updates the right one.
            selectedCoupon = likedCoupon;
            likeListener.onResponse(response);
        }, null);
        addToRequestQueue(apiRequest);
    }

    public final Response.Listener<BaseResponse> likeListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // Only a successful reply changes the coupon; on failure, the count and state stay as
            // they were.
            if (response != null && response.getSuccess()) {
                // likeCount is stored as a string, so it is parsed, changed by one and written
                // back; for example, "7" becomes "8" on a like.
                int likes = Integer.parseInt(selectedCoupon.getLikeCount());
                // The direction comes from the coupon's current likedBy, mirroring the check in
                // onCouponAction.
                if (selectedCoupon.getLikedBy() == null || selectedCoupon.getLikedBy().equals("")) {
                    selectedCoupon.setLikedBy(BaseFragment.getUserId2());
                    likes++;
                } else {
                    selectedCoupon.setLikedBy("");
                    likes--;
                }
                selectedCoupon.setLikeCount(String.valueOf(likes));
                // Redraws the whole list, because the changed coupon's position is not tracked
                // here.
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void subscribeToTopic() {
        final String userId = BaseFragment.getUserId2();
        // The topic name joins "risk_coupons_" and the suffix stored in NotifyPrefs.
        final String topic = "risk_coupons_" + NotifyPrefs.getTopicSuffix();
        final TopicRequest topicParams = new TopicRequest(userId, topic);

        ApiEndpoint apiEndpoint;

        apiEndpoint = ApiEndpoint.IS_SUBSCRIBED_TO_TOPIC;

        // Only asks whether the user is subscribed; topicListener passes the answer to the host
        // activity.
        ApiRequest apiRequest = new ApiRequest<>(apiEndpoint, topicParams, IsSubscribedToTopicResponse.class, this.topicListener, null);
        addToRequestQueue(apiRequest);
    }

    public final Response.Listener<IsSubscribedToTopicResponse> topicListener = new Response.Listener<IsSubscribedToTopicResponse>() {
        @Override
        public void onResponse(IsSubscribedToTopicResponse response) {
            // The subscribed state is passed on only for a successful reply while a live
            // BetsWallHomeActivity hosts the fragment.
            if (response != null && response.getSuccess()) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
                    ((BetsWallHomeActivity) activity).setSubscribedState(response.getSubscribed());
                }
            }
        }
    };

    /**
     * Used for later pages, which go to onCouponsLoaded and are appended.
     */
    public final Response.Listener<GetCouponsResponse> couponsListener = response -> onCouponsLoaded(response);

    public final Response.Listener<GetCouponsResponse> couponsLoadListener = new Response.Listener<GetCouponsResponse>() {
        @Override
        public void onResponse(GetCouponsResponse response) {
            // Handles first-page replies: it stops the refresh spinner and shows the list area
            // before looking at the result.
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);

            String emptyTextMessage = "";
            // Types 10, 17 and 21 hide the filter row, and every other type shows it.
            if (getArguments().getInt("type") == 10
                    || getArguments().getInt("type") == 17
                    || getArguments().getInt("type") == 21) {
                filterLayout.setVisibility(View.GONE);
            } else {
                filterLayout.setVisibility(View.VISIBLE);
            }
            // If the fragment is no longer attached, only the loading indicators are cleared and
            // the views are left alone.
            if (response != null && !isAdded()) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
                    ((BetsWallHomeActivity) activity).hideLoading();
                }
                dismissLoadingDialog();
                return;
            }


            if (response != null) {
                // A null or empty list shows a message that depends on the type and the filter,
                // and hides the list.
                if (response.getCoupons() == null || response.getCoupons().size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    // For types 16 and 20, only filter "1" has a message; other filters leave the
                    // text empty.
                    if (couponType == 16 || couponType == 20) {
                        if (filter.equals("1")) {
                            emptyTextMessage = getString(R.string.noOpenPossibleWinnerCouponsMessage);

                        }
                    } else if (couponType == 15) {
                        if (filter.equals("1")) {
                            emptyTextMessage = getString(R.string.noOpenCoupon);
                        } else if (filter.equals("2")) {
                            emptyTextMessage = getString(R.string.noWonCoupon);
                        } else if (filter.equals("3")) {
                            emptyTextMessage = getString(R.string.noLostCoupon);
                        }
                    } else if (couponType == 17) {
                        emptyTextMessage = getString(R.string.noOpenPossibleWinnerCouponsMessage);
                    } else if (couponType == 21) {
                        emptyTextMessage = getString(R.string.noOpenPossibleWinnerCouponsMessage);
                    } else {
                        if (filter.equals("1")) {
                            emptyTextMessage = getString(R.string.noOpenCouponsMessage);
                        } else if (filter.equals("2")) {
                            emptyTextMessage = getString(R.string.noWonCouponsMessage);
                        } else if (filter.equals("3")) {
                            emptyTextMessage = getString(R.string.noLostCouponsMessage);
                        } else {
                            emptyTextMessage = "";
                        }
                    }
                    emptyText.setText(emptyTextMessage);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // A non-empty first page replaces the adapter and sets the paging flag through
                    // showCoupons.
                    showCoupons(response.getCoupons(), false);
                }
            }
            // Clears the loading indicators whether the reply was empty, non-empty or null.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
                ((BetsWallHomeActivity) activity).hideLoading();
            }
            dismissLoadingDialog();

        }
    };

    public final void requestCoupons(String oId, boolean loadMore) {
        // The user and last coupon id are set for every type; filter and coupon type are set only
        // by the branches that need them.
        CouponListParams couponListParams = new CouponListParams(null, null, null, null);
        ApiEndpoint apiEndpoint = null;

        couponListParams.setUserId(BaseFragment.getUserId2());
        // "0" asks for the first page and a coupon id asks for the page after it; types 17 and 21
        // override this below.
        couponListParams.setLastCouponId(oId);

        if (couponType == 10) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            couponListParams.setFilter("1");
            couponListParams.setCouponType("8");
        } else if (couponType == 5) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            couponListParams.setFilter(filter);
            couponListParams.setCouponType("1");
        } else if (couponType == 15) {
            apiEndpoint = ApiEndpoint.GETUSERCOUPONS;
            couponListParams.setFilter(filter);
        } else if (couponType == 16) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            // Type 16 has no lost filter, so "3" becomes "2"; this changes the stored filter, not
            // just the request.
            if (filter.equals("3")) {
                filter = "2";
            }
            couponListParams.setFilter(filter);
            couponListParams.setCouponType("7");
        } else if (couponType == 17) {
            apiEndpoint = ApiEndpoint.GETMOSTPLAYEDCOUPONS;
            // Types 17 and 21 take the last id from the adapter on a later page; on the first
            // page, 17 sends "0" and 21 sends null.
            if (loadMore) {
                couponListParams.setLastCouponId(adapter.getLastCouponId());
            } else {
                couponListParams.setLastCouponId("0");
            }
        } else if (couponType == 21) {
            apiEndpoint = ApiEndpoint.GETMOSTPLAYEDBOMBCOUPONS;
            if (loadMore) {
                couponListParams.setLastCouponId(adapter.getLastCouponId());
            } else {
                couponListParams.setLastCouponId(null);
            }
        } else if (couponType == 18) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            // bomb coupon filters map to the server's filter values
            switch (filter) {
                case "2":
                    couponListParams.setFilter("101");
                    break;
                case "3":
                    couponListParams.setFilter("1000");
                    break;
                case "4":
                    couponListParams.setFilter("50");
                    break;
                case "5":
                    couponListParams.setFilter("500");
                    break;
                default:
                    couponListParams.setFilter("10");
                    break;
            }
            couponListParams.setCouponType("9");
        } else if (couponType == 19) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            couponListParams.setCouponType("6");
            couponListParams.setFilter(filter);
        } else if (couponType == 20) {
            // Risk coupons use their own endpoint, with only the user and last coupon id set.
            apiEndpoint = ApiEndpoint.GET_RISK_COUPONS;
        } else if (couponType == 23) {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            couponListParams.setCouponType("10");
            couponListParams.setFilter(filter);
        } else {
            apiEndpoint = ApiEndpoint.GETCOUPONS;
            couponListParams.setFilter(filter);
            couponListParams.setCouponType("2");
        }

        Response.Listener responseListener;
        // loadMore decides whether the reply appends to the list or replaces it; both share the
        // same error handler.
        responseListener = loadMore ? couponsListener : couponsLoadListener;
        ApiRequest couponsRequest = new ApiRequest(apiEndpoint, couponListParams, GetCouponsResponse.class, responseListener, new CouponErrorListener(getActivity()));

        addToRequestQueue(couponsRequest);
    }

    public final void onCouponsLoaded(GetCouponsResponse response) {
        // A null reply, or one with no coupon list, only clears the loading indicators.
        if (response != null) {
            if (response.getCoupons() == null) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
                    ((BetsWallHomeActivity) activity).hideLoading();
                }
                this.dismissLoadingDialog();
                return;
            }

            ArrayList<Coupon> coupons = response.getCoupons();
            // An empty list still reaches showCoupons, which then stops further paging.
            this.showCoupons(coupons, true);
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof BetsWallHomeActivity) {
            ((BetsWallHomeActivity) activity).hideLoading();
        }
        this.dismissLoadingDialog();
    }

    public final void selectFilter(String newFilter) {

        // Pressing the filter that is already selected sends no request and keeps the current
        // styling.
        if (!newFilter.equalsIgnoreCase(filter)) {
            this.showLoadingDialogIfActive();

            // Every button is first reset to the inactive colour and background, and then only the
            // chosen one is highlighted.
            openButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            wonButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            lostButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            secondButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            forthButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

            int leftBackground = R.drawable.standings_tab_button_left_background;
            int middleBackground = R.drawable.standings_tab_button_middle_background;
            int lastBackground = R.drawable.standings_tab_button_right_background;
            openButton
                    .setBackgroundResource(leftBackground);
            wonButton
                    .setBackgroundResource(middleBackground);
            lostButton
                    .setBackgroundResource(lastBackground);
            secondButton.setBackgroundResource(middleBackground);
            forthButton.setBackgroundResource(middleBackground);

            // Codes "1", "4", "5" and "2" map to the open, second, forth and won buttons; any
            // other code highlights the lost button.
            if (newFilter.equalsIgnoreCase("1")) {
                openButton.setTextColor(getResources().getColor(R.color.white));
                openButton
                        .setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
            } else if (newFilter.equalsIgnoreCase("4")) {
                secondButton.setTextColor(getResources().getColor(R.color.white));
                secondButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
            } else if (newFilter.equalsIgnoreCase("5")) {
                forthButton.setTextColor(getResources().getColor(R.color.white));
                forthButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
            } else if (newFilter.equalsIgnoreCase("2")) {
                wonButton.setTextColor(getResources().getColor(R.color.white));
                wonButton
                        .setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
            } else {
                lostButton.setTextColor(getResources().getColor(R.color.white));
                lostButton
                        .setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
            }

            // The new filter is stored before the request, because requestCoupons reads the field.
            filter = newFilter;
            // Starting again from "0" replaces the adapter with the first page for the new filter.
            requestCoupons("0", false);
        }
    }

    /**
     * Attached to the extra second button, which uses filter code "4".
     */
    public final void onSecondFilterClick(View view) {
        this.selectFilter("4");
    }

    /**
     * Attached to the extra forth button, which uses filter code "5".
     */
    public final void onForthFilterClick(View view) {
        this.selectFilter("5");
    }

    // logs the call before starting the activity for a result
    public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
        // The log line is written even when the intent is null; in that case nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // logs the call before starting the activity
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        // Used for the profile screen; as above, the log is written first and a null intent starts
        // nothing.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
