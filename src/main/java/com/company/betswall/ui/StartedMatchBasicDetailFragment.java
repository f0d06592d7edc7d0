/*
 * Shows the details of a match that has already started, built from a GetMatchDetailResponse
 * passed in the fragment arguments. onCreateView reads that response and binds the views through
 * bindViews. It then fills the event list and lays out per-sport content in the list footer:
 * period or set rows for basketball and tennis, and a two-column lineup for other sports that have
 * full starting elevens. Last, it requests the user vote survey, whose reply arrives through
 * surveyListener and becomes three percentage bars plus raw vote counts. matchDetail,
 * layoutInflater and the bound view fields are shared state read by later steps, so bindViews must
 * run after matchDetail is set and before any other rendering method.
 */
package com.company.betswall.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetMatchDetailResponse;
import com.company.betswall.beans.response.GetSurveyResponse;
import com.company.betswall.customcomponent.AnimatedExpandableView;
import com.company.betswall.ui.base.BaseFragment;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import interfaces.Initiable;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import adapters.MatchEventsAdapter;

import model.PlayerLineup;
import models.Match;
import model.MatchPlayer;

import enums.Sport;

import requests.MatchSurveyRequest;

import app.ads.StringUtils;

import z1.DialogUtils;

public class StartedMatchBasicDetailFragment extends BaseFragment implements Initiable {
    /**
     * Log tag made of "BetsWall" followed by the simple class name, e.g.
     * "BetsWallStartedMatchBasicDetailFragment".
     */
    public static final String TAG = "BetsWall" + StartedMatchBasicDetailFragment.class.getSimpleName();
    /**
     * Kept from onCreateView so that later methods can inflate the footer, result rows and player
     * rows without being handed an inflater.
     */
    public LayoutInflater layoutInflater;
    public ListView eventsListView;
    public LinearLayout refereeLL, percentLL, resultsBasketContainerLL, playersContainerLL;
    /**
     * Pixel height read from the match_detail_rating_layout_height dimension; it becomes
     * percentLL's height only when lineup rows are shown.
     */
    public int ratingLayoutHeight;
    public TextView refereeTV;
    public TextView stadiumTV;
    public GetMatchDetailResponse matchDetailResponse;

    public MatchEventsAdapter eventsAdapter;
    /**
     * Taken from matchDetailResponse; the rendering methods read the sport, scores, team names,
     * referee and stadium from it, so it must be set before any of them runs.
     */
    public Match matchDetail;
    public AnimatedExpandableView homeAnimatedView, drawAnimatedView, awayAnimatedView;
    /**
     * Set to true by initialize and by matchDetailListener and reported by isInitialized; nothing
     * in this class sets it back to false.
     */
    public boolean loaded = false;
    public TextView homeWinRateTV, awayWinRateTV, drawRateTV;
    public StartedMatchBasicDetailFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_event_layout;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Started Match Detail Fragment";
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    /**
     * Without arguments, or without a "response" parcelable in them, no view is bound and no
     * survey is requested, and the view is returned unfilled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        layoutInflater = inflater;
        // The cast truncates the float dimension, so 180.7 px becomes 180.
        ratingLayoutHeight = (int) container.getContext().getResources().getDimension(R.dimen.match_detail_rating_layout_height);

        Bundle args = getArguments();

        if (args != null) {
            if (args.getParcelable("response") != null) {
                matchDetailResponse = args.getParcelable("response");
                // Must be assigned before bindViews, which reads the sport, referee and stadium
                // from it.
                matchDetail = matchDetailResponse.getMatchDetail();
            /*
             *  get the references of views
             */
                bindViews();
                showEventList(matchDetailResponse.getEvents());

