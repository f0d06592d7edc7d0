/*
 * Lists the leagues of one standings category and opens the league standings for the league the
 * user taps. Its arguments must hold "categoryId", which is sent in the request, and
 * "categoryImage", which is copied onto each league. These are the keys StandingsCategoryFragment
 * puts in the bundle it hands to AdsManager.showPage. onCreateView binds the list and calls
 * loadLeagues, which shows the loading dialog and queues the request. leagueListener fills the
 * list, and the dialog closes on both success and error.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.beans.response.GetStandingsLeagueListResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import adapters.CountryAdapter;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import models.League;
import models.LeagueDetailArgs;

import request.StandingsLeagueRequest;

public class StandingsLeagueFragment extends StandingsFragment {
    public static final String TAG = "BetsWall" + StandingsLeagueFragment.class.getSimpleName();

    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Standings League Selection Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        // Up navigation is routed through AdsManager.goBack, and the method reports the event as
        // handled.
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(false);
        ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(true);
    }

    // League List API call
    public final Response.Listener<GetStandingsLeagueListResponse> leagueListener = new Response.Listener<GetStandingsLeagueListResponse>() {
        @Override
        public void onResponse(GetStandingsLeagueListResponse response) {
            onLeaguesLoaded(response);
        }

        public void onLeaguesLoaded(GetStandingsLeagueListResponse response) {
            // The image comes from the category rather than the league response, so each league is
            // stamped with it before the adapter sees the list. A missing argument stamps null on
            // every league.
            String categoryImage = getArguments().getString("categoryImage");
            for (LeagueDetailArgs league : response.getLeagues()) {
                league.setCategoryImage(categoryImage);
            }

            // recyclerView is assigned in onCreateView before loadLeagues queues the request, so
            // it is bound when this response arrives.
            recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
            recyclerView.setAdapter(new CountryAdapter(getActivity(), response.getLeagues(), league -> onLeagueClicked(league)));
            dismissLoadingDialog();
        }

        private void onLeagueClicked(League league) {
            Bundle bundle = new Bundle();
            // Stored under "league", the same key StandingsFixtureFragment reads through
            // getLeagueArg.
            bundle.putParcelable("league", league);

            AdsManager.showPage(AnalyticsScreen.STANDINGS_TAB_FRAGMENT, 2, true, bundle);
        }
    };

    public final void loadLeagues() {
        showLoadingDialogIfActive();
        // getString yields null when the "categoryId" argument is absent, and that null is passed
        // into the request.
        StandingsLeagueRequest request = new StandingsLeagueRequest(BaseFragment.getUserId2(), getArguments().getString("categoryId"));
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_LEAGUE_LIST, request, GetStandingsLeagueListResponse.class, leagueListener, new VolleyErrorHandler(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base error handling runs first, then the dialog is closed so that a failed
                // load does not leave it showing.
                super.onErrorResponse(error);
                dismissLoadingDialog();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.layout_standings_item_fragment_recycler);
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.STANDINGS_LEAGUES_FRAGMENT);
        // Called only after recyclerView is bound, because leagueListener uses it.
        loadLeagues();
        return view;
    }
}
