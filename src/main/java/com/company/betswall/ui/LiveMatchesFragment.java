/*
 * Shows one day's matches for a chosen sport in a sticky-header list and keeps their scores
 * current. A full load sends the selected day's timestamp to the live match list endpoint. It
 * flattens the league blocks into one list of Match objects and hands it to applyFilter, which
 * caches it and builds a new adapter for the current filter mode: league, date, live, search or
 * favourites. From onResume until onStop, a handler task sends a lighter score request every five
 * seconds, and its reply is merged into the cached Match objects in place. Favourites live in the
 * application-wide pending list, which is rebuilt from the server's favourite ids after each full
 * load and after each accepted favourite toggle. The sport choice survives restarts through shared
 * preferences, and the selected day is held both as calendar fields and as a seconds string sent
 * with every request.
 */
package com.company.betswall.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.classes.LiveMatch;
import com.company.betswall.beans.classes.MatchSimple;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetFavoriteMatchsOfUserResponse;
import com.company.betswall.beans.response.GetLiveMatchListResponse;
import com.company.betswall.beans.response.GetMatchListOfDaySimpleResponse;
import com.company.betswall.standing.LeagueDetailActivity;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import adapters.LiveMatchAdapter;

import api.ApiRequest;

import z1.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;

import listeners.ClickHandler;
import listeners.LiveMatchListener;

import models.BetDetailsModel;
import models.League2;
import models.LeagueDetailArgs;
import models.Match;
import p1.Odd;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import prefs.NotifyPrefs;

import requests.FavoriteMatchesRequest;
import requests.LiveMatchListRequest;
import requests.SimpleMatchListRequest;
import requests.UpdateFavoriteStatusRequest;

import com.company.betswall.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import enums.Sport;

import app.ads.BetsWallUtils;
import app.ads.StringUtils;

/**
 * Acts as its own listener for header taps, for every button and image wired in bindViews, and for
 * the date picker, so onClick tells taps apart by view identity.
 */
