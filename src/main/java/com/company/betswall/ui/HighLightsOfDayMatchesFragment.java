/*
 * Shows the day's matches that have highlight videos in a sticky-header list, with today,
 * yesterday and any date picked from a calendar as filters. Each filter change turns a local
 * midnight into a seconds timestamp, updates the button look through filterMode, and calls
 * loadMatches. The Volley success listener flattens the per-league response into one match list
 * and passes it to showMatches. If the first load for today comes back empty, it switches to
 * yesterday once. Tapping a match opens a video screen with that match's URLs.
 */
package com.company.betswall.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.HighLightsVideosActivity;
import com.company.betswall.beans.classes.LiveMatch;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetLiveMatchListResponse;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import listeners.LiveMatchListener;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.MatchesAdapter;

import models.LeagueDetailArgs;
import models.League2;
import models.Match;

import requests.MatchListRequest;

import z1.DialogUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Calendar;

public class HighLightsOfDayMatchesFragment extends BaseFragment implements View.OnClickListener, StickyListHeadersListView.OnHeaderClickListener, DatePickerDialog.OnDateSetListener, MatchesAdapter.OnMatchClickListener {

    /**
     * Seconds-since-epoch string for the local midnight of the chosen day, set by
     * setTodayStartDate and setYesterdayStartDate and read by the onClick and first-load paths; a
     * calendar pick builds its own value and leaves this field as it was.
     */
    public String dateParam;

    //keep current date values
    public int day, month, year;

