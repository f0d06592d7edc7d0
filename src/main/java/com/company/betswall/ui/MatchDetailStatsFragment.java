/*
 * Fetches a match's statistics and lists them in a ListView through a MatchStatsAdapter, or shows
 * an info message when the match has none. onCreateView reads the match from the arguments and
 * looks up the views; loading starts only through initialize, which nothing in this file calls.
 * initialize either requests statistics, choosing the in-play or live endpoint by match.isLive(),
 * or calls populateStats(null) when the status is "0". On success statsListener hands the list to
 * populateStats, which cleans and reorders it in place and passes it with its largest numeric
 * value to the adapter. The loaded flag is set only on success and backs isInitialized.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetStatisticsResponse;
import com.company.betswall.ui.base.BaseFragment;

import interfaces.Initiable;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.MatchStatsAdapter;

import models.Match;
import models.Statistic;

import enums.Sport;

import params.StatsParams;

public class MatchDetailStatsFragment extends BaseFragment implements Initiable {

    public final static String TAG = "BetsWall" + MatchDetailStatsFragment.class.getSimpleName();
    public Match match;
    public ListView statsListView;
    public LinearLayout infoMessageLayout;
    public LinearLayout shadowLayout;
    public boolean loaded;

    public static BaseFragment newInstance(Match match) {
        MatchDetailStatsFragment fragment;
        fragment = new MatchDetailStatsFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", match);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs fragmentView to be set, so it runs after super.onCreateView; the info message starts
     * hidden until populateStats decides what to show.
     */
    private void initViews() {
        statsListView = (ListView) fragmentView.findViewById(R.id.matchStatsLV);
        infoMessageLayout = (LinearLayout) fragmentView.findViewById(R.id.matchStatsInfoMessageLL);
        infoMessageLayout.setVisibility(View.GONE);
        shadowLayout = (LinearLayout) fragmentView.findViewById(R.id.matchStatsShadowLL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_detail_stats_layout;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Match Detail Statistics Fragment";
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
        return loaded;
    }

    /**
     * Returns the largest whole-number home or away value, or 0 for an empty list or when no value
     * is all digits. Rows with a null or empty side are skipped, and values such as "1.5" are
     * ignored. The adjusted Saves values are written back into the list, which the adapter then
     * displays.
     */
    public final int computeMaxStat(ArrayList<Statistic> statistics) {

        int maxStat = 0;

        for (int i = 0; i < statistics.size(); i++) {

            String homeValue = statistics.get(i).getHomeValue();
            String awayValue = statistics.get(i).getAwayValue();

            if (homeValue != null && !homeValue.isEmpty() && awayValue != null && !awayValue.isEmpty()) {
                // Add the match's own saves counts to the "Saves" statistic
                if (TextUtils.equals(statistics.get(i).getName(), "Saves")
                        && (TextUtils.isDigitsOnly(match.getSavesAway())) && (TextUtils.isDigitsOnly(match.getSavesHome()))) {

                    // For example, a Saves row of home 3 and away 5 with match saves of home 2 and
                    // away 1 becomes 5 and 6, and 6 can then be the maximum.
                    int savesHome = Integer.parseInt(match.getSavesHome());
                    int savesAway = Integer.parseInt(match.getSavesAway());

                    int finalAwayScore = Integer.parseInt(awayValue) + savesAway;
                    int finalHomeScore = Integer.parseInt(homeValue) + savesHome;

                    homeValue = String.valueOf(finalHomeScore);
                    awayValue = String.valueOf(finalAwayScore);
                    statistics.get(i).setHomeValue(homeValue);
                    statistics.get(i).setAwayValue(awayValue);
                }

                if (TextUtils.isDigitsOnly(homeValue) && maxStat < Integer.parseInt(homeValue)) {
                    maxStat = Integer.parseInt(homeValue);
                }
                if (TextUtils.isDigitsOnly(awayValue) && maxStat < Integer.parseInt(awayValue)) {
                    maxStat = Integer.parseInt(awayValue);
                }
            }
        }

        return maxStat;
    }

    /**
     * A raw listener, so the response is cast. loaded is set and the dialog is dismissed even when
     * the activity is gone and nothing is drawn.
     */
    public final Response.Listener statsListener = response -> {
        GetStatisticsResponse getStatisticsResponse = (GetStatisticsResponse) response;
        if (null != MatchDetailStatsFragment.this.getActivity()) {
            populateStats(getStatisticsResponse.getStatistics());
        }
        MatchDetailStatsFragment.this.loaded = true;
        finishAfterStatsResponse();
    };

    public final void loadStats(String matchId, boolean isInPlay) {
        showLoadingDialogIfActive();

        StatsParams statsParams = new StatsParams(BaseFragment.getUserId2(), matchId);

        // isInPlay comes from match.isLive() in initialize.
        ApiEndpoint apiEndpoint = isInPlay ? ApiEndpoint.GET_IN_PLAY_MATCH_STATS : ApiEndpoint.GetLIVEMATCHSTATISTICS;

        // The last argument is fixed as Sport.TENNIS whatever the match.
        final ApiRequest<GetStatisticsResponse> request = new ApiRequest<>(apiEndpoint, statsParams, GetStatisticsResponse.class, statsListener, new StatsErrorListener(getActivity()), Sport.TENNIS);

        addToRequestQueue(request);
    }

    public final void populateStats(ArrayList<Statistic> statisticsArrayList) {

        // A null statistics status also takes the else branch and shows the info message, although
        // initialize still requests statistics for it.
        if (match != null && match.getStatisticsStatus() != null && !match.getStatisticsStatus().equals("0")) {
            shadowLayout.setVisibility(View.VISIBLE);
            infoMessageLayout.setVisibility(View.GONE);
            if (statisticsArrayList != null && statisticsArrayList.size() > 0) {

                String homeValue;
                String awayValue;
                String name;

                // Strip percent signs; move possession time to the top and saves to the third row
                for (int i = 0, n = statisticsArrayList.size(); i < n; i++) {
                    homeValue = statisticsArrayList.get(i).getHomeValue();
                    awayValue = statisticsArrayList.get(i).getAwayValue();
                    name = statisticsArrayList.get(i).getName();
                    // Stripping the percent sign first lets values such as "55%" pass the digit
                    // checks in computeMaxStat.
                    if (homeValue != null && homeValue.contains("%")) {
                        statisticsArrayList.get(i).setHomeValue(statisticsArrayList.get(i).getHomeValue().replace("%", ""));
                    }
                    if (awayValue != null && awayValue.contains("%")) {
                        statisticsArrayList.get(i).setAwayValue(statisticsArrayList.get(i).getAwayValue().replace("%", ""));
                    }
                    if (name != null && name.equals("Possestiontime")) {
                        Statistic statistic = statisticsArrayList.get(i);
                        statisticsArrayList.remove(i);
                        statisticsArrayList.add(0, statistic);
                    }

                    if (name != null && name.equals("Saves") && i > 1) {
                        Statistic statistic = statisticsArrayList.get(i);
                        statisticsArrayList.remove(i);
                        statisticsArrayList.add(2, statistic);
                    }
                }

                // computeMaxStat runs as an argument, before the adapter is built, so the adapter
                // receives the list with Saves already adjusted, together with that maximum.
                MatchStatsAdapter matchStatsAdapter = new MatchStatsAdapter(requireActivity(), statisticsArrayList, computeMaxStat(statisticsArrayList));
                statsListView.setAdapter(matchStatsAdapter);
                statsListView.setVisibility(View.VISIBLE);
            } else {
                statsListView.setVisibility(View.GONE);
            }
        } else {
            statsListView.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
            infoMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void finishAfterStatsResponse() {
        dismissLoadingDialog();
    }

    private void finishAfterStatsError() {
        dismissLoadingDialog();
    }

    private void finishAfterStatsFailure() {
        dismissLoadingDialog();
    }

    @Override
    public void initialize() {
        if (null != match) {
            if ((this.match.getStatisticsStatus() == null) || (!this.match.getStatisticsStatus().equals("0"))) {
                // Any status other than "0", including null, requests statistics, and loadStats
                // shows the loading dialog.
                loadStats(match.getMatchId(), this.match.isLive());
            }
            // A match without statistics ("0") loads nothing and shows the info message.
            if ("0".equals(this.match.getStatisticsStatus())) {
                populateStats(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, match stays null and initialize does nothing.
        if (null != bundle) {
            match = (Match) bundle.getParcelable("match");
        }
        initViews();
        return fragmentView;
    }

    /**
     * Neither override calls super, so the only effect is dismissing the dialog. loaded stays
     * false after an error, so isInitialized keeps reporting false.
     */
    public class StatsErrorListener extends VolleyErrorHandler {

        public StatsErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError volleyError, int statusCode, BaseResponse baseResponse) {
            finishAfterStatsFailure();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            finishAfterStatsError();
        }
    }
}
