/*
 * Shows a match that has not started yet, filling the screen from a match detail request, a survey
 * vote and a one-second countdown. onCreateView reads the Match argument, binds the views, then
 * either requests the match detail or, if a detail response was already loaded, replays it through
 * the same listener. The detail listener sorts the players with categorizePlayers and builds the
 * line-up with layoutPlayerSection and populatePlayerRows. Tapping the home, draw or away block
 * calls submitSurveyVote, whose response goes to applySurveyResults to size the three bars and
 * disable further taps.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetMatchDetailResponse;
import com.company.betswall.beans.response.GetSurveyResponse;
import com.company.betswall.customcomponent.AnimatedExpandableView;
import com.company.betswall.ui.base.BaseFragment;

import interfaces.Initiable;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.company.betswall.R;

import models.Match;
import model.MatchPlayer;
import model.PlayerGroups;

import enums.Sport;

import requests.MatchDetailRequest;
import requests.MatchSurveyRequest;

import o1.StatsBarRenderer;

import z1.DialogUtils;

/**
 * Shows the details of a match that has not started yet: survey votes,
 * line-ups and a countdown to the start time.
 */

public class NotStartedMatchBasicDetailFragment extends BaseFragment implements View.OnClickListener, Initiable {


    public static final String TAG = "BetsWall" + NotStartedMatchBasicDetailFragment.class.getSimpleName();

    //Bundle passed to this fragment
    public Match match;
    /**
     * Starts INVISIBLE in bindViews and is only revealed by applySurveyResults once vote counts
     * arrive.
     */
    public LinearLayout rateResultsLayout;
    public LinearLayout percentLayout;
    public LinearLayout noRateLayout;
    public LinearLayout playersContainer;
    public RelativeLayout homeWinRateLayout;
    public RelativeLayout drawRateLayout;
    public RelativeLayout awayWinRateLayout;
    public AnimatedExpandableView homeExpandableView;
    public AnimatedExpandableView drawExpandableView;
    public AnimatedExpandableView awayExpandableView;
    public LinearLayout rootLayout;
    public TextView remainingTimeView;
    public TextView homeWinRateView;
    public TextView awayWinRateView;
    public TextView drawRateView;
    /**
     * Set to true only when a non-null detail response arrives; onCreateView uses it to choose
     * between fetching again and replaying matchDetailResponse.
     */
    public boolean loaded;
    /**
     * Stored in onCreateView and used by populatePlayerRows to inflate header and player rows, so
     * it is null until the view has been created once.
     */
    public LayoutInflater inflater;
    /**
     * Replaced on every onCreateView after the old one is cancelled, and cancelled and cleared in
     * onDestroy, so at most one timer writes to remainingTimeView.
     */
    public CountDownTimer countDownTimer;
    public TextView refereeView;
    public TextView stadiumView;
    public LinearLayout refereeLayout;
    /**
     * Last non-null detail response, kept so a recreated view can rebuild its line-up without
     * another request.
     */
    private GetMatchDetailResponse matchDetailResponse;

    @Override
    public int getLayoutId() {
        return R.layout.match_detail_layout;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Not Started Match Fragment";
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
        // Reports whether match detail has been loaded, mirroring the loaded flag.
        return loaded;
    }

    /**
     * Get Instance of {@link NotStartedMatchBasicDetailFragment}
     *
     * @param selectedMatch {@link Match} holding the match details
     * @return {@link BaseFragment}
     */
    public static BaseFragment newInstance(Match selectedMatch) {
        // The key "match" must match the key onCreateView reads back with getParcelable.
        Bundle arg = new Bundle();
        arg.putParcelable("match", selectedMatch);
        BaseFragment frag = new NotStartedMatchBasicDetailFragment();
        frag.setArguments(arg);
        return frag;
    }