    //Adapter
    public MatchesAdapter adapter;
    public Button todayButton, yesterdayButton;
    public StickyListHeadersListView listView;
    public TextView emptyContentText;
    public TextView calendarText;
    public ImageView calendarImage;
    public ProgressBar progressBar;
    public DatePickerDialog datePickerDialog;
    /**
     * 0 means today, 1 means yesterday, and 2 (or any other value) means a calendar date.
     * refreshFilterButtons draws the buttons from it, and the success listener checks it for the
     * first-load fallback.
     */
    public int filterMode = 0;
    public static final String TAG_ = "HighLightsOfDayMatchesFragment";
    /**
     * Cleared only when the fallback to yesterday runs, so the fallback fires at most once per
     * view creation.
     */
    public boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.highlights_of_day_matches_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG_;
    }

    @Override
    public String getScreenName() {
        return TAG_;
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
        //Set title of main activity
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.highLightsOfDayMatches));
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int i, long l, boolean b) {
        // leave blank
    }

    /**
     * Returns false, so a long press on a header is not consumed.
     */
    public boolean onHeaderLongClick(StickyListHeadersListView stickyListHeadersListView, View view, int i, long l, boolean b) {
        return false;
    }

    @Override
    public void onMatchClick(Match match) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", match.getVideoUrls());

        Intent selectionList = new Intent(getActivity(), HighLightsVideosActivity.class);
        selectionList.putExtras(bundle);
        safeStartActivity(this, selectionList);
    }

    /**
     * Sets dateParam to today's local midnight. The millisecond count is cut to whole seconds by
     * dropping its last three digits, so "12345678000" becomes "12345678".
     */
    public final void setTodayStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String temp = cal.getTime().getTime() + "";
        dateParam = temp.substring(0, temp.length() - 3);
    }

    /**
     * Same as setTodayStartDate, but Calendar.add moves back one day first, so the month and year
     * roll over as needed.
     */
    public final void setYesterdayStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String temp = cal.getTime().getTime() + "";
        dateParam = temp.substring(0, temp.length() - 3);
    }

    /**
     * The progress bar is shown before the activity check, so when the activity is gone or
     * finishing no request is queued and the loading state stays on. The result arrives later in
     * matchListListener or MatchesErrorListener.
     */
    public final void loadMatches(String dateParam) {

        showLoading();

        MatchListRequest request = new MatchListRequest(
                dateParam,
                getUserId2(),
                ""
        );

        ApiEndpoint endpoint = ApiEndpoint.GET_HIGHLIGHTS_OF_DAY_MATCHES;

        if (getActivity() != null && !getActivity().isFinishing()) {
            ApiRequest<GetLiveMatchListResponse> httpJsonRequest =
                    new ApiRequest<>(
                            endpoint,
                            request,
                            GetLiveMatchListResponse.class,
                            matchListListener,
                            new MatchesErrorListener(getActivity()));
            addToRequestQueue(httpJsonRequest);
        }
    }

    /**
     * Stores the current date so the calendar dialog first opens on today.
     */
    public final void captureCurrentDate() {
        Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
    }

    /**
     * For the language code "tr", each match with priority "3" is moved to the front. The loop
     * walks a copy backwards and reinserts into the original, so [A3, B, C3] becomes [C3, A3, B]
     * and then [A3, C3, B], which keeps the original order among moved matches.
     */
    public final void showMatches(ArrayList<Match> matches) {

        boolean isTr = BetsWallApplication.languageCode.equalsIgnoreCase("tr");

        if (isTr) {
            ArrayList<Match> matches2 = new ArrayList<>(matches.size());
            matches2.addAll(matches);

            for (int i = matches2.size() - 1; i >= 0; i--) {
                Match match = matches2.get(i);
                if (match.getPriority().equalsIgnoreCase("3")) {
                    matches.remove(match);
                    matches.add(0, match);
                }
            }
        }

        // The adapter is built only on the first result; later loads reuse it through
        // updateMatches.
        if (listView.getAdapter() == null) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                LiveMatchListener leagueClickListener = new LiveMatchListener() {
                    @Override
                    public void onLeagueClick(League2 league) {
                        // do nothing
                    }

                    @Override
                    public void onStandingsClick(String id, String name, String logo) {
                        LeagueDetailArgs leagueDetailArgs = new LeagueDetailArgs(id, name, logo);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("league", leagueDetailArgs);
                        AdsManager.showPage(AnalyticsScreen.STANDINGS_TAB_FRAGMENT, 0, true, bundle);
                    }

                    @Override
                    public void onCategoryClick(String categoryId) {
                        // do nothing
                    }
                };

                adapter = new MatchesAdapter(getActivity(), matches, this, leagueClickListener);

                // Save the scroll position
                int index = listView.getFirstVisiblePosition();
                View v = listView.getListChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                listView.setAdapter(adapter);
                listView.setSelectionFromTop(index, top);
            }
        } else {
            adapter.updateMatches(matches);
        }


    }

    @Override
    public void onClick(View v) {
        // A filter button tagged "1" is already selected, so tapping it again does not reload.
        if (v.getId() == todayButton.getId()) {
            if (!todayButton.getTag().toString().equals("1")) {
                filterMode = 0;
                setTodayStartDate();
                refreshFilterButtons();
                loadMatches(dateParam);
            }
        } else if (v.getId() == yesterdayButton.getId()) {
            if (!yesterdayButton.getTag().toString().equals("1")) {
                filterMode = 1;
                refreshFilterButtons();
                setYesterdayStartDate();
                loadMatches(dateParam);
            }
        } else if (v.getId() == calendarImage.getId()) {
            // The dialog is created once and reused; updateDate resets it to the last stored date
            // before each show.
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            } else {
                datePickerDialog.updateDate(year, month, day);
            }
            datePickerDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base call must run before bindViews, which looks up views in fragmentView.
        // refreshFilterButtons and loadMatches in turn need the bound views.
        super.onCreateView(inflater, container, savedInstanceState);

        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.HIGHLIGHTS_OF_DAY_MATCHES);

        // Reset on every view creation, so each new view starts on today with the one-time
        // fallback to yesterday enabled.
        filterMode = 0;
        firstLoad = true;

        bindViews();

        captureCurrentDate();

        refreshFilterButtons();

        setTodayStartDate();
        loadMatches(dateParam);
        return fragmentView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.day = day;
        this.month = month;
        this.year = year;
        datePickerDialog.updateDate(year, month, day);
        calendarText.setText(Integer.toString(this.day));
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.DAY_OF_MONTH, this.day);
        cal.set(Calendar.MONTH, this.month);
        cal.set(Calendar.YEAR, this.year);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String temp;
        temp = cal.getTime().getTime() + "";
        String realDateParam = temp.substring(0, temp.length() - 3);
        filterMode = 2;
        refreshFilterButtons();
        loadMatches(realDateParam);
    }

    /**
     * Tags mark the selected button with "1" and the other with "0", which onClick reads to skip
     * reloads. Only mode 1 checks that the activity is attached before reading colours; the other
     * branches call getResources directly.
     */
    public final void refreshFilterButtons() {
        if (filterMode == 1) {
            todayButton.setTag("0");
            yesterdayButton.setTag("1");
            todayButton.setBackgroundResource(0);
            if (getActivity() != null) {
                yesterdayButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.whiteColor));
                todayButton.setTextColor(getActivity().getResources()
                        .getColor(R.color.lightGreenColor));
            }
            yesterdayButton
                    .setBackgroundResource(R.drawable.league_selected_button_bg);
        } else if (filterMode == 0) {
            todayButton.setTag("1");
            yesterdayButton.setTag("0");
            yesterdayButton.setBackgroundResource(0);
            yesterdayButton.setTextColor(getResources().getColor(
                    R.color.lightGreenColor));
            todayButton.setTextColor(getResources().getColor(
                    R.color.whiteColor));
            todayButton
                    .setBackgroundResource(R.drawable.date_selected_button_bg);
        } else {
            todayButton.setTag("0");
            yesterdayButton.setTag("0");
            yesterdayButton.setBackgroundResource(0);
            yesterdayButton.setTextColor(getResources().getColor(
                    R.color.lightGreenColor));
            todayButton.setTextColor(getResources().getColor(
                    R.color.lightGreenColor));
            todayButton.setBackgroundResource(0);
        }

    }

    public final void bindViews() {
        // Bind the button click
        yesterdayButton = (Button) fragmentView.findViewById(R.id.sortYesterdayBtn);
        // Both buttons and the calendar image share this fragment's onClick, which tells them
        // apart by view id.
        yesterdayButton.setOnClickListener(this);
        todayButton = (Button) fragmentView.findViewById(R.id.sortTodayBtn);
        todayButton.setOnClickListener(this);

        listView = (StickyListHeadersListView) fragmentView.findViewById(R.id.leaguesLV);
        listView.setOnHeaderClickListener(this);
        listView.setAreHeadersSticky(true);
        calendarImage = (ImageView) fragmentView.findViewById(R.id.highLightsCalendarImg);
        calendarImage.setOnClickListener(this);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progress);
        emptyContentText = (TextView) fragmentView.findViewById(R.id.highlightsOfMatchesEmptyContent);
        calendarText = (TextView) fragmentView.findViewById(R.id.calendarText);
        // Shows today's day of the month on the calendar icon; onDateSet later replaces it with
        // the picked day.
        calendarText.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
    }

    /**
     * This, showEmptyMessage and showLoading each show exactly one of the list, the empty text and
     * the progress bar.
     */
    public final void showContent() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyContentText.setVisibility(View.GONE);
    }

    public final void showEmptyMessage(String message) {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyContentText.setVisibility(View.VISIBLE);
        emptyContentText.setText(message);
    }

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyContentText.setVisibility(View.GONE);
    }

    // Logs the call, then starts the activity if the intent is set
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly after the log call instead of starting anything.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    public final Response.Listener<GetLiveMatchListResponse> matchListListener = new Response.Listener<GetLiveMatchListResponse>() {

        @Override
        public void onResponse(GetLiveMatchListResponse matchList) {
            // A null response, a null league list or an empty league list all take the empty path.
            if (matchList != null && matchList.getLeagueMatchList() != null && matchList.getLeagueMatchList().size() > 0) {
                showContent();
                ArrayList<Match> flatMatches = flattenMatches(matchList.getLeagueMatchList());
                showMatches(flatMatches);
            } else {
                // Nothing for today on the first load: fall back to yesterday
                if (filterMode == 0 && firstLoad) {
                    filterMode = 1;
                    refreshFilterButtons();
                    setYesterdayStartDate();
                    firstLoad = false;
                    loadMatches(dateParam);
                } else {
                    showEmptyMessage(getString(R.string.no_highlights_message));
                }
            }
        }
    };

    /**
     * An inner class, so it can call getActivity and showContent on the fragment that owns it.
     */
    public class MatchesErrorListener extends VolleyErrorHandler {

        public MatchesErrorListener(Context context) {
            super(context);
        }

        @Override
        public void handleError(VolleyError error, int errorCode,
                                BaseResponse genericResponse) {
            super.handleError(error, errorCode, genericResponse);
            // The base handler runs first; after that, a server detail message is shown in a
            // dialog only when a parsed response body exists.
            if (genericResponse != null) {
                DialogUtils.showMessage(getActivity(), genericResponse.getDetail());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Hides the progress bar and shows the list again, which may still hold the previous
            // day's matches.
            showContent();
        }
    }

    /**
     * Changes the input: every match gets its league's name, logo and id, and a formatted time
     * taken from its raw time. The second loop then joins the leagues' match lists in league
     * order. An empty league list gives an empty result.
     */
    public static ArrayList<Match> flattenMatches(ArrayList<LiveMatch> leagues) {

        ArrayList<Match> flatten = new ArrayList<>();

        for (int i = 0; i < leagues.size(); i++) {
            for (int j = 0; j < leagues.get(i).getMatchList().size(); j++) {
                leagues.get(i).getMatchList().get(j).setLeagueName(leagues.get(i).getLeague().getName());
                leagues.get(i).getMatchList().get(j).setLeagueLogo(leagues.get(i).getLeague().getLogo());
                leagues.get(i).getMatchList().get(j).setLeagueId(leagues.get(i).getLeague().getId());
                leagues.get(i).getMatchList().get(j).setFormattedTime(leagues.get(i).getMatchList().get(j).getTime());
            }
        }

        for (int i = 0; i < leagues.size(); i++) {
            flatten.addAll(leagues.get(i).getMatchList());
        }
        return flatten;
    }


}
