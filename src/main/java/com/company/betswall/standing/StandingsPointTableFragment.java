/*
 * Shows a league's standings as a points table with general, home and away tabs and a season
 * picker, fetched from the standings endpoint. The first response fills the season spinner, stores
 * the first season, and splits the rows into three responses by row type. Every piece of state
 * (league, season, the three responses, the current type, the view type and the team list) is kept
 * in the arguments bundle, so `getArguments()` must be non-null and hold a "league" before the
 * view is built. Later spinner choices request again for that season, and tab clicks redraw the
 * list from the stored response for that tab. `populateStandingsList` assigns a colour to each
 * named status and uses it on rows whose group id matches that status id.
 */
package com.company.betswall.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.beans.classes.PointGroup;
import com.company.betswall.beans.classes.Season;
import com.company.betswall.beans.classes.Status;
import com.company.betswall.beans.classes.TeamPointAndForm;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import interfaces.Initiable;

import app.network.ApiEndpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navigation.AdsManager;

import api.ApiRequest;

import com.company.betswall.R;

import adapters.SearchAdapter2;
import adapters.StandingsFixtureAdapter;

import models.LeagueDetailArgs;

import requests.StandingsPointsRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.ads.StringUtils;
import app.ads.CircleTransformation;

/**
 * Runs the standings request at most once through `initialize()`, either from `onCreateView` when
 * the "initialize" argument is true or from an outside call to the `Initiable` method.
 */
public class StandingsPointTableFragment extends StandingsFragment implements Initiable {

    public static final String TAG = "BetsWall" + StandingsPointTableFragment.class.getSimpleName();

    /**
     * Number of coloured stages. It is also the index of the last entry in both stage arrays
     * below, which is used as the fallback once the coloured slots run out.
     */
    private final int stageCount = 7;

    /**
     * Eight drawables, indexed 0 to 7 by `populateStandingsList`. This array and `stageColors`
     * must stay the same length and in the same order, because one index picks from both.
     */
    private final int[] stageCircleDrawables = {R.drawable.standing_stage_circle1, R.drawable.standing_stage_circle2, R.drawable.standing_stage_circle3,
            R.drawable.standing_stage_circle4, R.drawable.standing_stage_circle5, R.drawable.standing_stage_circle6, R.drawable.standing_stage_circle7, R.drawable.standing_stage_circle_undefined};

    /**
     * Colour resources that pair with `stageCircleDrawables` at the same index.
     * `populateStandingsList` stores them per status id to tint matching rows.
     */
    private final int[] stageColors = {R.color.stageColor1, R.color.stageColor2, R.color.stageColor3, R.color.stageColor4, R.color.stageColor5, R.color.stageColor6, R.color.stageColor7, R.color.stageColorBlack};

    private RelativeLayout tabsLayout;
    private ImageView leagueIcon;
    private ImageView seasonImage;
    private RobotoMediumTextView leagueNameView;
    private RobotoMediumTextView seasonNameView;
    private Spinner seasonSpinner;
    /**
     * False until the first `onItemSelected` callback has been swallowed. That first callback
     * comes from attaching the adapter, not from a user choice, and it must not trigger a second
     * request.
     */
    private boolean spinnerReady;
    private StickyListHeadersListView listView;
    private Button generalButton;
    private Button homeButton;
    private Button awayButton;
    /**
     * Set by `initialize()` once the first request has been queued, and reported by
     * `isInitialized()`.
     */
    private boolean initialized;