public class LiveMatchesFragment extends BaseFragment implements StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = "BetsWall" + LiveMatchesFragment.class.getSimpleName();
    /**
     * Filter modes held in filterMode, on which applyFilter and updateFilterButtons branch. The
     * values 0 and 1 also serve as button tags: "1" marks the button of the active mode and "0"
     * the others.
     */
    private static final int SORT_FILTER_LEAGUE = 0;
    private static final int SORT_FILTER_DATE = 1;
    private static final int SORT_FILTER_FAVORITES = 2;
    private static final int SORT_FILTER_LIVE_MATCHES = 3;
    private static final int SORT_FILTER_SEARCH = 4;
    /**
     * Gap between score refresh requests: 5000 ms, or five seconds.
     */
    private static final int REFRESH_INTERVAL_MILLIS = 5000;
    public ImageButton soccerButton;
    public ImageButton basketButton;
    public ImageButton tennisButton;
    public Button dateSortButton;
    public Button leagueSortButton;
    public Button liveSortButton;
    public ImageButton searchSortButton;
    public TextView favoriteCountText;
    public StickyListHeadersListView matchListView;
    public LiveMatchAdapter adapter;

    /**
     * Selected day as Calendar fields. The month is zero-based as in Calendar and DatePicker, so
     * these values feed the date picker directly.
     */
    public int month;
    public int dayOfMonth;
    public int year;
    /**
     * Selected day's instant in seconds, made by dropping the last three digits of the millisecond
     * text and sent with every match request; for 86400000 ms the text becomes "86400".
     */
    public String unixTimeSeconds;
    public long selectedTimeMillis;
    public ImageView calendarImage;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView dateText;
    public ImageView favoriteImage;
    public Sport sport = Sport.FOOTBALL;
    /**
     * Latest flattened list of Match objects from a full load. It stays null until the first
     * non-empty reply, so filters applied before then return at once.
     */
    public ArrayList matchList;
    /**
     * Match id and status of the latest favourite toggle, which favoriteUpdateListener reads when
     * the reply comes; a newer toggle overwrites both, and any reply still pending then reads the
     * newer values.
     */
    public String favoriteMatchId;
    public String favoriteStatus;
    public DatePickerDialog datePickerDialog;
    /**
     * Active filter mode. It starts in league mode and is reset to league mode whenever the sport
     * changes.
     */
    public int filterMode = SORT_FILTER_LEAGUE;
    /**
     * Mode to return to when the favourites view is toggled off.
     */
    public int previousFilterMode;
    /**
     * Cleared in onStop, so the next tick of autoRefreshTask returns without posting itself again,
     * which ends the polling loop; onResume sets it again and restarts the loop.
     */
    public boolean autoRefresh = true;
    /**
     * Bound to the looper of the thread that builds the fragment. The removeCallbacks call in
     * onResume keeps only one tick pending at a time.
     */
    public final Handler refreshHandler = new Handler();
    public final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            // A cleared flag ends the loop here, because the repost below is never reached.
            if (!autoRefresh) {
                return;
            }
            // While the activity is gone or finishing, the request is skipped but the loop still
            // goes on.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(this::requestUpdate);
            }
            // The next tick comes whether or not this refresh has been answered, so a slow reply
            // does not stop the polling.
            refreshHandler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }

        // Asks only for score updates rather than a full reload, so the list stays visible while
        // it refreshes.
        private void requestUpdate() {
            requestMatches(true);
            BetsWallApplication.logWarning("LIVE_MATCH", "update request ");
        }
    };
    public FrameLayout searchFrameLayout;
    public EditText searchEditText;
    public AppCompatButton clearSearchButton;
    /**
     * Adapter callbacks, each forwarding to a method of this fragment. As fields, the same
     * instances go to every adapter built in applyFilter and showFavorites.
     */
    public final ClickHandler onMatchClick = (matchId, liveOdds) -> openMatchDetail(matchId, liveOdds);
    public final LiveMatchAdapter.FavoriteListener onFavoriteClick = (match, status) -> onFavoriteClicked(match, status);
    public final LiveMatchAdapter.ChangeListener onHomeRequested = () -> openHomeTab();
    /**
     * Callbacks from league rows. League clicks are ignored, category clicks open the ranking
     * table page for the league id, and standings clicks open the league detail screen.
     */
    public final LiveMatchListener onLeagueRankingClick = new LiveMatchListener() {
        @Override
        public void onLeagueClick(League2 league) {
        }

        @Override
        public void onCategoryClick(String leagueId) {
            Bundle bundle = new Bundle();
            bundle.putString("leagueId", leagueId);
            AdsManager.showPage(AnalyticsScreen.RANKING_TABLE_PAGE, 2, true, bundle);
        }

        @Override
        public void onStandingsClick(String leagueId, String leagueName, String leagueCountry) {
            // The intent is built from the league's id, name and country, and
            // startFragmentActivity launches it from this fragment.
            LeagueDetailArgs args = new LeagueDetailArgs(leagueId, leagueName, leagueCountry);
            Intent intent = LeagueDetailActivity.Companion.newIntent(requireContext(), 0, args);
            startFragmentActivity(LiveMatchesFragment.this, intent);
        }
    };

    /**
     * Rebuilds the favourite list from the server's ids, and a null reply keeps the current list.
     * Only ids found in matchList count, so favourites from other days are left out.
     */
    public final Response.Listener<GetFavoriteMatchsOfUserResponse> favoritesListener = new Response.Listener<GetFavoriteMatchsOfUserResponse>() {
        @Override
        public void onResponse(GetFavoriteMatchsOfUserResponse response) {
            if (response != null) {
                updateFavoriteMatches(
                        response.getMatchIds(),
                        matchList
                );
            }
        }
    };

    public final Response.Listener<GetLiveMatchListResponse> liveMatchesListener = new Response.Listener<GetLiveMatchListResponse>() {
        @Override
        public void onResponse(GetLiveMatchListResponse response) {
            try {
                // Runs first so the loading dialog opened by hideList closes even for an empty
                // reply. A null or empty list keeps the previous matches on screen.
                showList();
                if (response != null && response.getLeagueMatchList() != null && !response.getLeagueMatchList().isEmpty()) {
                    // The order matters. Grouping fills the league fields, and applyFilter caches
                    // the list and builds the adapter. The bet flags then land on the same Match
                    // objects the adapter holds, and the favourites request goes last so its reply
                    // is matched against the new matchList.
                    matchList = groupLiveMatches(response.getLeagueMatchList());
                    applyFilter(matchList);
                    applyFavoriteFlags(matchList);
                    requestFavoriteMatches();
                }
            } catch (Exception e) {
            }
        }
    };

    public final Response.Listener<GetMatchListOfDaySimpleResponse> simpleMatchesListener = new Response.Listener<GetMatchListOfDaySimpleResponse>() {
        @Override
        public void onResponse(GetMatchListOfDaySimpleResponse response) {
            try {
                if (response.getMatchList() != null && !response.getMatchList().isEmpty()) {
                    // The cached list holds the same Match objects the adapter shows, so writing
                    // into them and then notifying is enough to redraw.
                    ArrayList cached = getCachedMatches();
                    // For each updated match, the first cached match with the same id, compared
                    // without case, takes its minute, red cards, scores and status. Ids that are
                    // not cached are ignored. The work is the number of updates times the number
                    // of cached matches.
                    for (MatchSimple simple : response.getMatchList()) {
                        for (Match match : (ArrayList<Match>) cached) {
                            if (match.getMatchId().equalsIgnoreCase(simple.getMid())) {
                                match.setMinute(simple.getMm());
                                match.setHomeRedCards(simple.getHrc());
                                match.setAwayRedCards(simple.getArc());
                                match.setHomeScore(simple.getThs());
                                match.setAwayScore(simple.getTas());
                                match.setStatus(simple.getS());
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    public final Response.Listener<BaseResponse> favoriteUpdateListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // A null or unsuccessful reply changes nothing, locally or in preferences.
            if (response == null || !response.getSuccess()) {
                return;
            }
            // Status "1" adds the match to the notification preferences and "0" removes it; any
            // other value does neither.
            if (favoriteStatus.equals("1")) {
                NotifyPrefs.addMatch(favoriteMatchId);
            } else if (favoriteStatus.equals("0")) {
                NotifyPrefs.removeMatch(favoriteMatchId);
            }
            // Recomputes the pending list from BetsWallUtils.getBetNames() against matchList, then
            // redraws. When either list is null or empty, the pending list stays as it is and only
            // the star and counter are refreshed.
            updateFavoriteMatches(
                    BetsWallUtils.getBetNames(),
                    matchList
            );
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Seeds the date fields with today's local date.
     */
    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
    }

    /**
     * Caches the given list and shows a filtered, sorted copy of it for filterMode. The cache
     * keeps the full list, so later filter changes start from it. A null or empty list does
     * nothing and keeps the current adapter.
     */
    private void applyFilter(ArrayList list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        setCachedMatches(list);
        // A shallow copy: the Match objects are shared with the cache, so score merges and bet
        // flags show in every view.
        ArrayList filtered = new ArrayList<>(list);

        if (filterMode == SORT_FILTER_LEAGUE || filterMode == SORT_FILTER_SEARCH) {
            // With Turkish as the default language, leagues whose name contains "Turkey" move to
            // the front. Walking a snapshot from last to first and inserting each at index 0 keeps
            // their relative order: A, T1, B, T2 becomes T2, A, T1, B after T2 moves, then T1, T2,
            // A, B.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                ArrayList copy = new ArrayList(filtered.size());
                copy.addAll(filtered);
                for (int index = copy.size() - 1; index >= 0; index--) {
                    Match match = (Match) copy.get(index);
                    if (match.getLeagueName().contains("Turkey")) {
                        filtered.remove(match);
                        filtered.add(0, match);
                    }
                }
            }

            Collections.sort(filtered, (first, second) -> compareMatches((Match) first, (Match) second));

            // Search keeps matches whose home team, away team or league label contains the typed
            // text, ignoring case; an empty query keeps every match.
            if (filterMode == SORT_FILTER_SEARCH) {
                String query = searchEditText.getText().toString();
                ArrayList matching = new ArrayList();
                for (Match match : (ArrayList<Match>) filtered) {
                    String label;
                    try {
                        // The label is rebuilt for matching. The name is split on ':' and '-', the
                        // first piece without whitespace names a string resource, and that
                        // resource's text is joined with ":" and the second piece. Any failure,
                        // such as no second piece or no such resource, falls back to the raw
                        // league name.
                        String[] parts = match.getLeagueName().split("[:\\-]");
                        int resId = StringUtils.getIntFieldValue(
                                StringUtils.removeWhitespace(parts[0])
                        );
                        label = getActivity().getString(resId) + ":" + parts[1];
                    } catch (Exception e) {
                        label = match.getLeagueName();
                    }
                    if (match.getHomeTeamName().toLowerCase().contains(query.toLowerCase())
                            || match.getAwayTeamName().toLowerCase().contains(query.toLowerCase())
                            || label.toLowerCase().contains(query.toLowerCase())) {
                        matching.add(match);
                    }
                }
                // Replaces the sorted list with the matches found, keeping their sorted order.
                filtered.clear();
                filtered.addAll(matching);
            }
        } else if (filterMode == SORT_FILTER_DATE) {
            // Date mode orders every match by the Match date comparator, with no Turkey step and
            // no search step.
            Collections.sort(filtered, Match.Companion.dateComparator());
        } else if (filterMode == SORT_FILTER_LIVE_MATCHES) {
            // Live mode keeps only matches whose live status is exactly "1". After each removal
            // the index steps back so the element that shifted into this slot is checked too: for
            // statuses 1, 0, 0, 1, both zeros are removed, leaving 1, 1.
            for (int index = 0; index < filtered.size(); index++) {
                if (!"1".equals(((Match) filtered.get(index)).getLiveStatus())) {
                    filtered.remove(filtered.get(index));
                    index--;
                }
            }
        } else {
            // Favourites mode shows the pending favourite list instead and builds no adapter here.
            showFavorites();
            return;
        }

        // A new adapter is built on every call. The first visible row and its top offset are read
        // before setAdapter, so setSelectionFromTop can reopen the list at the same row and
        // offset.
        adapter = new LiveMatchAdapter(getActivity(), filtered, filterMode,
                onFavoriteClick, onMatchClick, onHomeRequested, onLeagueRankingClick);
        int firstVisiblePosition = matchListView.getFirstVisiblePosition();
        View childAt = matchListView.getListChildAt(0);
        int top = childAt != null ? childAt.getTop() : 0;
        matchListView.setAdapter(adapter);
        matchListView.setSelectionFromTop(firstVisiblePosition, top);
    }

    public static int compareMatches(Match first, Match second) {
        return 0;
    }

    /**
     * Paints the filter bar for filterMode and sets the tags that onClick reads. The active mode's
     * button gets tag "1", so tapping it again is ignored, and the other buttons get "0". Search
     * mode also shows the search field, focuses it and asks for the soft keyboard, while the date,
     * league and live branches hide the field.
     */
    private void updateFilterButtons() {
        if (filterMode == SORT_FILTER_LEAGUE) {
            dateSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            liveSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            searchSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setTag(String.valueOf(SORT_FILTER_DATE));
            dateSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            liveSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            leagueSortButton.setBackgroundResource(R.drawable.home_page_filter_left_selected);
            searchSortButton.setBackgroundResource(R.drawable.home_page_filter_right_unselected);
            leagueSortButton.setTextColor(getResources().getColor(R.color.whiteColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            searchSortButton.setColorFilter(getResources().getColor(R.color.lightGreenColor));
            searchEditText.setVisibility(View.GONE);
            searchFrameLayout.setVisibility(View.GONE);
        } else if (filterMode == SORT_FILTER_DATE) {
            dateSortButton.setTag(String.valueOf(SORT_FILTER_DATE));
            leagueSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            liveSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            searchSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setBackgroundResource(R.drawable.home_page_filter_left_unselected);
            liveSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            dateSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_selected);
            searchSortButton.setBackgroundResource(R.drawable.home_page_filter_right_unselected);
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.whiteColor));
            searchSortButton.setColorFilter(getResources().getColor(R.color.lightGreenColor));
            searchEditText.setVisibility(View.GONE);
            searchFrameLayout.setVisibility(View.GONE);
        } else if (filterMode == SORT_FILTER_LIVE_MATCHES) {
            liveSortButton.setTag(String.valueOf(SORT_FILTER_DATE));
            dateSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            searchSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            liveSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_selected);
            dateSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            leagueSortButton.setBackgroundResource(R.drawable.home_page_filter_left_unselected);
            searchSortButton.setBackgroundResource(R.drawable.home_page_filter_right_unselected);
            liveSortButton.setTextColor(getResources().getColor(R.color.whiteColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            searchSortButton.setColorFilter(getResources().getColor(R.color.lightGreenColor));
            searchEditText.setVisibility(View.GONE);
            searchFrameLayout.setVisibility(View.GONE);
        } else if (filterMode == SORT_FILTER_SEARCH) {
            liveSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            dateSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            searchSortButton.setTag(String.valueOf(SORT_FILTER_DATE));
            liveSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            dateSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            leagueSortButton.setBackgroundResource(R.drawable.home_page_filter_left_unselected);
            searchSortButton.setBackgroundResource(R.drawable.home_page_filter_right_selected);
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            searchSortButton.setColorFilter(getResources().getColor(R.color.whiteColor));
            searchEditText.setVisibility(View.VISIBLE);
            searchFrameLayout.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            if (getActivity() != null) {
                ((InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // Favourites mode, or any other value, shows every filter button unselected with tag
            // "0", so tapping any of them leaves favourites.
            dateSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            liveSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            searchSortButton.setTag(String.valueOf(SORT_FILTER_LEAGUE));
            leagueSortButton.setBackgroundResource(R.drawable.home_page_filter_left_unselected);
            leagueSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            dateSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            liveSortButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
            liveSortButton.setBackgroundResource(R.drawable.home_page_filter_middle_unselected);
            searchSortButton.setBackgroundResource(R.drawable.home_page_filter_right_unselected);
            searchSortButton.setColorFilter(getResources().getColor(R.color.lightGreenColor));
        }
    }

    /**
     * Looks up every control in fragmentView and wires it. It must run before updateFilterButtons
     * and before any request, since both use these fields. Soccer starts selected, and
     * onCreateView then corrects the sport buttons from preferences.
     */
    private void bindViews() {
        soccerButton = (ImageButton) fragmentView.findViewById(R.id.sortSoccer);
        soccerButton.setOnClickListener(this);
        soccerButton.setSelected(true);
        basketButton = (ImageButton) fragmentView.findViewById(R.id.sortBasket);
        basketButton.setOnClickListener(this);
        tennisButton = (ImageButton) fragmentView.findViewById(R.id.sortTennis);
        tennisButton.setOnClickListener(this);

        dateSortButton = (Button) fragmentView.findViewById(R.id.sortDateBtn);
        dateSortButton.setOnClickListener(this);
        leagueSortButton = (Button) fragmentView.findViewById(R.id.sortLeagueBtn);
        leagueSortButton.setOnClickListener(this);

        matchListView = (StickyListHeadersListView) fragmentView.findViewById(R.id.leaguesLV);
        matchListView.setOnHeaderClickListener(this);
        matchListView.setAreHeadersSticky(true);

        calendarImage = (ImageView) fragmentView.findViewById(R.id.calendarImg);
        calendarImage.setOnClickListener(this);
        leftArrow = (ImageView) fragmentView.findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(this);
        rightArrow = (ImageView) fragmentView.findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(this);
        favoriteImage = (ImageView) fragmentView.findViewById(R.id.favoriteImg);
        favoriteImage.setOnClickListener(this);
        favoriteCountText = (TextView) fragmentView.findViewById(R.id.favoriteMatchCountTV);
        dateText = (TextView) fragmentView.findViewById(R.id.calendarText);
        // The date label shows only the day of month, starting with today's.
        dateText.setText(Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        liveSortButton = (Button) fragmentView.findViewById(R.id.sortLiveBtn);
        liveSortButton.setOnClickListener(this);
        searchSortButton = (ImageButton) fragmentView.findViewById(R.id.sortSearchBtn);
        searchSortButton.setOnClickListener(this);
        searchFrameLayout = (FrameLayout) fragmentView.findViewById(R.id.matches_search_frame_layout);
        searchEditText = (EditText) fragmentView.findViewById(R.id.matches_search_edit_text);
        // Every edit refilters matchList, so search results update as the user types, and the
        // clear button shows only while there is text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                // Also runs outside search mode, for example when the text is cleared; applyFilter
                // then just rebuilds the current view.
                applyFilter(matchList);
            }
        });
        clearSearchButton = (AppCompatButton) fragmentView.findViewById(R.id.matches_search_text_clear_button);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher above, which hides this button and
                // refilters.
                searchEditText.setText("");
            }
        });
    }

    /**
     * Closes the loading dialog and shows the list again; the counterpart of hideList.
     */
    private void showList() {
        dismissLoadingDialog();
        matchListView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list behind the loading dialog during a full load.
     */
    private void hideList() {
        showLoadingDialogIfActive();
        matchListView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Live Matches Fragment";
    }

    /**
     * Header taps do nothing.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View headerView, int position, long id, boolean isSticky) {
    }

    /**
     * A long tap on a header reports that it was not handled.
     */
    public boolean onHeaderLongClick(StickyListHeadersListView listView, View headerView, int position, long id, boolean isSticky) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, whichever view was tapped.
        hideKeyboard();
        if (view == basketButton) {
            // A sport tap always saves the sport. Only a change of sport resets the filter to
            // league mode, moves the selection and reloads the day, so tapping the already
            // selected sport does nothing more.
            saveSportType(Sport.BASKETBALL.getValue());
            if (!view.isSelected()) {
                sport = Sport.BASKETBALL;
                filterMode = SORT_FILTER_LEAGUE;
                soccerButton.setSelected(false);
                basketButton.setSelected(true);
                tennisButton.setSelected(false);
                updateFilterButtons();
                requestMatches(false);
            }
        } else if (view == soccerButton) {
            saveSportType(Sport.FOOTBALL.getValue());
            if (!view.isSelected()) {
                sport = Sport.FOOTBALL;
                filterMode = SORT_FILTER_LEAGUE;
                basketButton.setSelected(false);
                tennisButton.setSelected(false);
                soccerButton.setSelected(true);
                updateFilterButtons();
                requestMatches(false);
            }
        } else if (view == tennisButton) {
            saveSportType(Sport.TENNIS.getValue());
            if (!view.isSelected()) {
                sport = Sport.TENNIS;
                filterMode = SORT_FILTER_LEAGUE;
                soccerButton.setSelected(false);
                basketButton.setSelected(false);
                tennisButton.setSelected(true);
                updateFilterButtons();
                requestMatches(false);
            }
        } else if (view == dateSortButton) {
            // Tag "1" means date mode is already active, so the tap is ignored. Otherwise
            // matchList is refiltered without any network call.
            if (!dateSortButton.getTag().toString().equals(String.valueOf(SORT_FILTER_DATE))) {
                filterMode = SORT_FILTER_DATE;
                updateFilterButtons();
                applyFilter(matchList);
            }
        } else if (view == leagueSortButton) {
            if (!leagueSortButton.getTag().toString().equals(String.valueOf(SORT_FILTER_DATE))) {
                filterMode = SORT_FILTER_LEAGUE;
                updateFilterButtons();
                applyFilter(matchList);
            }
        } else if (view == calendarImage) {
            // The dialog is built once and reused, and is reset to the selected day each time it
            // opens.
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
            } else {
                datePickerDialog.updateDate(year, month, dayOfMonth);
            }
            datePickerDialog.show();
        } else if (view == leftArrow) {
            // The arrows move the selected day by one and reload it in full.
            shiftDay(-1);
            requestMatches(false);
        } else if (view == rightArrow) {
            shiftDay(1);
            requestMatches(false);
        } else if (view == favoriteImage) {
            // The star toggles favourites mode and remembers the mode it left, so a second tap
            // restores that mode. The star only has this listener while favourites exist, because
            // updateFavoriteMatches removes it otherwise.
            if (filterMode == SORT_FILTER_FAVORITES) {
                filterMode = previousFilterMode;
                updateFilterButtons();
                applyFilter(matchList);
            } else {
                previousFilterMode = filterMode;
                filterMode = SORT_FILTER_FAVORITES;
                updateFilterButtons();
                showFavorites();
            }
        } else if (view == liveSortButton) {
            if (!liveSortButton.getTag().toString().equals(String.valueOf(SORT_FILTER_DATE))) {
                filterMode = SORT_FILTER_LIVE_MATCHES;
                updateFilterButtons();
                applyFilter(matchList);
            }
        } else if (view == searchSortButton && !searchSortButton.getTag().toString().equals(String.valueOf(SORT_FILTER_DATE))) {
            filterMode = SORT_FILTER_SEARCH;
            updateFilterButtons();
            applyFilter(matchList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_page_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, sets today's date and timestamp, restores the saved sport, then starts
        // the first full load. The timestamp must be set before requestMatches, which sends it.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            getArguments().getBoolean("fromStanding", false);
        }
        // Registers this fragment as the current one with the activity held by AdsManager.
        AdsManager.getActivity().setCurrentFragment(this);
        setPageType(AnalyticsScreen.LIVE_MATCHES_PAGE);
        bindViews();
        initToday();
        updateFilterButtons();
        initDayTimestamp();

        // Restores the sport chosen in an earlier session. The button selection matters because
        // the sport handlers in onClick only act on an unselected button. Any unknown value falls
        // back to football.
        int savedSport = getSavedSportType();
        if (savedSport == Sport.TENNIS.getValue()) {
            sport = Sport.TENNIS;
            soccerButton.setSelected(false);
            basketButton.setSelected(false);
            tennisButton.setSelected(true);
        } else if (savedSport == Sport.BASKETBALL.getValue()) {
            sport = Sport.BASKETBALL;
            soccerButton.setSelected(false);
            basketButton.setSelected(true);
            tennisButton.setSelected(false);
        } else {
            sport = Sport.FOOTBALL;
            soccerButton.setSelected(true);
            basketButton.setSelected(false);
            tennisButton.setSelected(false);
        }

        requestMatches(false);
        return fragmentView;
    }

    private void initDayTimestamp() {
        // Takes the current instant in UTC with hour, minute and second set to zero, so the first
        // load asks for today's UTC day. The milliseconds of the second are kept, but dropping the
        // last three digits for unixTimeSeconds discards them.
        long time = new org.joda.time.DateTime().withZone(DateTimeZone.UTC).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toDate().getTime();
        String timeText = String.valueOf(time);
        unixTimeSeconds = timeText.substring(0, timeText.length() - 3);
        selectedTimeMillis = time;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Stores the picked date, updates the label and reloads that day in full.
        this.dayOfMonth = dayOfMonth;
        this.month = month;
        this.year = year;
        datePickerDialog.updateDate(year, month, dayOfMonth);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.YEAR, this.year);
        dateText.setText(Integer.toString(this.dayOfMonth));

        // Joda months run from 1 and DatePicker months from 0, hence month + 1. Unlike
        // initDayTimestamp, this midnight is taken in the default time zone.
        long time = new org.joda.time.DateTime().withDate(year, month + 1, dayOfMonth).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toDate().getTime();
        String timeText = String.valueOf(time);
        unixTimeSeconds = timeText.substring(0, timeText.length() - 3);
        selectedTimeMillis = time;
        requestMatches(false);
    }

    /**
     * Full, unfiltered list from the last applyFilter call; the score merge writes into its
     * matches.
     */
    public final ArrayList getCachedMatches() {
        return cachedMatches;
    }

    public final void setCachedMatches(ArrayList matches) {
        cachedMatches = matches;
    }

    public ArrayList cachedMatches;

    /**
     * Sets a chosen odd on each match whose id is a key of BetsWallApplication.cachedMap, built
     * from the stored bet details: value, bet type, outcome and market. An empty map returns at
     * once. The list's Match objects are changed in place.
     */
    public final void applyFavoriteFlags(ArrayList list) {
        if (BetsWallApplication.cachedMap.isEmpty()) {
            return;
        }
        for (int index = 0; index < list.size(); index++) {
            for (int mapIndex = 0; mapIndex < BetsWallApplication.cachedMap.size(); mapIndex++) {
                if (BetsWallApplication.cachedMap.containsKey(((Match) list.get(index)).getMatchId())) {
                    Odd odd = new Odd();
                    odd.setValue(((BetDetailsModel) BetsWallApplication.cachedMap.get(((Match) list.get(index)).getMatchId())).getValue());
                    odd.setBetType(((BetDetailsModel) BetsWallApplication.cachedMap.get(((Match) list.get(index)).getMatchId())).getBetType());
                    odd.setOutcome(((BetDetailsModel) BetsWallApplication.cachedMap.get(((Match) list.get(index)).getMatchId())).getOutcome());
                    odd.setMarket(((BetDetailsModel) BetsWallApplication.cachedMap.get(((Match) list.get(index)).getMatchId())).getMarket());
                    ((Match) list.get(index)).setOdd(odd);
                    // Where the match still offers an odd of the picked name, that odd is the pick,
                    // so that its cell shows it picked and a second tap takes it off.
                    if (((Match) list.get(index)).getOdds() != null) {
                        for (Odd own : ((Match) list.get(index)).getOdds()) {
                            if (own.getName() != null && own.getName().equals(((BetDetailsModel) BetsWallApplication.cachedMap.get(((Match) list.get(index)).getMatchId())).getBetType())) {
                                ((Match) list.get(index)).setOdd(own);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLayoutReady() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.onlineResults));
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean handleNavigateUp() {
        // Asks AdsManager to go back one step, and returns true to mark the up navigation as
        // handled.
        AdsManager.getActivity();
        AdsManager.goBack(1, this);
        return true;
    }

    /**
     * refreshOnly=false hides the list behind the loading dialog and fetches the full day list.
     * refreshOnly=true fetches only score updates and ignores errors.
     */
    public final void requestMatches(boolean refreshOnly) {
        if (!refreshOnly) {
            hideList();
            // Full load of the day list for the selected timestamp and sport. Its error handler
            // shows the list that hideList just hid.
            LiveMatchListRequest listRequest = new LiveMatchListRequest(
                    unixTimeSeconds,
                    getUserId2(),
                    getAccessToken()
            );
            addToRequestQueue(new ApiRequest(
                    ApiEndpoint.GETLIVEMATCHLIST,
                    listRequest,
                    GetLiveMatchListResponse.class,
                    liveMatchesListener,
                    new LiveMatchesErrorHandler(getActivity()),
                    sport
            ));
        } else {
            // Refresh of the lighter score list for the same day and sport. Errors are dropped
            // without any message.
            SimpleMatchListRequest simpleRequest = new SimpleMatchListRequest(
                    getUserId2(),
                    unixTimeSeconds,
                    getAccessToken()
            );
            addToRequestQueue(new ApiRequest(
                    ApiEndpoint.GETLIVEMATCHLIST_SIMPLE,
                    simpleRequest,
                    GetMatchListOfDaySimpleResponse.class,
                    simpleMatchesListener,
                    new SilentErrorHandler(getActivity()),
                    sport
            ));
        }
    }

    public final void requestFavoriteMatches() {
        // Asks for the user's favourite match ids. No sport is passed, so the reply is narrowed by
        // matching the ids against matchList.
        FavoriteMatchesRequest favoritesRequest = new FavoriteMatchesRequest(
                getUserId2()
        );
        addToRequestQueue(new ApiRequest(
                ApiEndpoint.GETFAVORITEMATCHSOFUSER,
                favoritesRequest,
                GetFavoriteMatchsOfUserResponse.class,
                favoritesListener,
                new FavoritesErrorHandler(getActivity())
        ));
    }

    public void refreshLiveMatches() {
        // Public entry for a score refresh, the same call the timer makes.
        requestMatches(true);
    }

    public final void showFavorites() {
        // Shows the shared pending favourite list, sorted in place by date. When that list is
        // empty, the current adapter stays on screen.
        if (!BetsWallApplication.pendingList.isEmpty()) {
            Collections.sort(BetsWallApplication.pendingList, Match.Companion.dateComparator());
            adapter = new LiveMatchAdapter(
                    getActivity(),
                    BetsWallApplication.pendingList,
                    filterMode,
                    onFavoriteClick,
                    onMatchClick,
                    onHomeRequested,
                    onLeagueRankingClick
            );
            matchListView.setAdapter(adapter);
        }
    }

    public final void saveSportType(int sportType) {
        // Stores the sport value under "sport_type" in the private "live_match_fragment_sp" file,
        // which getSavedSportType reads back. getContext must be non-null, so the fragment must be
        // attached.
        Context ctx = getContext();
        // commit writes synchronously, so the value is on disk
        // before returning.
        SharedPreferences prefs = ctx.getSharedPreferences("live_match_fragment_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sport_type", sportType);
        editor.commit();
    }

    public final int getSavedSportType() {
        // Reads the saved sport, defaulting to football's value when none is stored.
        Context ctx = getContext();
        SharedPreferences prefs = ctx.getSharedPreferences("live_match_fragment_sp", Context.MODE_PRIVATE);
        return prefs.getInt("sport_type", Sport.FOOTBALL.getValue());
    }

    public final void shiftDay(int days) {
        // Moves the selected day by the given number of days, negative for earlier. Adding to
        // DAY_OF_YEAR rolls over months and years, so one day after the last day of a month gives
        // the first of the next. The calendar keeps the current time of day, so the timestamps
        // hold that clock time on the new day, not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        calendar.add(Calendar.DAY_OF_YEAR, days);

        selectedTimeMillis = calendar.getTimeInMillis();
        String timeText = String.valueOf(selectedTimeMillis);
        unixTimeSeconds = timeText.substring(0, timeText.length() - 3);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dateText.setText(Integer.toString(dayOfMonth));
    }

    public final void onFavoriteClicked(Match match, String status) {
        // Adapter favourite taps go straight to the server request.
        updateFavoriteStatus(status, match.getMatchId());
    }

    public final void openMatchDetail(String matchId, boolean liveOdds) {
        // Opens match detail with the match id and the live-odds flag as the extras "matchId" and
        // "liveOdds".
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putBoolean("liveOdds", liveOdds);
        Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
        intent.putExtras(bundle);
        startFragmentActivity(LiveMatchesFragment.this, intent);
    }

    public final void openHomeTab() {
        ((BetsWallHomeActivity) getActivity()).updateCouponBadge();
    }

    public final void updateFavoriteStatus(String status, String matchId) {
        // Sends the new favourite status for one match along with the user id and the device's
        // Android id. The id and status are stored before queueing so favoriteUpdateListener can
        // apply them once the server accepts.
        UpdateFavoriteStatusRequest favoriteUpdate = new UpdateFavoriteStatusRequest(
                getUserId2(),
                BetsWallApplication.getAndroidId(getActivity()),
                matchId,
                status
        );
        favoriteMatchId = matchId;
        favoriteStatus = status;
        addToRequestQueue(new ApiRequest(
                ApiEndpoint.UPDATEMATCH_FAV_STATUS_FOR_USER,
                favoriteUpdate,
                BaseResponse.class,
                favoriteUpdateListener,
                new SilentErrorHandler(getActivity()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The tap already flipped the star; a refused change flips it back.
                        BetsWallApplication.pendingList.removeIf(match -> matchId.equals(match.getMatchId()));
                        // The match has been removed from the pending list above, and only a
                        // failed unfavourite ("0") puts it back from the cache, so a failed
                        // favourite ("1") stays out. A null id list then makes
                        // updateFavoriteMatches refresh only the star and counter.
                        if ("0".equals(status)) {
                            for (Match match : (ArrayList<Match>) getCachedMatches()) {
                                if (matchId.equals(match.getMatchId())) {
                                    BetsWallApplication.pendingList.add(match);
                                }
                            }
                        }
                        updateFavoriteMatches(null, matchList);
                        adapter.notifyDataSetChanged();
                    }
                }
        ));
    }

    public final void updateFavoriteMatches(List favoriteIds, List matches) {
        // Rebuilds the shared pending list only when both lists are non-empty, keeping each match
        // whose id appears in favoriteIds; otherwise the list is kept as it is. A duplicate id in
        // favoriteIds adds the same match twice.
        if (favoriteIds != null && favoriteIds.size() > 0 && matches != null && matches.size() > 0) {
            BetsWallApplication.pendingList.clear();
            for (Match match : (List<Match>) matches) {
                for (String id : (List<String>) favoriteIds) {
                    if (id.equals(match.getMatchId())) {
                        BetsWallApplication.pendingList.add(match);
                    }
                }
            }
        }

        // With favourites, the star is lit, tappable and shows the count. Without them it is
        // dimmed and not tappable, and favourites mode falls back by clicking the league button,
        // whose tag is "0" in that mode, so the click goes through.
        if (!BetsWallApplication.pendingList.isEmpty()) {
            favoriteImage.setImageResource(R.drawable.header_yildiz_aktif);
            favoriteImage.setOnClickListener(this);
            favoriteCountText.setText(BetsWallApplication.pendingList.size() + "");
            favoriteCountText.setVisibility(View.VISIBLE);
        } else {
            favoriteImage.setImageResource(R.drawable.header_yildiz_pasif);
            favoriteImage.setOnClickListener(null);
            favoriteCountText.setVisibility(View.GONE);
            if (filterMode == SORT_FILTER_FAVORITES) {
                leagueSortButton.performClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Restarts the polling loop, with the first refresh five seconds after resume. Removing
        // any pending tick first keeps a single loop running.
        super.onResume();
        autoRefresh = true;
        refreshHandler.removeCallbacks(autoRefreshTask);
        refreshHandler.postDelayed(autoRefreshTask, REFRESH_INTERVAL_MILLIS);
    }

    @Override
    public void onStop() {
        // Ends polling by clearing the flag rather than removing the callback, so one pending tick
        // still runs and then returns.
        super.onStop();
        autoRefresh = false;
    }

    public void releaseAdapter() {
        // Clears the bets held by the current adapter; there is no adapter before the first list
        // is shown.
        if (adapter != null) {
            adapter.clearBets();
        }
    }

    /**
     * Error handler that overrides both callbacks with empty bodies, so neither the default
     * handling nor any message runs. It is used for score refreshes and favourite toggles.
     */
    public class SilentErrorHandler extends VolleyErrorHandler {
        public SilentErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
        }
    }

    public class LiveMatchesErrorHandler extends VolleyErrorHandler {
        public LiveMatchesErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs the default handling, then shows the list again after a failed full load.
            super.onErrorResponse(error);
            showList();
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            // No-connection errors skip the default handling. A server reply still has its detail
            // text shown in a message while the activity exists.
            if (!(error instanceof NoConnectionError)) {
                super.handleError(error, statusCode, response);
            }
            if (response != null && getActivity() != null) {
                DialogUtils.showMessage(getActivity(), response.getDetail());
            }
        }
    }

    public class FavoritesErrorHandler extends VolleyErrorHandler {
        public FavoritesErrorHandler(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // A failed favourites request keeps the favourites already known.
            updateFavoriteMatches(null, matchList);
        }

        @Override
        public void handleError(VolleyError error, int statusCode, BaseResponse response) {
            // As for full loads, no-connection errors skip the default handling.
            if (!(error instanceof NoConnectionError)) {
                super.handleError(error, statusCode, response);
            }
        }
    }


    /**
     * Copies league id, title and country into each match and sets its header date to its own
     * date. It then orders whole leagues: UEFA Champions League and Europa League first, then
     * leagues of the user's country (its country id), then the rest, keeping response order within
     * each group.
     */
    public static ArrayList groupLiveMatches(ArrayList list) {
        // Results are collected in three groups and joined in order, so a league's matches stay
        // together.
        ArrayList result = new ArrayList();
        ArrayList europeanMatches = new ArrayList();
        ArrayList localMatches = new ArrayList();
        ArrayList otherMatches = new ArrayList();
        // The user's country id, compared with each league's country id.
        String deviceId = BetsWallApplication.coinStore.getCountryId();

        // Copies league data onto each match, so the flat result still carries what headers and
        // league taps need.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < ((LiveMatch) list.get(i)).getMatchList().size(); j++) {
                ((LiveMatch) list.get(i)).getMatchList().get(j).setLeagueId(((LiveMatch) list.get(i)).getLeague().getId());
                ((LiveMatch) list.get(i)).getMatchList().get(j).setLeagueTitle(((LiveMatch) list.get(i)).getLeague().getTitle());
                ((LiveMatch) list.get(i)).getMatchList().get(j).setLeagueCountry(((LiveMatch) list.get(i)).getLeague().getCountry());
                ((LiveMatch) list.get(i)).getMatchList().get(j).setHeaderDate(((LiveMatch) list.get(i)).getMatchList().get(j).getDate());
            }
        }

        // The first match of each league decides its group, so every league must hold at least one
        // match. The name checks use contains, so any league name holding either phrase counts as
        // European.
        for (int i = 0; i < list.size(); i++) {
            if (((LiveMatch) list.get(i)).getMatchList().get(SORT_FILTER_LEAGUE).getLeagueName().contains("UEFA Champions League")
                    || ((LiveMatch) list.get(i)).getMatchList().get(SORT_FILTER_LEAGUE).getLeagueName().contains("UEFA Europa League")) {
                europeanMatches.addAll(((LiveMatch) list.get(i)).getMatchList());
            } else if (((LiveMatch) list.get(i)).getMatchList().get(SORT_FILTER_LEAGUE).getCountryId().equals(deviceId)) {
                localMatches.addAll(((LiveMatch) list.get(i)).getMatchList());
            } else {
                otherMatches.addAll(((LiveMatch) list.get(i)).getMatchList());
            }
        }

        result.addAll(europeanMatches);
        result.addAll(localMatches);
        result.addAll(otherMatches);
        return result;
    }

    /**
     * Launches the intent from the given fragment after logging a fixed line; a null intent is
     * ignored after the log.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        fragment.startActivity(intent);
    }
}
