/*
 * Shows a match's odds inside a custom OddsLayout and fetches them from one of two endpoints.
 * newInstance packs the match and two flags into the arguments. onCreateView unpacks the match
 * and, when BetsWallApplication.cachedMap has an entry for the match id, fills the match's Odd
 * from it; it then adds a fresh OddsLayout and calls initialize. initialize picks the request by
 * the liveOdds flag, and the response listener hands a non-empty odds list to the layout. Every
 * success and error path ends by dismissing the loading dialog, and both load methods read match,
 * so it must be set before they run.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetLiveMatchOddsResponse;
import com.company.betswall.customcomponent.OddsLayout;
import com.company.betswall.ui.base.BaseFragment;

import interfaces.Initiable;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import models.BetDetailsModel;
import models.Match;
import p1.MatchOdd;
import p1.Odd;

import params.OddsParams;

import z1.DialogUtils;

public class MatchDetailOddsFragment extends BaseFragment implements Initiable {

    public final static String TAG = "BetsWall" + MatchDetailOddsFragment.class.getSimpleName();
    public com.company.betswall.customcomponent.OddsLayout oddsLayout;
    /**
     * Set only on the non-live path of initialize and never reset here, so it stops a second
     * live-odds request; it is also what isInitialized reports, which therefore stays false in
     * live-odds mode.
     */
    public boolean oddsRequested;
    public Match match;

    /**
     * The liveOdds flag decides the endpoint in initialize and is passed to the layout when
     * drawing; the keys must match those read in isLiveOdds and onCreateView.
     */
    public static BaseFragment newInstance(Match match, boolean isliveOdds, boolean fromSwipe) {

        MatchDetailOddsFragment fragment;
        fragment = new MatchDetailOddsFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        args.putBoolean("liveOdds", isliveOdds);
        args.putBoolean("fromSwipeFragment", fromSwipe);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both response handlers dismiss the loading dialog even when the response is null or has no
     * odds, in which case the layout is left as it was.
     */
    public final void onLiveOddsResponse(GetLiveMatchOddsResponse response) {
        if (null != response && null != response.getOdds() && !response.getOdds().isEmpty()) {
            showOdds(response.getOdds());
        }
        finishAfterOddsResponse();
    }

    public final void onInPlayOddsResponse(GetLiveMatchOddsResponse response) {
        if (null != response && null != response.getOdds() && !response.getOdds().isEmpty()) {
            showOdds(response.getOdds());
        }
        finishAfterOddsResponse();
    }

    /**
     * Clears the oddsLL container before adding a new OddsLayout, so repeated calls leave one
     * layout in it and oddsLayout refers to the attached one.
     */
    private void addOddsLayout() {
        LinearLayout oddsLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.oddsLL);
        oddsLinearLayout.removeAllViews();
        oddsLayout = new OddsLayout(getActivity());
        oddsLinearLayout.addView(oddsLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_detail_odds_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Odds Fragment";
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
        return oddsRequested;
    }

    /**
     * Returns false when the fragment has no arguments, as with one not created through
     * newInstance.
     */
    public final boolean isLiveOdds() {
        return (null != getArguments()) && (getArguments().getBoolean("liveOdds", false));
    }

    private void finishAfterOddsResponse() {
        dismissLoadingDialog();
    }

    private void finishAfterOddsError() {
        dismissLoadingDialog();
    }

    private void finishAfterOddsFailure() {
        dismissLoadingDialog();
    }

    /**
     * An inner class, so its callbacks can reach the fragment's loading dialog and activity.
     */
    public class OddsErrorListener extends VolleyErrorHandler {

        public OddsErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError volleyError, int statusCode, BaseResponse baseResponse) {
            super.handleError(volleyError, statusCode, baseResponse);
            // The dialog is dismissed before any server message is shown, and the message is
            // skipped when there is no parsed response body.
            finishAfterOddsFailure();
            if (null != baseResponse) {
                // getActivity returns null once the fragment is detached.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    DialogUtils.showMessage(getActivity(), baseResponse.getDetail());
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            finishAfterOddsError();
        }
    }

    /**
     * Shows the loading dialog first; the in-play listener or OddsErrorListener dismisses it
     * later. match must be non-null because its language code goes into the request.
     */
    public final void loadInPlayOdds(String matchId) {
        showLoadingDialogIfActive();

        OddsParams oddsParams = new OddsParams(BaseFragment.getUserId2(), matchId);
        final ApiRequest<GetLiveMatchOddsResponse> request = new ApiRequest<>(ApiEndpoint.GET_IN_PLAY_MATCH_ODDS, oddsParams, GetLiveMatchOddsResponse.class, inPlayOddsListener, new OddsErrorListener(getActivity()), match.getLanguageCode());

        addToRequestQueue(request);
    }

    /**
     * Field initializers run at construction, so this listener exists before any load method can
     * use it, even though it is declared below loadInPlayOdds.
     */
    public final Response.Listener<GetLiveMatchOddsResponse> inPlayOddsListener = this::onInPlayOddsResponse;

    public final void loadLiveOdds(String matchId) {
        showLoadingDialogIfActive();

        OddsParams oddsParams = new OddsParams(BaseFragment.getUserId2(), matchId);
        final ApiRequest<GetLiveMatchOddsResponse> request = new ApiRequest<>(ApiEndpoint.GetLIVEMATCHODDS, oddsParams, GetLiveMatchOddsResponse.class, liveOddsListener, new OddsErrorListener(getActivity()), match.getLanguageCode());

        addToRequestQueue(request);
    }

    public final Response.Listener<GetLiveMatchOddsResponse> liveOddsListener = this::onLiveOddsResponse;

    /**
     * Repeats the handlers' emptiness check and skips drawing when no layout has been added yet.
     */
    public final void showOdds(ArrayList<MatchOdd> oddList) {
        if (null != oddList && oddList.size() > 0) {
            if (null != oddsLayout) {
                oddsLayout.setRateLayout(oddList, match, isLiveOdds());
            }
        }
    }

    @Override
    public void initialize() {
        if (null != match) {
            // In live mode the layout is rebuilt and in-play odds are fetched again on every call,
            // since oddsRequested is not checked; otherwise the live-odds request goes out at most
            // once.
            if (isLiveOdds()) {
                addOddsLayout();
                loadInPlayOdds(match.getMatchId());
            } else {
                if (!oddsRequested) {
                    oddsRequested = true;
                    loadLiveOdds(match.getMatchId());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The cache lookup below dereferences match, so the arguments must hold one.
        match = (Match) getArguments().getParcelable("match");

        // Use the cached odds details of this match, if any
        if (null != BetsWallApplication.cachedMap) {

            // Cache entries are keyed by match id and cast to BetDetailsModel; only their odds
            // data is copied into a new Odd on the match.
            if (BetsWallApplication.cachedMap.containsKey(match.getMatchId())) {
                Odd odd = new Odd();
                odd.setDetails(((BetDetailsModel) BetsWallApplication.cachedMap.get(match.getMatchId())).getOddsData());
                match.setOdd(odd);
            }
        }

        // The layout must exist before initialize, because in non-live mode initialize does not
        // create one and showOdds skips drawing without it.
        addOddsLayout();
        initialize();

        return fragmentView;
    }
}
