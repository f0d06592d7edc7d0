/*
 * Shows the list of standings categories and opens the league list for the category the user taps.
 * onCreateView binds the RecyclerView, registers the fragment as current with AdsManager, sets its
 * page type and calls loadCategories. loadCategories shows the loading dialog and queues the
 * category-list request. On success categoryListener fills the list with a CountryAdapter, and the
 * dialog is dismissed on both success and error.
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
import com.company.betswall.beans.response.GetStandingsCategoryListResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import adapters.CountryAdapter;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import models.League;
import models.StandingsCategory;

import request.StandingsCategoryRequest;

public class StandingsCategoryFragment extends StandingsFragment {
    public static final String TAG = "BetsWall" + StandingsCategoryFragment.class.getSimpleName();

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
        return "Standings Country Selection Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        // Up navigation is routed through AdsManager.goBack, and the method reports the event as
        // handled.
        AdsManager.goBack(0, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(false);
    }

    // Category List API call
    public final Response.Listener<GetStandingsCategoryListResponse> categoryListener = new Response.Listener<GetStandingsCategoryListResponse>() {
        @Override
        public void onResponse(GetStandingsCategoryListResponse response) {
            onCategoriesLoaded(response);
        }

        public void onCategoriesLoaded(GetStandingsCategoryListResponse response) {
            // recyclerView is assigned in onCreateView before the request is queued, so it is
            // bound by the time this response arrives.
            recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
            recyclerView.setAdapter(new CountryAdapter(getActivity(), response.getCategories(), category -> onCategoryClicked(category)));
            dismissLoadingDialog();
        }

        private void onCategoryClicked(League category) {
            // The adapter reports items as League, so this cast relies on every entry of
            // getCategories() being a StandingsCategory and throws ClassCastException otherwise.
            StandingsCategory selectedCategory = (StandingsCategory) category;
            Bundle bundle = new Bundle();
            // categoryId and categoryImage are the keys that StandingsLeagueFragment reads from
            // its arguments.
            bundle.putString("categoryId", selectedCategory.getCategoryId());
            bundle.putString("categoryImage", selectedCategory.getCategoryImage());

            AdsManager.showPage(AnalyticsScreen.STANDINGS_LEAGUES_FRAGMENT, 2, true, bundle);
        }
    };

    public final void loadCategories() {
        showLoadingDialogIfActive();
        StandingsCategoryRequest request = new StandingsCategoryRequest(BaseFragment.getUserId2());
        // The error handler's own handling runs first, then the dialog is closed so that a failed
        // load does not leave it showing.
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_CATEGORY_LIST, request, GetStandingsCategoryListResponse.class, categoryListener, new VolleyErrorHandler(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        setPageType(AnalyticsScreen.STANDINGS_CATEGORY_FRAGMENT);
        // Loading starts only after recyclerView is bound, because the listener uses it.
        loadCategories();
        return view;
    }
}
