/*
 * Shows one league's fixtures week by week, with a season picker. Its state lives in the fragment
 * arguments bundle: the league under "league", which must be present before onCreateView, then the
 * season list, the selected season, the fixtures response and the week index. onCreateView binds
 * the views, wires the listeners in setupViews and calls requestSeasons. The seasons response
 * fills the spinner, selects the first season and calls requestFixtures, whose response picks a
 * starting week and shows it through showWeek. Choosing another season repeats the fixtures
 * request, while the week buttons move through the stored response without making new requests.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Fixture;
import com.company.betswall.beans.classes.Season;
import com.company.betswall.beans.response.GetStandingsFixturesResponse;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;

import app.network.ApiEndpoint;

import app.ads.CircleTransformation;

import adapters.SearchAdapter2;
import adapters.StandingsFixtureAdapter2;

import api.ApiRequest;

import java.util.ArrayList;

import navigation.AdsManager;

import models.LeagueDetailArgs;

import request.StandingsFixtureRequest;
import requests.StandingsPointsRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StandingsFixtureFragment extends StandingsFragment {
    public static final String TAG = "BetsWall" + StandingsFixtureFragment.class.getSimpleName();

    public ImageView leagueIcon, seasonImage, previousWeekButton, nextWeekButton;
    public Spinner seasonSpinner;
    public RobotoMediumTextView leagueName, seasonText, weekNameText;
    public StickyListHeadersListView fixtureList;

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_fixture_fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return "Standings Fixture Fragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        // Back navigation is toggled only when the host is BetsWallHomeActivity; any other
        // AppCompat host just gets the title.
        if (getActivity() instanceof BetsWallHomeActivity) {
            ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(false);
            ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(true);
        }
    }

    private void setupViews() {
        leagueName.setText(getLeagueArg().getName());
        try {
            // The league icon is a drawable looked up by name and drawn 25dp square, so at density
            // 3.0 it is 75 by 75 pixels. Any failure, such as no drawable matching the name, is
            // caught and printed and leaves the icon unchanged.
            Picasso.get().load(getActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(getLeagueArg().getIcon()), "drawable", getActivity().getPackageName())).resize((int) (25 * BetsWallApplication.displayMetrics.density), (int) (25 * BetsWallApplication.displayMetrics.density)).centerCrop().transform(new CircleTransformation()).into(leagueIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        previousWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at week 0.
                if (getWeekIndex() > 0) {
                    showWeek(getWeekIndex() - 1);
                }
            }
        });
        nextWeekButton.setOnClickListener(v -> onNextWeekClicked(v));
        seasonImage.setOnClickListener(v -> onSeasonIconClicked(v));
        seasonText.setOnClickListener(v -> onSeasonClicked(v));

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections are ignored until the seasons response has stored the list. The
                // position indexes that list because the spinner adapter was built from the same
                // list in the same order.
                if (getSeasonList() != null) {
                    setSelectedSeason(getSeasonList().get(position));
                    requestFixtures();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        leagueIcon = rootView.findViewById(R.id.layout_standings_fixture_league_icon);
        leagueName = rootView.findViewById(R.id.layout_standings_fixture_league_name);
        seasonText = rootView.findViewById(R.id.layout_standings_fixture_season);
        seasonImage = rootView.findViewById(R.id.layout_standings_fixture_season_image);
        seasonSpinner = rootView.findViewById(R.id.layout_standings_fixture_season_spinner);
        fixtureList = rootView.findViewById(R.id.layout_standings_fixture_fragment_list_view);
        weekNameText = rootView.findViewById(R.id.layout_standings_fixture_week_name_text);
        previousWeekButton = rootView.findViewById(R.id.layout_standings_fixture_week_previous_button);
        nextWeekButton = rootView.findViewById(R.id.layout_standings_fixture_week_next_button);

        // Listeners are attached only after every view is bound, and seasons are requested last so
        // the response finds the views ready.
        setupViews();
        requestSeasons();
        return rootView;
    }

    // Seasons API Call
    public final Response.Listener<GetStandingsPointsAndFormResponse> seasonsListener = new Response.Listener<GetStandingsPointsAndFormResponse>() {
        @Override
        public void onResponse(GetStandingsPointsAndFormResponse response) {
            onSeasonsLoaded(response);
        }

        public void onSeasonsLoaded(GetStandingsPointsAndFormResponse response) {

            // With no seasons, the dialog is closed here and no fixtures are requested. Otherwise
            // the dialog stays open until the fixtures response or its error handler closes it.
            if (response.getSeasons() != null && response.getSeasons().size() > 0) {
                ArrayList<String> seasonNames = new ArrayList<>();
                for (Season season : response.getSeasons()) {
                    seasonNames.add(season.getSeason());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, seasonNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                seasonSpinner.setAdapter(adapter);
                // The list is stored before the first season is selected, so the spinner listener
                // can resolve positions against it.
                setSeasonList(response.getSeasons());
                setSelectedSeason(response.getSeasons().get(0));
                requestFixtures();
            } else {
                dismissLoadingDialog();
            }
        }
    };

    public final void requestSeasons() {
        showLoadingDialogIfActive();
        StandingsPointsRequest request = new StandingsPointsRequest(BaseFragment.getUserId2(), getLeagueArg().getLeagueId(), "1", "1");
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_POINTS_AND_FORMS_LIST, request, GetStandingsPointsAndFormResponse.class, seasonsListener, error -> dismissLoadingDialog()));
    }

    // Fixtures API Call
    public final Response.Listener<GetStandingsFixturesResponse> fixturesListener = new Response.Listener<GetStandingsFixturesResponse>() {
        @Override
        public void onResponse(GetStandingsFixturesResponse response) {
            onFixturesLoaded(response);
        }

        public void onFixturesLoaded(GetStandingsFixturesResponse response) {
            if (response.getStandingFixtures() != null && response.getStandingFixtures().size() > 0) {
                // The season label changes only when the response has at least one week; an empty
                // response leaves the previous week on screen.
                seasonText.setText(getSelectedSeason().getSeason());

                // Show the last week that has a fixture whose type is not "0"
                int selectedWeek = 0;
                // Scans the weeks from last to first and stops at the first week that has any
                // fixture whose type is not "0", ignoring case. With 38 weeks where only weeks 0
                // to 24 hold such a fixture, week 24 is shown; if no week has one, week 0 is
                // shown.
                for (int i = response.getStandingFixtures().size() - 1; i >= 0; i--) {
                    boolean flag = false;
                    for (Fixture fixture : response.getStandingFixtures().get(i).getFixtures()) {
                        if (!fixture.getType().equalsIgnoreCase("0")) {
                            flag = true;
                            selectedWeek = i;
                            break;
                        }
                    }

                    if (flag) {
                        break;
                    }
                }
                // The response is stored before showWeek is called, because showWeek reads it back
                // from the arguments.
                setFixturesResponse(response);
                showWeek(selectedWeek);
            }
            dismissLoadingDialog();
        }
    };

    public final void requestFixtures() {
        // Requires a selected season. It shows no loading dialog of its own, but its response and
        // error handlers still dismiss whatever dialog is open.
        StandingsFixtureRequest request = new StandingsFixtureRequest(BaseFragment.getUserId2(), getLeagueArg().getLeagueId(), getSelectedSeason().getSeasonId());
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_FIXTURE, request, GetStandingsFixturesResponse.class, fixturesListener, error -> dismissLoadingDialog()));
    }

    public final void onNextWeekClicked(View view) {
        // Moves forward only up to the last week, so with 38 weeks an index of 37 stays put. The
        // null checks cover taps that happen before any fixtures have loaded.
        if (getFixturesResponse() != null && getFixturesResponse().getStandingFixtures() != null && (getWeekIndex() < getFixturesResponse().getStandingFixtures().size() - 1)) {
            showWeek(getWeekIndex() + 1);
        }
    }

    public final void onSeasonClicked(View view) {
        seasonSpinner.performClick();
    }

    private void onSeasonIconClicked(View view) {
        seasonSpinner.performClick();
    }

    /**
     * weekIndex must lie within the stored weeks. The index is saved first so that the week
     * buttons step from it.
     */
    public final void showWeek(int weekIndex) {
        setWeekIndex(weekIndex);
        weekNameText.setText(getFixturesResponse().getStandingFixtures().get(weekIndex).getWeekName());
        fixtureList.setAdapter(new StandingsFixtureAdapter2(getActivity(), getFixturesResponse().getStandingFixtures().get(weekIndex).getFixtures()));
    }

    public final void setWeekIndex(int weekIndex) {
        getArguments().putInt("weekIndex", weekIndex);
    }

    public final int getWeekIndex() {
        // getInt returns 0 when no week has been stored yet, so the week index starts at 0.
        return getArguments().getInt("weekIndex");
    }

    public final LeagueDetailArgs getLeagueArg() {
        // Put in by whoever opened this screen; if the entry is missing this returns null and the
        // calls that use it fail.
        return getArguments().getParcelable("league");
    }

    public final void setFixturesResponse(GetStandingsFixturesResponse response) {
        // The whole fixtures response is kept in the arguments bundle, which the fragment keeps
        // when it is recreated.
        getArguments().putParcelable("response", response);
    }

    public final GetStandingsFixturesResponse getFixturesResponse() {
        return getArguments().getParcelable("response");
    }

    public final void setSeasonList(ArrayList<Season> seasons) {
        getArguments().putParcelableArrayList("seasons", seasons);
    }

    public final ArrayList<Season> getSeasonList() {
        return getArguments().getParcelableArrayList("seasons");
    }

    private void setSelectedSeason(Season season) {
        getArguments().putParcelable("season", season);
    }

    private Season getSelectedSeason() {
        return getArguments().getParcelable("season");
    }
}