                // When players are null, updateLayoutForSport is skipped entirely, so no score
                // rows or lineup are added and percentLL keeps the layout it was inflated with.
                if (matchDetailResponse.getPlayers() != null) {
                    PlayerLineup playerElements = groupPlayers(matchDetailResponse.getPlayers());
                    updateLayoutForSport(playerElements);
                }
                // Sent last, after the footer views that the survey reply fills have been bound.
                requestSurvey();

            }
        }

        return fragmentView;
    }

    /**
     * Splits the raw list into four new lists, keeping response order within each. Any home flag
     * other than "1" counts as away, and any starter flag other than "1" counts as a substitute.
     * For example, flags ("1","0") go to home substitutes and ("2","1") go to the away lineup. An
     * empty list yields four empty lists.
     */
    private PlayerLineup groupPlayers(List players) {
        PlayerLineup playerElements = new PlayerLineup();
        playerElements.setHomeLineup(new ArrayList<>());
        playerElements.setHomeSubstitutes(new ArrayList<>());
        playerElements.setAwayLineup(new ArrayList<>());
        playerElements.setAwaySubstitutes(new ArrayList<>());

        // "1" marks a home team player, then a player of the starting lineup
        for (MatchPlayer player : (List<MatchPlayer>) players) {
            if (player.getHomeFlag().equals("1")) {
                if (player.getStarterFlag().equals("1")) {
                    playerElements.getHomeLineup().add(player);
                } else {
                    playerElements.getHomeSubstitutes().add(player);
                }
            } else {
                if (player.getStarterFlag().equals("1")) {
                    playerElements.getAwayLineup().add(player);
                } else {
                    playerElements.getAwaySubstitutes().add(player);
                }
            }
        }
        return playerElements;
    }

    /**
     * Basketball and tennis show resultsBasketContainerLL, size percentLL to heightPixels / 2.5
     * anchored bottom-centre, and add score rows; a 1920 px screen gives 768 px. Other sports get
     * lineup rows only when each side has exactly 11 starters; otherwise they get the same 2.5
     * sizing with no rows.
     */
    private void updateLayoutForSport(PlayerLineup playerElements) {

        if (matchDetail.getSport() == Sport.BASKETBALL) {
            resultsBasketContainerLL.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((float) BetsWallApplication.displayMetrics.heightPixels / 2.5f));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLL.setLayoutParams(layoutParams);
            addBasketResults();
        } else if (matchDetail.getSport() == Sport.TENNIS) {
            resultsBasketContainerLL.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((float) BetsWallApplication.displayMetrics.heightPixels / 2.5f));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            percentLL.setLayoutParams(layoutParams);
            addTennisResults();
        } else {
            // Exactly 11 is required because addPlayerRows treats the first 11 entries of each
            // list as starters and indexes substitutes from 11 onward; a side with 10 starters
            // falls to the else branch.
            if (playerElements.getHomeLineup() != null
                    && playerElements.getHomeLineup().size() == 11
                    && playerElements.getAwayLineup() != null
                    && playerElements.getAwayLineup().size() == 11) {
                // This branch sets no gravity, unlike the other three sizings.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ratingLayoutHeight);
                percentLL.setLayoutParams(layoutParams);
                addPlayerRows(playerElements);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ((float) BetsWallApplication.displayMetrics.heightPixels / 2.5f));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                percentLL.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * A method reference cast to a Listener of GetSurveyResponse, handed to ApiRequest in
     * requestSurvey so that replies reach onSurveyResponse.
     */
    public final Response.Listener surveyListener = (Response.Listener<GetSurveyResponse>) this::onSurveyResponse;

    /**
     * On a non-null response, rebuilds the event list and the per-sport layout from it and marks
     * the fragment loaded.
     */
    public final Response.Listener matchDetailListener = (Response.Listener<GetMatchDetailResponse>) response -> {
        if (response != null) {
            showEventList(response.getEvents());
            updateLayoutForSport(groupPlayers(response.getPlayers()));
            loaded = true;
        }
    };

    /**
     * Entry point for surveyListener; all work happens in updateSurveyVotes.
     */
    public final void onSurveyResponse(GetSurveyResponse surveyResponse) {
        updateSurveyVotes(surveyResponse);
    }

    /**
     * Nothing changes unless the response and all three counts are non-null. vote1 is passed as
     * home, vote0 as draw and vote2 as away, and the bars get heightPixels / 2.4 as their parent
     * height, e.g. 800 px on a 1920 px screen.
     */
    private void updateSurveyVotes(GetSurveyResponse surveyResponse) {
        if (surveyResponse != null) {
            if (surveyResponse.getVote0Num() != null && surveyResponse.getVote1Num() != null && surveyResponse.getVote2Num() != null) {
                // If any count is not an integer, the NumberFormatException is printed and the
                // bars stay as they were, but the three text views below still receive the raw
                // strings.
                try {
                    setPercentBars(Integer.parseInt(surveyResponse.getVote1Num()), Integer.parseInt(surveyResponse.getVote0Num()), Integer.parseInt(surveyResponse.getVote2Num()),
                            (int) ((float) BetsWallApplication.displayMetrics.heightPixels / 2.4f));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                homeWinRateTV.setText(surveyResponse.getVote1Num());
                awayWinRateTV.setText(surveyResponse.getVote2Num());
                drawRateTV.setText(surveyResponse.getVote0Num());

            }
        }
    }

    /**
     * Adds one row for each quarter whose home and away scores are both non-empty, in order Q1 to
     * Q4. Each row after the first shows the running total plus that quarter in brackets, and a
     * missing or non-numeric quarter is parsed with 0 as the default for the totals. Example: Q1
     * 20-18 and Q2 25-22 give the Q2 row "45-40" and "(25-22".
     */
    public final void addBasketResults() {

        int q1HomeTeamResult = StringUtils.parseIntOrDefault(matchDetail.getHomePeriod1Score(), 0);
        int q2HomeTeamResult = StringUtils.parseIntOrDefault(matchDetail.getHomePeriod2Score(), 0);
        int q3HomeTeamResult = StringUtils.parseIntOrDefault(matchDetail.getHomePeriod3Score(), 0);
        int q4HomeTeamResult = StringUtils.parseIntOrDefault(matchDetail.getHomePeriod4Score(), 0);

        int q1AwayTeamResult = StringUtils.parseIntOrDefault(matchDetail.getAwayPeriod1Score(), 0);
        int q2AwayTeamResult = StringUtils.parseIntOrDefault(matchDetail.getAwayPeriod2Score(), 0);
        int q3AwayTeamResult = StringUtils.parseIntOrDefault(matchDetail.getAwayPeriod3Score(), 0);
        int q4AwayTeamResult = StringUtils.parseIntOrDefault(matchDetail.getAwayPeriod4Score(), 0);



        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod1Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod1Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);
            String resultWithoutPeriodStatus = matchDetail.getHomePeriod1Score() + "-" + matchDetail.getAwayPeriod1Score();
            // The Q1 row uses the raw score strings and has no bracketed part, so the second
            // format argument is empty.
            textView.setText(textView.getContext().getString(R.string.basketQ1Result, resultWithoutPeriodStatus, ""));
            resultsBasketContainerLL.addView(view);
        }

        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod2Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod2Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);
            String resultWithoutPeriodStatus = (q1HomeTeamResult + q2HomeTeamResult) + "-" + (q1AwayTeamResult + q2AwayTeamResult);
            String periodResult = "(" + q2HomeTeamResult + "-" + q2AwayTeamResult;
            // periodResult opens "(" and the "%s)" wrapper adds ")" after the resource has been
            // formatted, so the closing bracket sits at the very end of the shown text.
            textView.setText(String.format("%s)", textView.getContext().getString(R.string.basketQ2Result, resultWithoutPeriodStatus, periodResult)));
            resultsBasketContainerLL.addView(view);
        }


        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod3Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod3Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);
            String resultWithoutPeriodStatus = (q1HomeTeamResult + q2HomeTeamResult + q3HomeTeamResult)
                    + "-"
                    + (q1AwayTeamResult + q2AwayTeamResult + q3AwayTeamResult);
            String periodResult = "(" + q3HomeTeamResult + "-" + q3AwayTeamResult;
            textView.setText(String.format("%s)", textView.getContext().getString(R.string.basketQ3Result, resultWithoutPeriodStatus, periodResult)));
            resultsBasketContainerLL.addView(view);
        }


        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod4Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod4Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);
            String resultWithoutPeriodStatus = (q1HomeTeamResult + q2HomeTeamResult + q3HomeTeamResult + q4HomeTeamResult)
                    + "-"
                    + (q1AwayTeamResult + q2AwayTeamResult + q3AwayTeamResult + q4AwayTeamResult);
            String periodResult = "(" + q4HomeTeamResult + "-" + q4AwayTeamResult;
            textView.setText(String.format("%s)", textView.getContext().getString(R.string.basketQ4Result, resultWithoutPeriodStatus, periodResult)));
            resultsBasketContainerLL.addView(view);
        }


    }


    /**
     * Adds up to five set rows, each only when both scores are non-empty and not both exactly "0";
     * "0"/"0" is skipped, while "6"/"0" or "0"/"6" is shown. Each set is checked on its own, so a
     * skipped set does not stop later ones, and no totals are computed.
     */
    public final void addTennisResults() {

        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod1Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod1Score()))&&
                (!"0".equals(matchDetail.getHomePeriod1Score())||!"0".equals(matchDetail.getAwayPeriod1Score()))){

            // Tennis rows reuse the basketball result row layout and its basketResultTextView.
            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);

            // Each score string is passed to the resource whole. For
            // example, "6" shows as 6 and "10" shows as 10.
            textView.setText(textView.getContext().getString(R.string.tennisFirstSet, matchDetail.getHomePeriod1Score(), matchDetail.getAwayPeriod1Score()));
            resultsBasketContainerLL.addView(view);
        }

        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod2Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod2Score())) && (!"0".equals(matchDetail.getHomePeriod2Score())||!"0".equals(matchDetail.getAwayPeriod2Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);

            textView.setText(textView.getContext().getString(R.string.tennisSecondSet, matchDetail.getHomePeriod2Score(), matchDetail.getAwayPeriod2Score()));
            resultsBasketContainerLL.addView(view);
        }


        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod3Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod3Score()))&&
                (!"0".equals(matchDetail.getHomePeriod3Score())||!"0".equals(matchDetail.getAwayPeriod3Score()))) {

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);

            textView.setText(textView.getContext().getString(R.string.tennisThirdSet, matchDetail.getHomePeriod3Score(), matchDetail.getAwayPeriod3Score()));
            resultsBasketContainerLL.addView(view);
        }


        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod4Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod4Score())) &&
                (!"0".equals(matchDetail.getHomePeriod4Score())||!"0".equals(matchDetail.getAwayPeriod4Score()))){

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);

            textView.setText(textView.getContext().getString(R.string.tennisFourthSet, matchDetail.getHomePeriod4Score(), matchDetail.getAwayPeriod4Score()));
            resultsBasketContainerLL.addView(view);
        }

        if ((!TextUtils.isEmpty(matchDetail.getHomePeriod5Score())) && (!TextUtils.isEmpty(matchDetail.getAwayPeriod5Score())) &&
                (!"0".equals(matchDetail.getHomePeriod5Score())||!"0".equals(matchDetail.getAwayPeriod5Score()))){

            View view = layoutInflater.inflate(R.layout.layout_finished_basket_match_detail_result, null);
            TextView textView = (TextView) view.findViewById(R.id.basketResultTextView);

            textView.setText(textView.getContext().getString(R.string.tennisFifthSet, matchDetail.getHomePeriod5Score(), matchDetail.getAwayPeriod5Score()));
            resultsBasketContainerLL.addView(view);
        }
    }


    /**
     * Needs an attached activity and a non-null list, or the whole list is hidden. Football always
     * builds a new adapter, even for an empty list. Basketball builds one only for a non-empty
     * list and otherwise sets the current eventsAdapter field again. Tennis never builds one and
     * sets the current field, and other sports change nothing.
     */
    public final void showEventList(ArrayList events) {

        if ((getActivity() != null) && (events != null)) {

            if (matchDetail.getSport() == Sport.FOOTBALL) {
                eventsAdapter = new MatchEventsAdapter(getActivity(), events);
                eventsListView.setAdapter(eventsAdapter);
                eventsListView.setVisibility(View.VISIBLE);
            } else if (matchDetail.getSport() == Sport.BASKETBALL) {
                if (!events.isEmpty()) {
                    eventsAdapter = new MatchEventsAdapter(getActivity(), events);
                }
                eventsListView.setAdapter(eventsAdapter);
                eventsListView.setVisibility(View.VISIBLE);
            } else if (matchDetail.getSport() == Sport.TENNIS) {
                eventsListView.setAdapter(eventsAdapter);
                eventsListView.setVisibility(View.VISIBLE);
            }
        } else

        {
            // Hiding the list also hides the rate footer, because bindViews attached that footer
            // to this ListView; eventsListView must already be bound here.
            eventsListView.setVisibility(View.GONE);
        }
    }


    /**
     * match_rate_footer holds the percentage bars and the player container. It is inflated on its
     * own and attached as the list footer, so those views scroll below the events, while the
     * referee row and score container come from fragmentView.
     */
    private void bindViews() {

        eventsListView = (ListView) fragmentView.findViewById(R.id.matchEventsLV);

        View v = layoutInflater.inflate(R.layout.match_rate_footer, null);
        percentLL = (LinearLayout) v.findViewById(R.id.percentLL);
        homeWinRateTV = (TextView) v.findViewById(R.id.homeWinRateTV);
        awayWinRateTV = (TextView) v.findViewById(R.id.awayWinRateTV);
        drawRateTV = (TextView) v.findViewById(R.id.drawRateTV);
        homeAnimatedView = (AnimatedExpandableView) v.findViewById(R.id.homeAnimatedExpandableView);
        awayAnimatedView = (AnimatedExpandableView) v.findViewById(R.id.awayAnimatedExpandableView);
        drawAnimatedView = (AnimatedExpandableView) v.findViewById(R.id.drawAnimatedExpandableView);

        // Tennis and basketball have no draw, so its count and bar are hidden.
        if ((matchDetail.getSport() == Sport.TENNIS)||(matchDetail.getSport() == Sport.BASKETBALL)){

            drawRateTV.setVisibility(View.GONE);
            drawAnimatedView.setVisibility(View.GONE);
        }
        playersContainerLL = (LinearLayout) v.findViewById(R.id.playersContainerLL);
        refereeLL = (LinearLayout) fragmentView.findViewById(R.id.refereeLL);
        refereeTV = (TextView) (fragmentView.findViewById(R.id.refereeTV));
        // A null referee or stadium is shown as empty text rather than passed to setText.
        refereeTV.setText(matchDetail.getReferee() == null ? "" : matchDetail.getReferee());
        stadiumTV = (TextView) fragmentView.findViewById(R.id.stadiumTV);
        stadiumTV.setText(matchDetail.getStadium() != null ? matchDetail.getStadium() : "");
        // The row is shown when at least one of referee and stadium is non-empty.
        if (!(TextUtils.isEmpty(matchDetail.getReferee())) || !(TextUtils.isEmpty(matchDetail.getStadium()))) {
            refereeLL.setVisibility(View.VISIBLE);
        } else {
            refereeLL.setVisibility(View.GONE);
        }
        resultsBasketContainerLL = (LinearLayout) fragmentView.findViewById(R.id.resultsBasketContainerLL);

        // A view inflated with a null parent has no layout params, and ListView children use
        // AbsListView.LayoutParams, so the footer gets that type here.
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        eventsListView.addFooterView(v);
    }


    /**
     * Turns three counts into integer percentages of their sum, truncating each, so the three can
     * total less than 100. Example: home 3, draw 1 and away 4 give a sum of 8, then 37, 12 and 50,
     * totalling 99. A zero sum is replaced by 1, so all bars get 0 instead of dividing by zero.
     */
    private void setPercentBars(int home, int draw, int away, int parentHeight) {

        homeAnimatedView.setPercentTextColor(R.color.lightGreenColor);
        drawAnimatedView.setPercentTextColor(R.color.statsYellowColor);
        awayAnimatedView.setPercentTextColor(R.color.lightGreenColor);

        // Tags follow the survey vote keys used in updateSurveyVotes: "1" for home, "0" for draw
        // and "2" for away.
        homeAnimatedView.setTag("1");
        drawAnimatedView.setTag("0");
        awayAnimatedView.setTag("2");

        homeAnimatedView.setMaxPercent(100);
        drawAnimatedView.setMaxPercent(100);
        awayAnimatedView.setMaxPercent(100);
        int allPredictionSum = (home + draw + away);

        allPredictionSum = (allPredictionSum == 0) ? 1 : allPredictionSum;
        home = (home * 100) / allPredictionSum;
        draw = (draw * 100) / allPredictionSum;
        away = (away * 100) / allPredictionSum;

        homeAnimatedView.setPercent(home);
        drawAnimatedView.setPercent(draw);
        awayAnimatedView.setPercent(away);

        homeAnimatedView.setParentHeight(parentHeight);
        drawAnimatedView.setParentHeight(parentHeight);
        awayAnimatedView.setParentHeight(parentHeight);

    }


    /**
     * Stores the match detail under "match" and the whole response under "response"; onCreateView
     * reads only "response" and takes the match detail from it.
     */
    public static BaseFragment newInstance(GetMatchDetailResponse response) {
        StartedMatchBasicDetailFragment fragment = new StartedMatchBasicDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("match", response.getMatchDetail());
        args.putParcelable("response", response);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Appends each side's substitutes to the list returned for its lineup, so indexes 0 to 10 are
     * starters and 11 onward are substitutes. It then makes two passes, each adding a header and
     * rows. The first shows team names for indexes 0 to 10, and the second shows a "subs" header
     * with rows from index 11. Example: home 18 (11+7) and away 16 give 7 second-pass rows,
     * indexes 11 to 17, with away cells 16 and 17 left blank.
     */
    private void addPlayerRows(PlayerLineup playerElements) {

        ArrayList<MatchPlayer> homePlayers = playerElements.getHomeLineup();
        ArrayList<MatchPlayer> awayPlayers = playerElements.getAwayLineup();
        homePlayers.addAll(playerElements.getHomeSubstitutes());
        awayPlayers.addAll(playerElements.getAwaySubstitutes());
        int elementPerPage = 11;
        // 0: main elements, 1:subobjects

        for (int convertCounter = 0; convertCounter < 2; convertCounter++) {
            View rowHeader = layoutInflater.inflate(R.layout.match_player_header, null);
            TextView homeNameTV = (TextView) rowHeader.findViewById(R.id.teamHomeNameTV);
            TextView awayNameTV = (TextView) rowHeader.findViewById(R.id.teamAwayNameTV);
            int homeSize = elementPerPage;
            int AwaySize = elementPerPage;

            if (convertCounter == 0) {
                homeNameTV.setText(matchDetail.getHomeTeamName());
                awayNameTV.setText(matchDetail.getAwayTeamName());
                homeSize = elementPerPage;
                AwaySize = elementPerPage;
            } else {
                // With no substitutes on either side both sizes are 0, so the "subs" header is
                // added with no rows under it.
                homeSize = homePlayers.size() - elementPerPage;
                AwaySize = awayPlayers.size() - elementPerPage;
                homeNameTV.setText(homeNameTV.getContext().getString(R.string.subs));
                awayNameTV.setText(awayNameTV.getContext().getString(R.string.subs));
            }

            rowHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            playersContainerLL.addView(rowHeader);

            for (int i = 0, playerSize = Math.max(homeSize, AwaySize); i < playerSize; i++) {
                // The second pass offsets by 11, the same value as elementPerPage, to skip past
                // the starters.
                int index = convertCounter != 1 ? i : i + 11;
                View view = layoutInflater.inflate(R.layout.match_player_list_item, null);
                TextView homePlayerNumberTV = (TextView) view.findViewById(R.id.playerHomeNumberTV);
                TextView homePlayerNameTV = (TextView) view.findViewById(R.id.playerHomeNameTV);
                TextView awayPlayerNumberTV = (TextView) view.findViewById(R.id.playerAwayNumberTV);
                TextView awayPlayerNameTV = (TextView) view.findViewById(R.id.playerAwayNameTV);

                // Blanks a cell wherever a side has fewer players than the row count of this pass.
                if (homePlayers.size() > index) {
                    homePlayerNameTV.setText(homePlayers.get(index).getName());
                    homePlayerNumberTV.setText(homePlayers.get(index).getShirtNumber());
                } else {
                    homePlayerNameTV.setText("");
                    homePlayerNumberTV.setText("");
                }

                if (awayPlayers.size() > index) {
                    awayPlayerNameTV.setText(awayPlayers.get(index).getName());
                    awayPlayerNumberTV.setText(awayPlayers.get(index).getShirtNumber());
                } else {
                    awayPlayerNameTV.setText("");
                    awayPlayerNumberTV.setText("");
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                playersContainerLL.addView(view);
            }

        }
    }

    /**
     * Sends the user id, the match id and "-1" to UPDATEMATCHSURVEYFORUSER along with the sport;
     * success goes to surveyListener and failures go to a RequestErrorListener built with the
     * current activity.
     */
    public final void requestSurvey() {
        MatchSurveyRequest surveyRequest = new MatchSurveyRequest(BaseFragment.getUserId2(), matchDetail.getMatchId(), "-1");
        ApiRequest getSurveyApiRequest = new ApiRequest(ApiEndpoint.UPDATEMATCHSURVEYFORUSER, surveyRequest,
                GetSurveyResponse.class, surveyListener, new RequestErrorListener(getActivity()), matchDetail.getSport());
        addToRequestQueue(getSurveyApiRequest);
    }

    /**
     * Only sets loaded to true and loads nothing; repeated calls have no further effect.
     */
    @Override
    public void initialize() {

        if (!loaded) {
            loaded = true;
        }

    }

    /**
     * An inner, non-static class, so handleError can reach the enclosing fragment's getActivity.
     */
    public class RequestErrorListener extends VolleyErrorHandler {
        public RequestErrorListener(Context context) {
            super(context);
        }

        /**
         * A message dialog is shown only when the error carries a parsed response body. It is
         * skipped if the fragment is no longer attached or its activity is finishing.
         */
        @Override
        public void handleError(VolleyError volleyError, int statusCode, BaseResponse baseResponse) {
            super.handleError(volleyError, statusCode, baseResponse);
            if (baseResponse != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogUtils.showMessage(getActivity(), baseResponse.getDetail());
                }
            }
        }


        @Override
        public void onErrorResponse(VolleyError error) {
            // Delegates to VolleyErrorHandler and adds no handling of its own.
            super.onErrorResponse(error);
        }
    }
}