    /**
     * Requires fragmentView and match to be set, because referee, stadium and sport are read from
     * match here; onCreateView therefore reads the arguments before calling it.
     */
    private void bindViews() {
        rootLayout = (LinearLayout) fragmentView.findViewById(R.id.matchDetailRootLL);
        percentLayout = (LinearLayout) fragmentView.findViewById(R.id.percentLL);
        noRateLayout = (LinearLayout) fragmentView.findViewById(R.id.noRateLL);
        rateResultsLayout = (LinearLayout) fragmentView.findViewById(R.id.rateResultsLL);
        // Hidden until survey counts are available; the no-rate layout is shown instead by the
        // detail listener.
        rateResultsLayout.setVisibility(View.INVISIBLE);
        awayWinRateLayout = (RelativeLayout) fragmentView.findViewById(R.id.rateResultAwayWinRL);
        awayWinRateLayout.setOnClickListener(this);
        homeWinRateLayout = (RelativeLayout) fragmentView.findViewById(R.id.rateResultHomeWinRL);
        homeWinRateLayout.setOnClickListener(this);
        drawRateLayout = (RelativeLayout) fragmentView.findViewById(R.id.rateResultDrawRL);
        drawRateLayout.setOnClickListener(this);
        homeWinRateView = (TextView) fragmentView.findViewById(R.id.homeWinRateTV);
        awayWinRateView = (TextView) fragmentView.findViewById(R.id.awayWinRateTV);
        drawRateView = (TextView) fragmentView.findViewById(R.id.drawRateTV);

        homeExpandableView = (AnimatedExpandableView) fragmentView.findViewById(R.id.homeAnimatedExpandableView);
        awayExpandableView = (AnimatedExpandableView) fragmentView.findViewById(R.id.awayAnimatedExpandableView);
        drawExpandableView = (AnimatedExpandableView) fragmentView.findViewById(R.id.drawAnimatedExpandableView);
        remainingTimeView = (TextView) fragmentView.findViewById(R.id.remainingTimeTV);

        playersContainer = (LinearLayout) fragmentView.findViewById(R.id.playersContainerLL);
        refereeLayout = (LinearLayout) fragmentView.findViewById(R.id.refereeLL);
        refereeView = (TextView) fragmentView.findViewById(R.id.refereeTV);
        // A null referee or stadium is shown as empty text rather than passed to setText.
        refereeView.setText(match.getReferee() == null ? "" : match.getReferee());
        stadiumView = (TextView) fragmentView.findViewById(R.id.stadiumTV);
        stadiumView.setText(match.getStadium() == null ? "" : match.getStadium());

        // The referee row is shown only when both referee and stadium are non-empty; for example a
        // stadium with an empty referee hides the whole row.
        if (TextUtils.isEmpty(match.getReferee()) || TextUtils.isEmpty(match.getStadium())) {
            refereeLayout.setVisibility(View.GONE);
        } else {
            refereeLayout.setVisibility(View.VISIBLE);
        }

        // Basketball and tennis have no draw outcome, so the draw block, its count and its bar are
        // removed, which also means no draw vote can be tapped.
        if (match.getSport() == Sport.BASKETBALL || match.getSport() == Sport.TENNIS) {
            drawRateLayout.setVisibility(View.GONE);
            drawRateView.setVisibility(View.GONE);
            drawExpandableView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initialize() {
        // With no match argument nothing is requested and the screen stays as bound.
        if (match != null) {
            fetchMatchDetail(match.getMatchId());
        }
    }

    /**
     * Sorts players into four lists by the string flags isHome and isStarter, where only the exact
     * value "1" counts as home or starter; any other value, null included, sends a player to the
     * away side or the substitutes. For example isHome "1" with isStarter "0" lands in home
     * substitutes. Input order is kept within each list, which populatePlayerRows relies on for
     * row order.
     */
    public final PlayerGroups categorizePlayers(List<MatchPlayer> players) {

        PlayerGroups playerGroups = new PlayerGroups();
        playerGroups.setHomeStarters(new ArrayList<MatchPlayer>());
        playerGroups.setHomeSubs(new ArrayList<MatchPlayer>());
        playerGroups.setAwayStarters(new ArrayList<MatchPlayer>());
        playerGroups.setAwaySubs(new ArrayList<MatchPlayer>());

        for (MatchPlayer p : players) {
            if ("1".equals(p.isHome())) {
                if ("1".equals(p.isStarter())) {
                    if (playerGroups.getHomeStarters() != null)
                        playerGroups.getHomeStarters().add(p);
                } else {
                    if (playerGroups.getHomeSubs() != null)
                        playerGroups.getHomeSubs().add(p);
                }
            } else {
                if ("1".equals(p.isStarter())) {
                    if (playerGroups.getAwayStarters() != null)
                        playerGroups.getAwayStarters().add(p);
                } else {
                    if (playerGroups.getAwaySubs() != null)
                        playerGroups.getAwaySubs().add(p);
                }
            }

        }

        return playerGroups;
    }

    /**
     * Turns three raw vote counts into whole percentages of their sum with integer division, so
     * the parts can add to less than 100. Example: 3, 1, 4 gives a total of 8 and bars of 37, 12
     * and 50. A zero total is replaced by 1 so every bar becomes 0 instead of dividing by zero.
     * The tags "1", "0" and "2" match the survey option codes sent from onClick.
     */
    public final void updateRatingBars(int homeRate, int confrontationRate, int awayRate, int layoutHeight) {
        homeExpandableView.setPercentTextColor(R.color.lightGreenColor);
        drawExpandableView.setPercentTextColor(R.color.statsYellowColor);
        awayExpandableView.setPercentTextColor(R.color.lightGreenColor);
        homeExpandableView.setTag("1");
        drawExpandableView.setTag("0");
        awayExpandableView.setTag("2");
        homeExpandableView.setMaxPercent(100);
        drawExpandableView.setMaxPercent(100);
        awayExpandableView.setMaxPercent(100);
        int totalRate = homeRate + confrontationRate + awayRate;

        if (totalRate == 0) {
            totalRate = 1;
        }

        homeExpandableView.setPercent((homeRate * 100) / totalRate);
        drawExpandableView.setPercent((confrontationRate * 100) / totalRate);
        awayExpandableView.setPercent((awayRate * 100) / totalRate);
        homeExpandableView.setParentHeight(layoutHeight);
        drawExpandableView.setParentHeight(layoutHeight);
        awayExpandableView.setParentHeight(layoutHeight);
    }

    /**
     * Fetch Match detail for not started match
     *
     * @param matchId Id of the selected match
     */
    public final void fetchMatchDetail(final String matchId) {
        // The response goes to matchDetailListener and any failure to NotStartedApiErrorHandler;
        // the handler is built here, before the loading dialog is shown, so the dismiss in its
        // constructor cannot hide this request's dialog.
        ApiRequest<GetMatchDetailResponse> notStartedMatchRequest =
                new ApiRequest<GetMatchDetailResponse>(ApiEndpoint.GETMATCHDETAIL,
                        new MatchDetailRequest(BaseFragment.getUserId2(), matchId),
                        GetMatchDetailResponse.class, matchDetailListener, new NotStartedApiErrorHandler(getActivity()));
        // Shown before queueing; either the detail listener or the error handler dismisses it.
        showLoadingDialogIfActive();

        addToRequestQueue(notStartedMatchRequest);

    }

    /**
     * Listener : when the details of the match are loaded from server.
     */
    public final Response.Listener<GetMatchDetailResponse> matchDetailListener = new Response.Listener<GetMatchDetailResponse>() {
        @Override
        public void onResponse(GetMatchDetailResponse getMatchDetailResponse) {

            // Root and no-rate layouts become visible even for a null response, so the screen is
            // never left hidden after a reply.
            rootLayout.setVisibility(View.VISIBLE);
            noRateLayout.setVisibility(View.VISIBLE);
            // A null response leaves loaded false, so the next onCreateView fetches again instead
            // of replaying.
            if (getMatchDetailResponse != null) {
                if (getMatchDetailResponse.getPlayers() != null) {
                    // Runs both on a fresh response and on a replay in onCreateView, so each new
                    // view gets its own player rows.
                    layoutPlayerSection(categorizePlayers(getMatchDetailResponse.getPlayers()));
                }
                matchDetailResponse = getMatchDetailResponse;
                loaded = true;
            }
            dismissLoadingDialog();
        }
    };

    /**
     * Listener : when the survey results are returned after a vote.
     */
    public final Response.Listener<GetSurveyResponse> surveyListener = new Response.Listener<GetSurveyResponse>() {
        @Override
        public void onResponse(GetSurveyResponse getSurveyResponse) {

            // Survey results are applied only after a vote is sent; the detail response does not
            // carry them here.
            applySurveyResults(getSurveyResponse);
        }
    };

    public final void applySurveyResults(GetSurveyResponse getSurveyResponse) {
        // All three counts must be present or nothing on screen changes; a count that is not a
        // plain integer makes Integer.parseInt throw NumberFormatException.
        if (getSurveyResponse != null && getSurveyResponse.getVote0Num() != null && getSurveyResponse.getVote1Num() != null && getSurveyResponse.getVote2Num() != null) {
            // Argument order follows the option codes: vote1 is home, vote0 is draw, vote2 is
            // away. The bar height is the screen height divided by 2.4, so a 1920 pixel screen
            // gives 800.
            updateRatingBars(Integer.parseInt(getSurveyResponse.getVote1Num()), Integer.parseInt(getSurveyResponse.getVote0Num()), Integer.parseInt(getSurveyResponse.getVote2Num()), (int) (BetsWallApplication.displayMetrics.heightPixels / 2.4f));
            homeWinRateView.setText(getSurveyResponse.getVote1Num());
            awayWinRateView.setText(getSurveyResponse.getVote2Num());
            drawRateView.setText(getSurveyResponse.getVote0Num());
            // Click listeners are removed once results are shown, so the same view cannot send a
            // second vote.
            homeWinRateLayout.setOnClickListener(null);
            awayWinRateLayout.setOnClickListener(null);
            drawRateLayout.setOnClickListener(null);
            StatsBarRenderer.hideLayout(noRateLayout);
            StatsBarRenderer.showLayout(rateResultsLayout);
            homeExpandableView.setVisibility(View.VISIBLE);
            // Only football shows the draw bar; for basketball and tennis it stays gone from
            // bindViews.
            if (match.getSport() == Sport.FOOTBALL) {
                drawExpandableView.setVisibility(View.VISIBLE);
            }
            awayExpandableView.setVisibility(View.VISIBLE);
            // Re-measures and redraws the percent area after the visibility changes above.
            percentLayout.requestLayout();
            percentLayout.invalidate();
        }
    }

    public final void layoutPlayerSection(PlayerGroups playerGroups) {
        // The line-up is listed only when both sides have exactly 11 starters, and the rating area
        // then takes a fixed dimension height. Otherwise no players are listed and the rating area
        // takes the screen height divided by 2.5, anchored to the bottom; for example 10 home
        // starters on a 1920 pixel screen gives 768.
        if (playerGroups.getHomeStarters() != null && playerGroups.getHomeStarters().size() == 11 && playerGroups.getAwayStarters() != null && playerGroups.getAwayStarters().size() == 11) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) percentLayout.getContext().getResources().getDimension(R.dimen.match_detail_rating_layout_height));
            percentLayout.setLayoutParams(params);
            populatePlayerRows(playerGroups);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (BetsWallApplication.displayMetrics.heightPixels / 2.5f));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLayout.setLayoutParams(params);
        }
    }

    /**
     * Appends each side's substitutes to its starter list, changing the PlayerGroups lists, so
     * indexes 0 to 10 are starters and 11 onward substitutes. It relies on layoutPlayerSection
     * having checked for exactly 11 starters per side and on inflater having been set in
     * onCreateView.
     */
    public final void populatePlayerRows(PlayerGroups playerGroups) {
        ArrayList<MatchPlayer> homePlayers;
        ArrayList<MatchPlayer> awayPlayers;
        homePlayers = playerGroups.getHomeStarters();
        awayPlayers = playerGroups.getAwayStarters();

        if (homePlayers != null && playerGroups.getHomeSubs() != null) {
            homePlayers.addAll(playerGroups.getHomeSubs());
        }
        if (awayPlayers != null && playerGroups.getAwaySubs() != null) {
            awayPlayers.addAll(playerGroups.getAwaySubs());
        }

        // First pass lists the eleven starters, second pass the substitutes
        for (int i = 0; i < 2; i++) {
            View headerView;
            // Inflated with a null parent, so the row layout's own root parameters are not applied
            // until it is added to playersContainer.
            headerView = inflater.inflate(R.layout.match_player_header, null);
            TextView teamNameHome = (TextView) headerView.findViewById(R.id.teamHomeNameTV);
            TextView teamNameAway = (TextView) headerView.findViewById(R.id.teamAwayNameTV);
            int pHomeSize = 11, pAwaySize = 11;
            if (i == 0) {
                teamNameHome.setText(match.getHomeTeamName());
                teamNameAway.setText(match.getAwayTeamName());
            } else {
                // Substitute counts are the merged size minus the 11 starters. Example: home 11
                // plus 7 and away 11 plus 5 give 7 and 5, so pSize is 7 and rows k = 11 to 17 are
                // built, with away cells blank from k = 16.
                pHomeSize = homePlayers == null ? 0 : homePlayers.size() - 11;
                pAwaySize = awayPlayers == null ? 0 : awayPlayers.size() - 11;
                // The substitutes title is set only while attached to an activity; otherwise the
                // header keeps the layout's default text.
                if (getActivity() != null) {
                    teamNameHome.setText(getActivity().getString(R.string.subs));
                    teamNameAway.setText(getActivity().getString(R.string.subs));
                }
            }
            playersContainer.addView(headerView);
            int pSize = Math.max(pHomeSize, pAwaySize);
            // Row indexes start at 0 for starters and at 11 for substitutes, matching the merged
            // list layout.
            for (int k = i * 11; k < i * 11 + pSize; k++) {
                View bodyView;
                bodyView = inflater.inflate(R.layout.match_player_list_item, null);
                TextView nHome = (TextView) bodyView.findViewById(R.id.playerHomeNumberTV);
                TextView nameHome = (TextView) bodyView.findViewById(R.id.playerHomeNameTV);
                TextView nAway = (TextView) bodyView.findViewById(R.id.playerAwayNumberTV);
                TextView nameAway = (TextView) bodyView.findViewById(R.id.playerAwayNameTV);

                // When one side has fewer players than pSize its cells are blanked so both columns
                // keep the same row count.
                if (homePlayers != null && homePlayers.size() > k) {
                    nameHome.setText(homePlayers.get(k).getName());
                    nHome.setText(homePlayers.get(k).getNumber());
                } else {
                    nameHome.setText("");
                    nHome.setText("");
                }
                if (awayPlayers != null && awayPlayers.size() > k) {
                    nameAway.setText(awayPlayers.get(k).getName());
                    nAway.setText(awayPlayers.get(k).getNumber());
                } else {
                    nameAway.setText("");
                    nAway.setText("");
                }
                playersContainer.addView(bodyView);
            }
        }
    }

    /**
     * Requires a non-null match; the vote is sent with the user id and match id, and the reply
     * goes to surveyListener without a loading dialog.
     */
    public final void submitSurveyVote(String surveyOption) {
        ApiRequest<GetSurveyResponse> votesRequest = new ApiRequest<GetSurveyResponse>(ApiEndpoint.UPDATEMATCHSURVEYFORUSER,
                new MatchSurveyRequest(BaseFragment.getUserId2(), match.getMatchId(), surveyOption),
                GetSurveyResponse.class, surveyListener, new NotStartedApiErrorHandler(getActivity()));
        addToRequestQueue(votesRequest);
    }

    // Survey options: "1" home win, "0" draw, "2" away win
    @Override
    public void onClick(View targetView) {
        // Compares view identity against the three bound blocks; any other view is ignored.
        if (targetView == homeWinRateLayout) {
            submitSurveyVote("1");
        } else if (targetView == drawRateLayout) {
            submitSurveyVote("0");
        } else if (targetView == awayWinRateLayout) {
            submitSurveyVote("2");
        }
    }

    /**
     * Inner class so it can reach the fragment's views and loading dialog; its constructor
     * dismisses the dialog at request creation time, before fetchMatchDetail shows it.
     */
    public class NotStartedApiErrorHandler extends VolleyErrorHandler {

        public NotStartedApiErrorHandler(Context context) {
            super(context);
            dismissLoadingDialog();
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse errorResponse) {
            // Makes the root and no-rate layouts visible so a failed request still leaves a usable
            // screen, and shows the server's detail text when an error body was parsed.
            super.handleError(error, statusCode, errorResponse);
            dismissLoadingDialog();
            rootLayout.setVisibility(View.VISIBLE);
            noRateLayout.setVisibility(View.VISIBLE);
            if (errorResponse != null) {
                DialogUtils.showMessage(getActivity(), errorResponse.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            dismissLoadingDialog();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept for populatePlayerRows, which may run later from the detail listener.
        this.inflater = inflater;
        Bundle arg = getArguments();
        if (arg != null) {
            // Must be read before bindViews, which dereferences match.
            match = (Match) arg.getParcelable("match");
        }

        bindViews();

        // The first creation requests detail; later creations replay the stored response
        // synchronously so the new views get their line-up without a network call.
        if (!loaded) {
            initialize();
        } else {
            matchDetailListener.onResponse(matchDetailResponse);
        }

        // Cancels a timer left from an earlier view so two timers never update the text at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (match.getStartTime() != null) {

            // The start time is parsed as seconds and converted to milliseconds to compare with
            // the current time. A start already in the past gives a non-positive duration, which
            // makes CountDownTimer finish at once; onFinish is empty, so the text keeps its
            // previous value.
            final long startTimeMills = Long.parseLong(match.getStartTime()) * 1000;
            final long nowMills = Calendar.getInstance().getTimeInMillis();

            countDownTimer = new CountDownTimer(startTimeMills - nowMills, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows total hours, then the minute and second remainders. Example: 3,725,000
                    // ms gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus 3720 = 5 seconds, so
                    // "01:02:05"; 26 hours shows as "26", not wrapped to a day.
                    String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    remainingTimeView.setText(hms);
                }

                @Override
                public void onFinish() {

                }
            }.start();

        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticking so the callback no longer writes to the view after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