    @Override
    public int getLayoutId() {
        return R.layout.layout_standings_point_table_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout returned by `getLayoutId()`, so every `findViewById`
        // below depends on that layout holding these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tabsLayout = view.findViewById(R.id.layout_standings_point_table_fragment_tabs);
        leagueIcon = view.findViewById(R.id.layout_standings_point_table_league_icon);
        leagueNameView = view.findViewById(R.id.layout_standings_point_table_league_name);
        seasonNameView = view.findViewById(R.id.layout_standings_point_table_season);
        seasonImage = view.findViewById(R.id.layout_standings_point_table_league_season_image);
        seasonSpinner = view.findViewById(R.id.layout_standings_point_table_season_spinner);
        listView = view.findViewById(R.id.layout_standings_point_table_fragment_list_view);
        generalButton = view.findViewById(R.id.layout_standings_point_table_fragment_general_button);
        homeButton = view.findViewById(R.id.layout_standings_point_table_fragment_home_button);
        awayButton = view.findViewById(R.id.layout_standings_point_table_fragment_away_button);

        // Listeners and the header text must be in place before any request can return, because
        // the response handler fills the spinner and list that are wired here.
        setupViews();
        // The general tab is the default. This runs before `initialize()` so that the type is
        // already stored when the first response calls `selectTab(getType())`.
        putType("1"); //general
        // Without the "initialize" flag no request is sent, and the table stays empty until
        // `initialize()` is called.
        if (getArguments() != null && getArguments().getBoolean("initialize", false)) {
            initialize();
        }

        return view;
    }

    private LeagueDetailArgs getLeague() {
        final Bundle arguments = getArguments();
        // Throws if the fragment was created without arguments. Every getter and putter below
        // shares this precondition.
        return arguments.getParcelable("league");
    }

    private void setupViews() {
        String leagueName;
        try {
            // The league name is expected as "key:rest". The key, with its whitespace removed, is
            // looked up as a string resource and the rest is appended. For example, "A B:Cup"
            // becomes the text of resource "AB" followed by ":Cup".
            String[] splitStr = getLeague().getName().split(":");
            int id = StringUtils.getIntFieldValue(StringUtils.removeWhitespace(splitStr[0]));
            leagueName = getString(id) + ":" + splitStr[1];
        } catch (Exception exception) {
            // Any failure, such as a name without a colon (so `splitStr[1]` is out of range) or a
            // key with no matching resource, falls back to showing the raw name.
            leagueName = getLeague().getName();
        }
        leagueNameView.setText(leagueName);
        try {
            // The drawable is looked up by name at runtime. An unknown name gives id 0, which
            // makes Picasso's load fail, so the catch below leaves the icon empty after printing
            // the stack trace.
            int resId = getActivity().getResources().getIdentifier(SearchAdapter2.toResourceName(getLeague().getImageName()), "drawable", getActivity().getPackageName());
            RequestCreator requestCreator = Picasso.get().load(resId);
            // Converts 25 dp to pixels. At density 2.0 that gives 50, so the icon is resized to
            // 50x50 before it is cropped to a circle.
            float w = (25 * BetsWallApplication.displayMetrics.density);
            float h = (25 * BetsWallApplication.displayMetrics.density);
            requestCreator.resize((int) w, (int) h).centerCrop().transform(new CircleTransformation()).into(leagueIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the season image and the season label forward taps to the spinner, so either one
        // opens the season list.
        seasonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonSpinner.performClick();
            }
        });

        seasonNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonSpinner.performClick();
            }
        });

        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the adapter in the response handler fires `onItemSelected` once for
                // position 0. That first call only arms the flag, so the season that was just
                // loaded is not requested twice.
                if (spinnerReady) {
                    // The spinner rows were built from this same seasons list in the same order,
                    // so the position maps directly to a `Season`.
                    Season season = getResponse().getSeasons().get(position);
                    putSeason(season);
                    requestStandings(season.getSeasonId());
                } else {
                    // From here on, each selection stores the chosen season and refetches. The
                    // response handler then takes its season-known branch and keeps the spinner as
                    // it is.
                    spinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // View type 2 shows only the general table, so the home/away tab bar is hidden. The stored
        // type stays "1".
        if (getViewType() == 2) {
            tabsLayout.setVisibility(View.GONE);
        }

        // The tab keys "1", "2" and "3" match the row types that `splitPointsByType` and
        // `populateStandingsList` test.
        generalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab("1");
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab("2");
            }
        });
        awayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab("3");
            }
        });
    }

    /**
     * Sends one standings request for the current league. Success goes to `responseListener`,
     * which closes the loading dialog itself. Failure only closes the dialog and leaves the
     * current table on screen.
     */
    private void requestStandings(String seasonId) {
        showLoadingDialogIfActive();
        // Season id "47" is sent as "0", the same value `initialize()` uses for the first load.
        if ("47".equals(seasonId)) {
            seasonId = "0";
        }
        // Arguments are the user id, the league id, the possibly rewritten season id and a
        // constant "1".
        StandingsPointsRequest params = new StandingsPointsRequest(BaseFragment.getUserId(),
                getLeague().getId(),
                seasonId,
                "1");
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_POINTS_AND_FORMS_LIST,
                params,
                GetStandingsPointsAndFormResponse.class,
                responseListener,
                error -> dismissLoadingDialog()));
    }

    /**
     * Returns three lists in the order general, home, away, and callers read indexes 0 to 2. Type
     * "1" is general, "2" is home, and any other type is away. When points is null, all three lists
     * are empty.
     */
    private List splitPointsByType(GetStandingsPointsAndFormResponse response) {
        List<List> result = new ArrayList<List>();
        // A null points list yields three empty lists, so callers can always read indexes 0 to 2.
        if(response.getPoints() != null){
            List<TeamPointAndForm> generalPointTable = new ArrayList<TeamPointAndForm>();
            List<TeamPointAndForm> homePointTable = new ArrayList<TeamPointAndForm>();
            List<TeamPointAndForm> awayPointTable = new ArrayList<TeamPointAndForm>();
            // Rows are put into buckets in server order. The general list is never sorted and
            // keeps the ranks the server sent.
            for (int i = 0; i < response.getPoints().size(); i++) {
                TeamPointAndForm teamPointAndForm = response.getPoints().get(i);
                if ("1".equalsIgnoreCase(teamPointAndForm.getType())) {
                    generalPointTable.add(teamPointAndForm);
                } else if ("2".equalsIgnoreCase(teamPointAndForm.getType())) {
                    homePointTable.add(teamPointAndForm);
                } else {
                    awayPointTable.add(teamPointAndForm);
                }
            }

            // Sorts by points in descending order. For example, "30" and "45" give 45 − 30 = 15 >
            // 0, so the 45-point team comes first. Rows with null points compare as equal, and a
            // non-numeric points string makes `parseInt` throw out of the response listener.
            Comparator<TeamPointAndForm> comparator = new Comparator<TeamPointAndForm>() {
                public int compare(TeamPointAndForm first, TeamPointAndForm second) {
                    if (first.getPoints() != null && second.getPoints() != null) {
                        return Integer.parseInt(second.getPoints()) - Integer.parseInt(first.getPoints());
                    }
                    return 0;
                }
            };

            // `Collections.sort` is stable, so teams level on points keep their server order.
            Collections.sort(homePointTable, comparator);
            Collections.sort(awayPointTable, comparator);

            // Ranks are rewritten as 1-based positions after sorting. The loop indexes the away
            // list by each home index, so it expects the away list to have at least as many rows
            // as the home list.
            for (int i = 0; i < homePointTable.size(); i++) {
                TeamPointAndForm teamPointAndForm = homePointTable.get(i);
                teamPointAndForm.setRank(String.valueOf(i + 1));
                TeamPointAndForm teamPointAndForm2 = awayPointTable.get(i);
                teamPointAndForm2.setRank(String.valueOf(i + 1));
            }

            // This order (general, home, away) is what the response listener reads back by index.
            result.add(generalPointTable);
            result.add(homePointTable);
            result.add(awayPointTable);
        } else {
            result.add(new ArrayList<TeamPointAndForm>());
            result.add(new ArrayList<TeamPointAndForm>());
            result.add(new ArrayList<TeamPointAndForm>());
        }
        return result;
    }

    /**
     * The "response" key holds the general-tab response built in the listener. `selectTab` reads
     * it for type "1", and the spinner listener reads its seasons list.
     */
    private GetStandingsPointsAndFormResponse getResponse() {
        final Bundle arguments = getArguments();
        return arguments.getParcelable("response");
    }

    private GetStandingsPointsAndFormResponse getHomeResponse() {
        final Bundle arguments = getArguments();
        return arguments.getParcelable("response_home");
    }

    private GetStandingsPointsAndFormResponse getAwayResponse() {
        final Bundle arguments = getArguments();
        return arguments.getParcelable("response_away");
    }

    /**
     * Each put writes straight into the arguments bundle, which is the only place these responses
     * are kept between callbacks.
     */
    private void putResponse(GetStandingsPointsAndFormResponse response) {
        final Bundle arguments = getArguments();
        arguments.putParcelable("response", response);
    }

    private void putHomeResponse(GetStandingsPointsAndFormResponse response) {
        final Bundle arguments = getArguments();
        arguments.putParcelable("response_home", response);
    }

    private void putAwayResponse(GetStandingsPointsAndFormResponse response) {
        final Bundle arguments = getArguments();
        arguments.putParcelable("response_away", response);
    }

    /**
     * Holds the season shown in the label and passed to the adapter. Its presence tells the
     * response listener whether the spinner has already been filled.
     */
    private Season getSeason() {
        final Bundle arguments = getArguments();
        return arguments.getParcelable("season");
    }

    private void putSeason(Season season) {
        final Bundle arguments = getArguments();
        arguments.putParcelable("season", season);
    }

    /**
     * A team list passed in by the caller. When present it goes to the adapter, and it also stops
     * `onLayoutReady` from setting the action bar title.
     */
    private List getTeams() {
        final Bundle arguments = getArguments();
        return arguments.getStringArrayList("teams");
    }

    /**
     * Read as 0 when the key is absent. Value 1 adds fixture lists to the adapter, and value 2
     * hides the tabs.
     */
    private int getViewType() {
        final Bundle arguments = getArguments();
        return arguments.getInt("viewType");
    }

    /**
     * The type of the tab currently shown. `populateStandingsList` keeps only rows whose type
     * equals it.
     */
    private String getType() {
        final Bundle arguments = getArguments();
        return arguments.getString("type");
    }

    private void putType(String type) {
        final Bundle arguments = getArguments();
        arguments.putString("type", type);
    }

    /**
     * Resets all three buttons to their inactive look, then highlights one, so exactly one tab
     * looks active after each call.
     */
    private void selectTab(String type) {
        generalButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        homeButton.setTextColor(getResources().getColor(R.color.lightGreenColor));
        awayButton.setTextColor(getResources().getColor(R.color.lightGreenColor));

        generalButton.setBackgroundResource(R.drawable.standings_tab_button_left_background);
        homeButton.setBackgroundResource(R.drawable.standings_tab_button_middle_background);
        awayButton.setBackgroundResource(R.drawable.standings_tab_button_right_background);

        // Any type other than "1" or "2" selects the away tab, which matches how
        // `splitPointsByType` buckets rows.
        GetStandingsPointsAndFormResponse response;
        if (type.equalsIgnoreCase("1")) {
            generalButton.setTextColor(getResources().getColor(R.color.white));
            generalButton.setBackgroundResource(R.drawable.standings_tab_button_left_active_background);
            response = getResponse();
        } else if (type.equalsIgnoreCase("2")) {
            homeButton.setTextColor(getResources().getColor(R.color.white));
            homeButton.setBackgroundResource(R.drawable.standings_tab_button_middle_active_background);
            response = getHomeResponse();
        } else {
            awayButton.setTextColor(getResources().getColor(R.color.white));
            awayButton.setBackgroundResource(R.drawable.standings_tab_button_right_active_background);
            response = getAwayResponse();
        }
        // The type must be stored before populating, because `populateStandingsList` filters rows
        // by the stored type, not by its argument.
        putType(type);
        populateStandingsList(response);
    }

    /**
     * Builds the adapter rows and status legend for one response. A null response, such as a tab
     * tap before any data has arrived, leaves the list and season label unchanged.
     */
    private void populateStandingsList(GetStandingsPointsAndFormResponse response) {
        String type = getType();
        ArrayList<TeamPointAndForm> pointTable = new ArrayList<TeamPointAndForm>();
        ArrayList<Status> statuses = new ArrayList<Status>();
        // Maps a status id to a colour resource. Rows look up their group id here, so a row is
        // tinted only when its group id equals a status id.
        Map<Object, Integer> background = new HashMap<Object, Integer>();

        if (response != null) {
            if (response.getStatuses() != null) {
                // promotion stages take colors from the front, relegation stages from the back
                int startIndex = 0;
                // Relegation stages start at index `stageCount` (7), the last entry of each array,
                // and walk down. For example, statuses [A, B, "Relegation X"] get indices 0, 1 and
                // 7.
                int endIndex = stageCount;
                for (Status status : response.getStatuses()) {
                    // Statuses that are null, empty or start with "None" are dropped. They get no
                    // colour and are left out of the legend list.
                    if(status.getStatusName() != null && !status.getStatusName().isEmpty() && !status.getStatusName().startsWith("None")){
                        if (status.getStatusName().contains("Relegation")) {
                            // `endIndex` counts down, so this branch ends once it goes below 0.
                            // Later relegation statuses then all share index `stageCount`.
                            if (endIndex >= 0 && endIndex <= stageCount) {
                                status.setBackgroundDrawable(stageCircleDrawables[endIndex]);
                                statuses.add(status);
                                background.put(status.getStatusId(), stageColors[endIndex]);
                                endIndex--;
                            } else {
                                // Fallback once the slots are used up: more statuses than slots
                                // all reuse the entry at index `stageCount`.
                                status.setBackgroundDrawable(stageCircleDrawables[stageCount]);
                                statuses.add(status);
                                background.put(status.getStatusId(), stageColors[stageCount]);
                            }
                        } else {
                            // `startIndex` only grows from 0, so the lower bound always holds.
                            // Past 7, promotion statuses fall to the shared fallback below.
                            if (startIndex >= 0 && startIndex <= stageCount) {
                                status.setBackgroundDrawable(stageCircleDrawables[startIndex]);
                                statuses.add(status);
                                background.put(status.getStatusId(), stageColors[startIndex]);
                                startIndex++;
                            } else {
                                status.setBackgroundDrawable(stageCircleDrawables[stageCount]);
                                statuses.add(status);
                                background.put(status.getStatusId(), stageColors[stageCount]);
                            }
                        }
                    }
                }
            }
            // A flat points list takes priority, and the grouped layout is used only when there
            // are no flat points.
            if (response.getPoints() != null && !response.getPoints().isEmpty()) {
                for (TeamPointAndForm teamPointAndForm : response.getPoints()) {
                    // Calls `getType()` on each row, so a row with a null type would throw here.
                    if (teamPointAndForm.getType().equalsIgnoreCase(type)) {
                        pointTable.add(teamPointAndForm);
                        // Rows whose group has no coloured status get a transparent background, so
                        // no row is left with a stale colour.
                        if (background.containsKey(teamPointAndForm.getGroupId())) {
                            teamPointAndForm.setGroupBackground(background.get(teamPointAndForm.getGroupId()));
                        } else {
                            teamPointAndForm.setGroupBackground(R.color.transparentColor);
                        }
                    }
                }
            } else if (response.getGroups() != null && !response.getGroups().isEmpty()) {
                // Groups with null or empty points add nothing, not even a header.
                for (PointGroup pointGroup : response.getGroups()) {
                    if (pointGroup.getPoints() != null && !pointGroup.getPoints().isEmpty()) {
                        // Header rows are added only when there are several groups. With a single
                        // group the table is shown without a group title.
                        if (response.getGroups().size() > 1) {
                            // A placeholder row that carries just the group name, with 0 and true
                            // as its last two arguments. Header rows are added without checking
                            // the stored type.
                            pointTable.add(new TeamPointAndForm("", "", pointGroup.getGroupName(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0, true));
                        }
                        for (TeamPointAndForm teamPointAndForm : pointGroup.getPoints()) {
                            // Every row of the group gets the group name, even rows filtered out
                            // by type below.
                            teamPointAndForm.setGroupName(pointGroup.getGroupName());
                            if (teamPointAndForm.getType().equalsIgnoreCase(type)) {
                                pointTable.add(teamPointAndForm);
                                if (background.containsKey(teamPointAndForm.getGroupId())) {
                                    teamPointAndForm.setGroupBackground(background.get(teamPointAndForm.getGroupId()));
                                } else {
                                    teamPointAndForm.setGroupBackground(R.color.transparentColor);
                                }
                            }
                        }
                    }
                }
            }
            // Replaces the response's statuses with only the named ones, each holding its assigned
            // drawable, and the adapter reads the legend from here.
            response.setStatuses(statuses);

            // Assumes a season is stored. The response listener stores one before calling
            // `selectTab`, but a tab tapped with a stored response and no season would fail here.
            seasonNameView.setText(getSeason().getSeason());

            // Only view type 1 passes the next and last fixture lists to the adapter. Other types
            // use the shorter constructor.
            if (getViewType() == 1) {
                if (getActivity() != null) {
                    listView.setAdapter(new StandingsFixtureAdapter(getActivity(), getSeason(), pointTable, response.getStatuses(), response.getFixtureNext10Match(), response.getFixtureLast10Match(), getTeams()));
                }
            } else {
                if (getActivity() != null) {
                    listView.setAdapter(new StandingsFixtureAdapter(getActivity(), getSeason(), pointTable, response.getStatuses(), getTeams()));
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Standings Point Table Fragment";
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    /**
     * Returning true marks up-navigation as handled after handing it to `AdsManager`.
     */
    @Override
    public boolean handleNavigateUp() {
        AdsManager.goBack(1, this);
        return true;
    }

    @Override
    public void onLayoutReady() {
        // Assumes the host is an `AppCompatActivity` with a support action bar. The title is set
        // only when no team list was passed.
        if (getTeams() == null) ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.pointTable));
        // The home activity's back navigation mode is switched off and then on each time the
        // layout is ready.
        if (getActivity() instanceof BetsWallHomeActivity) {
            ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(false);
            ((BetsWallHomeActivity) getActivity()).setBackNavigationMode(true);
        }
    }

    /**
     * Handles every successful standings response, both the first load and later spinner choices.
     * It closes the loading dialog at the end whatever branch runs.
     */
    private final Response.Listener<GetStandingsPointsAndFormResponse> responseListener = new Response.Listener<GetStandingsPointsAndFormResponse>() {
        @Override
        public void onResponse(GetStandingsPointsAndFormResponse response) {
            // Stays true only when no season is stored yet. It then selects the first-load branch,
            // which fills the spinner.
            boolean requestSeasons = true;
            // If there are no seasons or the fragment is detached, nothing is stored or drawn, and
            // only the dialog is closed.
            if (response.getSeasons() != null && !response.getSeasons().isEmpty() && getActivity() != null) {
                // A stored season means the spinner is already filled, so only the three tables
                // are rebuilt.
                Season season = getSeason();
                if (season != null) {
                    // Each of the three stored responses carries the rows for one tab but shares
                    // the same seasons, statuses, fixtures and groups.
                    List<List> pointsArray = splitPointsByType(response);
                    ArrayList<TeamPointAndForm> pointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(0);
                    ArrayList<TeamPointAndForm> homePointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(1);
                    ArrayList<TeamPointAndForm> awayPointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(2);

                    GetStandingsPointsAndFormResponse resp = new GetStandingsPointsAndFormResponse(
                            pointsTables,
                            response.getSeasons(),
                            response.getStatuses(),
                            response.getFixtureNext10Match(),
                            response.getFixtureLast10Match(),
                            response.getGroups());

                    GetStandingsPointsAndFormResponse respHome = new GetStandingsPointsAndFormResponse(
                            homePointsTables,
                            response.getSeasons(),
                            response.getStatuses(),
                            response.getFixtureNext10Match(),
                            response.getFixtureLast10Match(),
                            response.getGroups());

                    GetStandingsPointsAndFormResponse respAway = new GetStandingsPointsAndFormResponse(
                            awayPointsTables,
                            response.getSeasons(),
                            response.getStatuses(),
                            response.getFixtureNext10Match(),
                            response.getFixtureLast10Match(),
                            response.getGroups());

                    // Overwrites all three tabs at once, so switching tabs afterwards always shows
                    // data from this same season.
                    putResponse(resp);
                    putHomeResponse(respHome);
                    putAwayResponse(respAway);
                    requestSeasons = false;
                }
                // First-load path: the spinner is built from the season names in response order.
                if (requestSeasons) {
                    if (response.getSeasons() != null && !response.getSeasons().isEmpty() && getActivity() != null) {
                        List<String> seasons = new ArrayList<String>();
                        for (Season seasonItem : response.getSeasons()) {
                            seasons.add(seasonItem.getSeason());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, seasons);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Attaching the adapter fires the spinner's first `onItemSelected`, which
                        // `spinnerReady` swallows.
                        seasonSpinner.setAdapter(dataAdapter);
                        // The first season in the list is treated as current, matching the
                        // spinner's default position 0.
                        putSeason(response.getSeasons().get(0));

                        List<List> pointsArray = splitPointsByType(response);
                        ArrayList<TeamPointAndForm> pointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(0);
                        ArrayList<TeamPointAndForm> homePointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(1);
                        ArrayList<TeamPointAndForm> awayPointsTables = (ArrayList<TeamPointAndForm>) pointsArray.get(2);

                        GetStandingsPointsAndFormResponse resp = new GetStandingsPointsAndFormResponse(
                                pointsTables,
                                response.getSeasons(),
                                response.getStatuses(),
                                response.getFixtureNext10Match(),
                                response.getFixtureLast10Match(),
                                response.getGroups());

                        GetStandingsPointsAndFormResponse respHome = new GetStandingsPointsAndFormResponse(
                                homePointsTables,
                                response.getSeasons(),
                                response.getStatuses(),
                                response.getFixtureNext10Match(),
                                response.getFixtureLast10Match(),
                                response.getGroups());

                        GetStandingsPointsAndFormResponse respAway = new GetStandingsPointsAndFormResponse(
                                awayPointsTables,
                                response.getSeasons(),
                                response.getStatuses(),
                                response.getFixtureNext10Match(),
                                response.getFixtureLast10Match(),
                                response.getGroups());

                        putResponse(resp);
                        putHomeResponse(respHome);
                        putAwayResponse(respAway);
                        // Redraws with the stored tab type, or general when none is set, so a
                        // season change keeps the current tab.
                        selectTab(getType() != null ? getType() : "1");
                    }
                } else {
                    // Season-change path. The spinner already shows the choice, so only the
                    // current tab is redrawn.
                    selectTab(getType() != null ? getType() : "1");
                }
            }
            dismissLoadingDialog();
        }
    };

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts the first load with season "0". The flag is set after queuing, so `isInitialized()`
     * reports true before the response arrives.
     */
    @Override
    public void initialize() {
        requestStandings("0");
        initialized = true;
    }
}
