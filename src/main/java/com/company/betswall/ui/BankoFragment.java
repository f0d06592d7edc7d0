/*
 * Shows a paged list of banko coupon lines in a RecyclerView, loaded over Volley. The fragment's
 * arguments bundle holds the paging cursor under "key_id_from", where "0" means the first page.
 * For the first page, requestCoupons shows the loading dialog and couponsListener replaces the
 * adapter; any other cursor appends to the existing BankoAdapter. onCreateView, pull-to-refresh
 * and scrolling to the end all set the cursor and then call requestCoupons. The shared loading
 * flag is set on each request and cleared by both listeners, so the scroll listener cannot queue a
 * second page while one is in flight.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetBankoCouponLinesResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;

import app.ads.AdManager;
import app.ads.BetsWallUtils;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.BankoAdapter;

import models.BankoCouponLine;

import requests.CouponRequest;

import coil.request.ImageRequest;

public class BankoFragment extends BaseFragment {

  public static final String TAG = "BetsWall" + BankoFragment.class.getSimpleName();

  public SwipeRefreshLayout refreshLayout;
  public RecyclerView recyclerView;
  public View sharedMatchesView;

  /**
   * Guards pagination: it is true from requestCoupons until a response or error arrives, and
   * CouponScrollListener only asks for the next page while it is false.
   */
  public boolean loading = false;

  /**
   * Must run after fragmentView is inflated, which is why onCreateView calls it after
   * super.onCreateView, since every lookup goes through fragmentView.
   */
  private void initViews() {

    refreshLayout = (SwipeRefreshLayout)fragmentView.findViewById(R.id.banko_fragment_swipe_layout);
    recyclerView = (RecyclerView)fragmentView.findViewById(R.id.banko_fragment_recycler);
    sharedMatchesView = fragmentView.findViewById(R.id.layout_banko_fragment_matches_will_be_shared);

    ImageView iv = (ImageView) fragmentView.findViewById(R.id.image_view_match_be_shared);
    // Loads the gears drawable into the placeholder image asynchronously through Coil's shared
    // image loader.
    coil.Coil.imageLoader(iv.getContext()).enqueue(new ImageRequest.Builder(iv.getContext())
            .data(R.drawable.large_gears)
            .target(iv)
            .build());

    // Distances are written in dp and scaled by screen density into pixels; at density 2.0, 60 dp
    // becomes a 120 px pull distance.
    refreshLayout.setDistanceToTriggerSync((int) (60 * BetsWallApplication.displayMetrics.density));

    refreshLayout.setProgressViewEndTarget(false, (int)(60 * BetsWallApplication.displayMetrics.density));
    // The spinner starts 30 dp from the top and settles at 60 dp; the false flag means it is not
    // scaled while it appears.
    refreshLayout.setProgressViewOffset(false, (int)(30 * BetsWallApplication.displayMetrics.density), (int)(60 * BetsWallApplication.displayMetrics.density));
    refreshLayout.setColorSchemeResources(R.color.lightGreenColor, R.color.lightGreenColor,
            R.color.primaryGreenColor,R.color.primaryGreenColor);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Resetting the cursor to "0" makes the response replace the adapter instead of appending,
        // so a refresh reloads from the first page.
        setIdFrom("0");
        requestCoupons();
      }
    });
    recyclerView.addOnScrollListener(new CouponScrollListener());

    // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a full
    // layout pass.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
  }

  @Override
  public int getLayoutId() {
    return R.layout.banko_fragment;
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public String getScreenName() {
    return "Banko Fragment";
  }

  @Override
  public boolean shouldTrackScreen() {
    return true;
  }

  @Override
  public boolean handleNavigateUp() {
      AdsManager.getActivity();
      AdsManager.goBack(1, this);
    return true;
  }

  @Override
  public void onLayoutReady() {
    ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.banko_matches_of_day));
  }

  /**
   * Requests the page after the cursor returned by getIdFrom; the "2" argument is passed as given.
   * The full-screen dialog is shown only for the first page, matching couponsListener, which
   * dismisses it only while the cursor is still "0".
   */
  public final void requestCoupons() {
    String userId = getUserId2();
    CouponRequest couponRequest = new CouponRequest(userId,"2", getIdFrom());
    loading = true;
    if (getIdFrom().equals("0")) {
       showLoadingDialogIfActive();
    }
    ApiRequest request = new ApiRequest(ApiEndpoint.GETBANKOCOUPONLINES, couponRequest, GetBankoCouponLinesResponse.class, couponsListener, new CouponErrorListener(getActivity()));
    addToRequestQueue(request);
  }

  /**
   * The cursor lives in the arguments bundle and defaults to "0" when unset; every caller treats
   * exactly the string "0" as the first page.
   */
  public final String getIdFrom() {
    return getArguments().getString("key_id_from", "0");
  }

  public final void setIdFrom(String idFrom) {
    getArguments().putString("key_id_from", idFrom);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      AdsManager.getActivity().setCurrentFragment(this);
      setPageType(AnalyticsScreen.BANKO_MATCHES);
      initViews();
      if (getActivity() != null) {
          // The interstitial is shown by default; passing show_full_screen=false in the arguments
          // suppresses it.
          boolean showIntAd = getArguments() != null ? getArguments().getBoolean("show_full_screen", true) : true;
          if (showIntAd) {
              BetsWallUtils.showInterstitialIfAllowed(getActivity(), true, true);
          }
      }
      // Always starts from the first page when the view is created, discarding any cursor left in
      // the arguments.
      setIdFrom("0");
      requestCoupons();
    return fragmentView;
  }

  /**
   * Runs on every scroll event: it fills ad slots that have come into view and, when scrolling
   * down, triggers the next page once the list end is reached.
   */
  public class CouponScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      BankoAdapter bankoAdapter = (BankoAdapter)recyclerView.getAdapter();
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      ViewGroup childView;
      if (layoutManager.getChildCount() > 0) {
        // Only attached child views are visited; each is mapped back to its adapter position so
        // the adapter can report its view type.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
          childView = (ViewGroup) layoutManager.getChildAt(i);
          int childViewType = bankoAdapter.getItemViewType(recyclerView.getChildAdapterPosition(childView));
          // view type 10 is an ad slot; fill it only while it is still empty
          if (childViewType == 10 && childView.getChildAt(0) == null) {
            AdManager.showAd(childView, childView.getContext(), "Banko Fragment", 2);
          }
        }
      }
      if (dy > 0) //check for scroll down
      {
        int visibleItemCount = layoutManager.getChildCount();
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        // Loads more once the last item is on screen; for example, 5 visible children starting at
        // position 15 of 20 items gives 20 >= 20.
        if ((visibleItemCount + firstVisibleItemPos) >= layoutManager.getItemCount())
        {
          if (!loading) {
            loading = true;
            // The next cursor is the id of the last coupon already in the adapter, so the new page
            // follows the lines already shown.
            setIdFrom(bankoAdapter.getLastCouponId());
            requestCoupons();
          }
        }
      }
    }
  }

  /**
   * Clears loading and the refresh spinner before looking at the payload, so an empty page still
   * unlocks paging. A null or empty list leaves the current adapter and view visibility unchanged.
   */
  public final Response.Listener couponsListener = new Response.Listener<GetBankoCouponLinesResponse>() {
    @Override
    public void onResponse(GetBankoCouponLinesResponse response) {
      loading = false;
        refreshLayout.setRefreshing(false);
      if (getIdFrom().equals("0")) {
        dismissLoadingDialog();
      }
      if (response != null && response.getCouponLines() != null && response.getCouponLines().size() > 0) {

        if (getIdFrom().equals("0")) {
          // A first-page response builds a fresh adapter, dropping any lines shown before.
          recyclerView.setAdapter(new BankoAdapter(recyclerView, getContext(), response.getCouponLines()));
          // hide the "matches will be shared" view as soon as a line has one of these type codes
          for (BankoCouponLine bankoCouponLine : response.getCouponLines()) {
            if (bankoCouponLine.getTypeCode().equals("0")
                    || bankoCouponLine.getTypeCode().equals("1")
                    || bankoCouponLine.getTypeCode().equals("2")
                    || bankoCouponLine.getTypeCode().equals("3")
                    || bankoCouponLine.getTypeCode().equals("4")) {
              sharedMatchesView.setVisibility(View.GONE);
              break;
            }
          }
        } else {
          ((BankoAdapter)recyclerView.getAdapter()).addCoupons(response.getCouponLines());
        }
        refreshLayout.setRefreshing(false);
        // The swipe layout is made visible here only when some lines arrived.
        refreshLayout.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Resets the same state as the success path, so a failed request neither leaves the spinner
   * running nor blocks further paging. Unlike the success path, it dismisses the loading dialog
   * for any page.
   */
  public class CouponErrorListener extends VolleyErrorHandler {

    public CouponErrorListener(Context context) {
      super(context);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      super.onErrorResponse(volleyError);

    }

    @Override
    public void handleError(VolleyError volleyError, int statusCode, BaseResponse errorData) {
      super.handleError(volleyError, statusCode, errorData);
      loading = false;
      refreshLayout.setRefreshing(false);
      dismissLoadingDialog();
      refreshLayout.setVisibility(View.VISIBLE);
    }
  }
}
