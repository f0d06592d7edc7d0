package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetRanksResponse;
import com.company.betswall.ui.base.BaseFragment;

import listeners.RankClickHandler;
import e2.Refreshable;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import com.company.betswall.R;

import adapters.EndlessAdapter;
import adapters.TipstersAdapter;

import models.TipsterRank;

import payloads.GetRanksByTypeRequest;

import z1.DialogUtils;

/**
 * Shows one ranking list for a single listType and processTimeType pair. The first page replaces
 * the adapter, and each later page is appended after lastItemId.
 */
public class ListChildFragment extends BaseFragment implements Refreshable {
    public static final String TAG = "BetsWall" + ListChildFragment.class
            .getSimpleName();

    public String listType;
    public String processTimeType;

    public String lastItemId;
    public TipstersAdapter rankAdapter;
    public EndlessAdapter listAdapter;

    public ListView rankingList;
    public GetRanksResponse ranksResponse;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.ranking_tabvle_pager_item;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Rankings (Child) Fragment";
    }

    @Override
    public boolean isMainPage() {
        return false;
    }

    @Override
    public boolean showAd() {
        return false;
    }

    @Override
    public void setupToolbar() {}

    /**
     * Both values are read back in onCreateView and sent unchanged in every request.
     * processTimeType must be one of "1" to "4" for getRanksForPeriod to find a period.
     */
    public static ListChildFragment newInstance(String listType, String processTimeType) {
        ListChildFragment fragment = new ListChildFragment();
        Bundle args = new Bundle();
        args.putString("listType", listType);
        args.putString("processTimeType", processTimeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadMore() {
        loadRanks(lastItemId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            listType = arguments.getString("listType");
            processTimeType = arguments.getString("processTimeType");
        }
        bindViews();

        // "0" routes the answer to refreshListener, which builds the adapters that loadMore later
        // depends on.
        loadRanks("0");
        return fragmentView;
    }

    private void bindViews() {
        rankingList = (ListView) fragmentView.findViewById(R.id.rankingTableListview);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress);
    }

    // "0" requests the first page; any other value continues after that item
    private void loadRanks(String startIndex) {
        GetRanksByTypeRequest ranksRequest = new GetRanksByTypeRequest(getUserId2(),
                listType, processTimeType, getDeviceId(), startIndex);
        ApiEndpoint apiEndpoint = ApiEndpoint.GETRANKSBYTYPE;
        Class<GetRanksResponse> responseClass = GetRanksResponse.class;
        // Only the exact string "0" counts as a first page, so a cursor id of "0" would also
        // rebuild the list.
        Response.Listener<GetRanksResponse> listener = startIndex
                .equals("0") ? this.refreshListener : loadMoreListener;
        ApiRequest<GetRanksResponse> ranksApiRequest =
                new ApiRequest<>(apiEndpoint, ranksRequest, responseClass,
                        listener, this.new RankErrorHandler(this.getActivity()));
        addToRequestQueue(ranksApiRequest);
    }

    private void createRankAdapter(List<TipsterRank> ranks) {
        rankAdapter = new TipstersAdapter(rankingList, getActivity(), ranks, selectCallback);
        setupListAdapter(ranks);
    }

    private void setupListAdapter(List<TipsterRank> ranks) {
        // The flag passed here is whether the first page held at least 20 ranks. A page of 20
        // keeps the endless footer loading, and a page of 19 stops it.
        listAdapter = new EndlessAdapter(getActivity(), rankAdapter, -1, ranks.size() >= 20, "lists",
                null, null, this) {

        };
        rankingList.setAdapter(listAdapter);
    }

    public final RankClickHandler selectCallback = new RankClickHandler() {
        @Override
        public void onRankClick(TipsterRank tipsterRank) {
            onItemTapped(tipsterRank);
        }
    };

    public final Response.Listener<GetRanksResponse> refreshListener =
            new Response.Listener<GetRanksResponse>() {
                @Override
                public void onResponse(GetRanksResponse response) {
                    // The list is revealed even when the response is null or empty. In that case
                    // the previous adapter and lastItemId are kept.
                    rankingList.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    ranksResponse = response;
                    if (response != null) {
                        List<TipsterRank> ranks = getRanksForPeriod(response);
                        if (ranks != null && ranks.size() > 0) {
                            createRankAdapter(ranks);
                            // The last item's id becomes the cursor that loadMore sends.
                            lastItemId = ranks.get(ranks.size() - 1).getId();
                        }
                    }
                }
            };

    public final Response.Listener<GetRanksResponse> loadMoreListener =
            new Response.Listener<GetRanksResponse>() {
                @Override
                public void onResponse(GetRanksResponse response) {
                    // A page that arrives before the first page has built the adapters is dropped.
                    if (response == null || listAdapter == null) {
                        return;
                    }
                    listAdapter.emptyView = null;
                    List<TipsterRank> ranks = getRanksForPeriod(response);
                    if (ranks == null) {
                        listAdapter.setLoading(false);
                        return;
                    }
                    // Fewer than 20 ranks means the end was reached, so further loading is
                    // switched off.
                    listAdapter.setLoading(ranks.size() >= 20);
                    if (ranks.size() > 0) {
                        lastItemId = ranks.get(ranks.size() - 1).getId();
                        // The cast holds only when the response list is an ArrayList.
                        rankAdapter.addTipsters((ArrayList<TipsterRank>) ranks);
                    }
                }
            };

    // A period without data falls through to the next longer one
    public final List<TipsterRank> getRanksForPeriod(GetRanksResponse response) {
        switch (processTimeType) {
            case "1":
                if (response.getRanksToday() != null) {
                    return response.getRanksToday().getRanks();
                }
            case "2":
                if (response.getRanksWeek() != null) {
                    return response.getRanksWeek().getRanks();
                }
            case "3":
                if (response.getRanksMonth() != null) {
                    return response.getRanksMonth().getRanks();
                }
            case "4":
                if (response.getRanksYear() != null) {
                    return response.getRanksYear().getRanks();
                }
        }
        return null;
    }

    private void onItemTapped(TipsterRank rank) {
        openProfile(rank.getUserId());
    }

    public class RankErrorHandler extends VolleyErrorHandler {

        public RankErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // The loading dialog is dismissed after the base handling. handleError also shows the
            // server's detail text whenever a body was parsed.
            dismissLoadingDialog();
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            super.handleError(error, statusCode, response);
            if (response != null) {
                DialogUtils.showMessage(ListChildFragment.this.getActivity(), response.getDetail());
            }
        }
    }

}
