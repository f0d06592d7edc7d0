/*
 * Shows head-to-head fixtures for one match and then appends injury items to the same list.
 * onCreateView binds the RecyclerView and reads the Match from arguments. initialize() requests
 * H2H data by home and away team id. That response builds an H2hInjuryAdapter, sets the loaded
 * flag and chains an injury request whose items are added to that adapter. Tapping a fixture opens
 * match detail for a non-zero numeric id and otherwise shows a message dialog.
 */
package com.company.betswall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.response.GetInjuriesResponse;
import com.company.betswall.beans.response.GetLiveMatchH2HResponse;
import com.company.betswall.customcomponent.WrapperLinearLayout;
import com.company.betswall.ui.base.BaseFragment;

import interfaces.Initiable;

import app.network.ApiEndpoint;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.H2hInjuryAdapter;

import models.Match;

import r1.InjuriesRequest;
import r1.LiveMatchH2HRequest;

import app.ads.DialogHelper;

/**
 * Head-to-head tab for one match. Data loads only when initialize() is called, not when the view
 * is created. isInitialized() turns true once the H2H list is built.
 */
public class H2HFragment extends BaseFragment implements H2hInjuryAdapter.OnFixtureClickListener, Initiable {
    public RecyclerView recyclerView;
    /**
     * Success path for the H2H request. An exception inside the try skips the remaining steps,
     * such as setting loaded and requesting injuries, but the loading dialog is still dismissed.
     */
    public final Response.Listener liveMatchListener = new Response.Listener<GetLiveMatchH2HResponse>() {
        @Override
        public void onResponse(GetLiveMatchH2HResponse response) {
            try {
                recyclerView.setVisibility(RecyclerView.VISIBLE);
                setupAdapter(response.getItems(getResources()));
                // Set before injuries arrive, so isInitialized reports true even if the injury
                // call later fails.
                loaded = true;
                requestInjuries(BaseFragment.getUserId2(), match.getMatchId());
            } catch (Exception e) {

            }
            dismissLoadingDialog();
        }
    };
    /**
     * Injury responses are merged into the adapter already built from H2H data.
     */
    public final Response.Listener<GetInjuriesResponse> injuryListener = response -> onInjuriesResponse(response);
    public boolean loaded;
    public Match match;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h2h;
    }

    @Override
    public String getFragmentTag() {
        return "";
    }

    @Override
    public String getScreenName() {
        return "H2H Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public boolean handleNavigateUp() {
        return false;
    }

    @Override
    public void onLayoutReady() {
    }

    @Override
    public boolean isInitialized() {
        return this.loaded;
    }

    /**
     * On error only the dialog is dismissed, and the list keeps its H2H rows.
     */
    public final void requestInjuries(String userId, String matchId) {
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_INJURY, new InjuriesRequest(userId, matchId), GetInjuriesResponse.class, this.injuryListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        }));
    }

    public final void loadLiveMatchH2H(String teamId1, String teamId2) {
        showLoadingDialogIfActive();
        // The request carries the match's request tag, and errors route to onLiveMatchError.
        addToRequestQueue(new ApiRequest(ApiEndpoint.GetLIVEMATCHH2H, new LiveMatchH2HRequest(BaseFragment.getUserId2(), teamId1, teamId2), GetLiveMatchH2HResponse.class, this.liveMatchListener, error -> onLiveMatchError(error), this.match.getRequestTag()));
    }

    /**
     * Builds a new adapter on each call, replacing any previous list; team names are passed home
     * then away, ids away then home.
     */
    public final void setupAdapter(ArrayList h2hResponse) {
        this.recyclerView.setLayoutManager(new WrapperLinearLayout(getActivity()));
        H2hInjuryAdapter adapter = new H2hInjuryAdapter(h2hResponse, this.match.getHomeTeamName(), this.match.getAwayTeamName(), this.match.getAwayTeamId(), this.match.getHomeTeamId());
        adapter.setOnFixtureClickListener(this);
        this.recyclerView.setAdapter(adapter);
    }

    public final void onLiveMatchError(VolleyError error) {
        dismissLoadingDialog();
    }

    public final void onInjuriesResponse(GetInjuriesResponse response) {
        // Injuries are added only when an adapter exists, i.e. after setupAdapter ran; a null
        // response or injury list is ignored.
        if (response != null && response.getInjury() != null && this.recyclerView.getAdapter() != null) {
            H2hInjuryAdapter adapter = (H2hInjuryAdapter) this.recyclerView.getAdapter();
            adapter.addInjuryItems(response.getInjury(), getContext());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFixtureClick(String matchId) {
        // The id must be non-empty, all digits and not zero: "1234" opens detail, while "0" or
        // "abc" fall through to the dialog.
        if (!TextUtils.isEmpty(matchId) && TextUtils.isDigitsOnly(matchId) && Integer.parseInt(matchId) != 0) {
            Bundle bundle = new Bundle();
            // The id is stored as a String under "matchId".
            bundle.putSerializable("matchId", matchId);
            Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            return;
        }
        DialogHelper.showMessageDialog(getContext(), getString(R.string.there_is_no_detail_about_this_match), getString(R.string.app_name));
    }

    @Override
    public void initialize() {
        // Does nothing until onCreateView has read the match from arguments.
        if (this.match != null) {
            loadLiveMatchH2H(this.match.getHomeTeamId(), this.match.getAwayTeamId());
        }
    }

    /**
     * Stores the match under the "match" key that onCreateView reads back.
     */
    public static H2HFragment newInstance(Match match) {
        H2HFragment frag = new H2HFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.recyclerView = (RecyclerView) this.fragmentView.findViewById(R.id.recyclerViewH2H);
        this.match = (Match) getArguments().getParcelable("match");
        return this.fragmentView;
    }

}
