/*
 * Shows tipster rankings in a ListView, loaded page by page over Volley. loadRanks("0") fetches
 * the first page, and firstPageListener builds a TipstersAdapter wrapped in an EndlessAdapter that
 * is given this fragment as its Refreshable. loadMore fetches the page after lastRankId, and
 * nextPageListener appends it to the same TipstersAdapter. A page of at least 20 ranks keeps
 * paging enabled, while a shorter one stops it. The scroll listener fills visible ad rows, and
 * tapping a rank opens that user's profile.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetBestTipstersResponse;
import com.company.betswall.ui.base.BaseFragment;

import app.ads.AdManager;
import app.ads.DialogHelper;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import listeners.RankClickHandler;
import e2.Refreshable;

import api.ApiRequest;

import java.util.List;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.EndlessAdapter;
import adapters.TipstersAdapter;

import models.TipsterRank;

import requests.RanksRequest;

import z1.DialogUtils;

public class BestTipstersFragment extends BaseFragment implements Refreshable {

  public View infoView;
  public ListView listView;
  public ProgressBar progressBar;
  public TipstersAdapter rankAdapter;
  public EndlessAdapter tipstersAdapter;

  /**
   * Paging cursor: the rank id of the last row received, updated by both listeners and sent by
   * loadMore. It stays null until a non-empty first page arrives.
   */
  public String lastRankId;

  public BestTipstersFragment() {
  }

  private void initViews() {
    listView = (ListView)fragmentView.findViewById(R.id.fragment_best_tipsters_list_view);
    progressBar = (ProgressBar)fragmentView.findViewById(R.id.fragment_best_tipsters_progress);
    infoView = fragmentView.findViewById(R.id.fragment_best_tipsters_info_view);
    infoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogHelper.showInfoDialog(getActivity(), getString(R.string.how_to_calculate_bw_point_text));
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_best_tipsters;
  }

  @Override
  public String getFragmentTag() {
    return getString(R.string.bestTipsters);
  }

  @Override
  public String getScreenName() {
    return "Best Tipsters";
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
    ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.bestTipsters));
  }

  public final void openTipster(TipsterRank tipsterRank) {
    openProfile(tipsterRank.getUserId());
  }

  /**
   * Handed to each TipstersAdapter so that row taps reach openTipster, which opens the tapped
   * user's profile.
   */
  public final RankClickHandler rankClickListener = new RankClickHandler() {
    @Override
    public void onRankClick(TipsterRank tipsterRank) {
      openTipster(tipsterRank);
    }
  };

  /**
   * The cursor selects the handler: "0" routes the response to firstPageListener, which rebuilds
   * the list, and any other id goes to nextPageListener, which appends. Each request gets its own
   * error listener bound to this fragment's views.
   */
  public final void loadRanks(String fromId) {
      String userId = getUserId2();
      RanksRequest request = new RanksRequest(fromId, userId);
      Class<GetBestTipstersResponse> responseClass = GetBestTipstersResponse.class;
      Response.Listener<GetBestTipstersResponse> listener = fromId.equals("0") ? firstPageListener : nextPageListener;
      TipstersErrorListener errorListener = new TipstersErrorListener(getActivity());
      addToRequestQueue(new ApiRequest(ApiEndpoint.GETRANKSBYBWPOINT, request, responseClass, listener, errorListener));
  }

  public final void createAdapter(List<TipsterRank> tipsterRanks) {
    // hasMore starts true only when the first page holds 20 or more ranks; 20 allows a further
    // request, 19 does not. The remaining arguments are passed as given.
    tipstersAdapter = new EndlessAdapter(getActivity(), rankAdapter, -1, tipsterRanks.size() >= 20, "lists", null, null, this) {};
    listView.setAdapter(tipstersAdapter);
  }

  public final Response.Listener firstPageListener = new Response.Listener<GetBestTipstersResponse>() {
    @Override
    public void onResponse(GetBestTipstersResponse response) {
      // The list is revealed and the spinner hidden before the null check, so even an empty
      // response ends the loading state.
      listView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      if (response == null) return;
      List<TipsterRank> tipsterRankList = response.getRanksToday().getRanks();
      if (tipsterRankList != null && tipsterRankList.size() > 0) {
        setupRankList(tipsterRankList);
        lastRankId = tipsterRankList.get(tipsterRankList.size() - 1).getRankId();
      }
    }
  };

  /**
   * Skipped while detached, because the adapter needs the activity; rankAdapter must be assigned
   * before createAdapter wraps it.
   */
  public final void setupRankList(List<TipsterRank> tipsterRankList) {
    if (getActivity() != null) {
      rankAdapter = new TipstersAdapter(listView, getActivity(), tipsterRankList, rankClickListener);
      createAdapter(tipsterRankList);
    }
  }

  public final Response.Listener nextPageListener = new Response.Listener<GetBestTipstersResponse>() {
    @Override
    public void onResponse(GetBestTipstersResponse response) {
      if (response == null) return;
      if (tipstersAdapter == null) return;
      tipstersAdapter.emptyView = null;
      List<TipsterRank> tipsterRankList = response.getRanksToday().getRanks();
      // Paging stops when a page is null or holds fewer than 20 ranks: 20 keeps hasMore true,
      // while 7 or null sets it false.
      tipstersAdapter.setHasMore(tipsterRankList == null || tipsterRankList.size() < 20 ? false : true);
      if (tipsterRankList == null || tipsterRankList.size() <= 0) {
        // do nothing
      } else {
        lastRankId = tipsterRankList.get(tipsterRankList.size() - 1).getRankId();
        // Appends to the inner TipstersAdapter; the EndlessAdapter wrapping it stays in place.
        rankAdapter.addRanks(tipsterRankList);
      }
    }
  };

  /**
   * Any failure, on the first or a later page, reveals the list and hides the spinner. handleError
   * also shows the server's detail message when an error body was parsed.
   */
  public class TipstersErrorListener extends VolleyErrorHandler {

    public TipstersErrorListener(Context context) {
      super(context);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
      super.onErrorResponse(volleyError);
        dismissLoadingDialog();
      listView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleError(VolleyError volleyError, int statusCode, BaseResponse errorData) {
      super.handleError(volleyError, statusCode, errorData);
      if (errorData != null) {
        DialogUtils.showMessage(getActivity(), errorData.getDetail());
      }
    }
  }

  @Override
  public void loadMore() {
    // Called for the next page; it sends the id of the last rank already shown.
    loadRanks(lastRankId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      AdsManager.getActivity().setCurrentFragment(this);
      setPageType(AnalyticsScreen.BEST_TIPSTERS);
    initViews();
    loadRanks("0");
    // Keeps the latest scroll positions and state in its own fields; onScrollSettled runs on each
    // state change but has an empty body.
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      int firstVisibleItem;
      int visibleItemCount;
      int totalItemCount;
      int scrollState;
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        onScrollSettled();
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        ViewGroup childView;
        // Visible positions run from firstVisibleItem up to, but not including, firstVisibleItem +
        // visibleItemCount. getChildAt takes the offset from the first visible child, so position
        // 12 with firstVisibleItem 10 is child 2.
        int start = firstVisibleItem;
        int end = firstVisibleItem + visibleItemCount;
        for (int i = start; i < end ; i++) {
          childView = (ViewGroup) view.getChildAt(i - firstVisibleItem);
          // Positions past the end of displayedItems are skipped so that the get below stays in
          // range.
          if (i < rankAdapter.displayedItems.size() && childView != null) {
            Object object = rankAdapter.displayedItems.get(i);
            // A LinearLayout entry marks an ad row; the ad goes into the row's first child only
            // while that container is still empty, so each row view is filled once.
            if (object instanceof LinearLayout && childView.getChildAt(0) != null
                && ((ViewGroup)childView.getChildAt(0)).getChildAt(0) == null) {
              AdManager.showAd(((ViewGroup) childView.getChildAt(0)), childView.getContext(), "", 2);
            }
          }
        }
      }
      private void onScrollSettled() {
      }
    });
    return fragmentView;
  }
}
