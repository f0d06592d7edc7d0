/*
 * Shows a team's fixtures for one season, with a spinner for choosing another season. The team id
 * and name come from the launching intent. The activity also uses its own intent to store the
 * chosen season and the last response, and both listeners read these back to decide what to do.
 * onCreate wires the views and sends the first request. Each response fills the season spinner the
 * first time, then sets the director, the fixture list and the team icon, and swaps the loading
 * view for the content. Picking another season stores it and requests again.
 */
package com.company.betswall.standing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.classes.Season;
import com.company.betswall.beans.response.GetStandingsFixturesByTeamResponse;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import listeners.LiveMatchListener;

import app.network.ApiEndpoint;

import api.ApiRequest;

import java.util.ArrayList;

import com.company.betswall.R;

import adapters.SearchAdapter;
import adapters.StandingsFixturesAdapter;

import models.LeagueDetailArgs;
import models.League2;

import params.TeamStandingsRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StandingsTeamDetailActivity extends BaseActionBarActivity {

    public static final String TAG = "BetsWall" + StandingsPointTableFragment.class.getSimpleName();

    public LinearLayout contentLayout;
    public ImageView teamIconView;
    public RobotoRegularTextView teamNameView;
    public RobotoRegularTextView directorView;
    public RobotoMediumTextView seasonNameView;
    public Spinner seasonSpinner;
    public StickyListHeadersListView listView;
    public LinearLayout loadingView;

    /**
     * Starts false so that the spinner's first onItemSelected does not send a new request. Every
     * callback after that sets it to true.
     */
    public boolean seasonSelected = false;

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_standings_team_detail_fragment);
        contentLayout = findViewById(R.id.layout_standings_team_detail_layout);
        teamIconView = (ImageView)findViewById(R.id.layout_standings_team_detail_team_icon);
        teamNameView = (RobotoRegularTextView)findViewById(R.id.layout_standings_team_detail_team_name);
        directorView = (RobotoRegularTextView)findViewById(R.id.layout_standings_team_detail_team_director);
        ImageView seasonIconView = (ImageView)findViewById(R.id.layout_standings_team_detail_season_icon);
        seasonNameView = (RobotoMediumTextView)findViewById(R.id.layout_standings_team_detail_season_name);
        seasonSpinner = (Spinner)findViewById(R.id.layout_standings_team_detail_season_spinner);
        listView = (StickyListHeadersListView)findViewById(R.id.layout_standings_team_detail_list_view);
        loadingView = findViewById(R.id.layout_standings_team_detail_loading);
        seasonNameView.setOnClickListener((viewx) -> StandingsTeamDetailActivity.this.onSeasonNameClick(viewx));
        seasonIconView.setOnClickListener((viewx) -> StandingsTeamDetailActivity.this.onSeasonIconClick(viewx));
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first selection comes from setting the adapter and is skipped
                if(StandingsTeamDetailActivity.this.readResponseExtra() != null && StandingsTeamDetailActivity.this.seasonSelected){
                    // Index i maps straight into the stored response's season list, which is the
                    // list the spinner adapter was built from, in the same order.
                    Season season = StandingsTeamDetailActivity.this.readResponseExtra().getSeasons().get(i);
                    StandingsTeamDetailActivity.this.saveSeasonExtra(season);
                    StandingsTeamDetailActivity.this.requestStandings();
                }

                seasonSelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        setupToolbar();
        showTeamName();
        // The first request runs before any season is stored, so requestStandings sends "-1" as
        // the season id.
        requestStandings();
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.layout_standings_team_detail_toolbar);
        toolbar.setTitle(R.string.team_detail);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is Activity.RESULT_OK, and it is set before finish so the caller receives it.
                StandingsTeamDetailActivity.this.setResult(-1);
                StandingsTeamDetailActivity.this.finish();
            }
        });
    }

    public final void showTeamName(){
        teamNameView.setText(readTeamName());
    }

    public final void onSeasonNameClick(View view){
        // Both the season name and its icon open the spinner's selection popup.
        seasonSpinner.performClick();
    }

    public final void onSeasonIconClick(View view){
        seasonSpinner.performClick();
    }

    public final void requestStandings(){
        // Shows the loading view, then builds the request from the user id and team id. The season
        // id is "-1" until a season has been stored in the intent. On error the content is shown
        // again and the displayed data stays as it was.
        showLoading();
        TeamStandingsRequest standingsRequest = new TeamStandingsRequest(getUserId2(), readTeamId(), null);
        if(readSeasonExtra() == null){
            standingsRequest.setSeasonId("-1");
        } else {
            standingsRequest.setSeasonId(readSeasonExtra().getSeasonId());
        }
        addToRequestQueue(new ApiRequest(ApiEndpoint.GET_STANDINGS_TEAM_DETAIL_LIST, standingsRequest, GetStandingsFixturesByTeamResponse.class, responseListener, error -> showContent()));
    }

    public final Response.Listener responseListener = new Response.Listener<GetStandingsFixturesByTeamResponse>() {
        @Override
        public void onResponse(GetStandingsFixturesByTeamResponse response) {
            // The spinner is built only while no response is stored, which means only on the first
            // response. Later responses reuse the existing adapter. If no season was chosen yet
            // and the response lists any, its first season becomes the current one, which matches
            // the spinner's initial position 0.
            if(StandingsTeamDetailActivity.this.readResponseExtra() == null && response.getSeasons() != null){
                ArrayList<String> seasonNames = new ArrayList<>();
                for (Season season : response.getSeasons()) {
                    seasonNames.add(season.getSeason());
                }

                ArrayAdapter<String> seasonAdapter = new ArrayAdapter<>(StandingsTeamDetailActivity.this.getAppCompatActivity(), android.R.layout.simple_spinner_item, seasonNames);
                seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                StandingsTeamDetailActivity.this.seasonSpinner.setAdapter(seasonAdapter);
                if(StandingsTeamDetailActivity.this.readSeasonExtra() == null && response.getSeasons().size() > 0){
                    StandingsTeamDetailActivity.this.saveSeasonExtra(response.getSeasons().get(0));
                }
            }

            if(StandingsTeamDetailActivity.this.readSeasonExtra() != null){
                StandingsTeamDetailActivity.this.seasonNameView.setText(StandingsTeamDetailActivity.this.readSeasonExtra().getSeason());
            }

            StandingsTeamDetailActivity.this.directorView.setText(response.getDirector());
            // Only the fixtures of the first standing-fixtures entry are listed. When the list is
            // null or empty, the previous adapter stays in place.
            if(response.getStandingFixtures() != null && response.getStandingFixtures().size() > 0){
                StandingsTeamDetailActivity.this.listView.setAdapter(new StandingsFixturesAdapter(StandingsTeamDetailActivity.this.getAppCompatActivity(), StandingsTeamDetailActivity.this.readTeamId(), response.getStandingFixtures().get(0).getFixtures(), new LiveMatchListener() {
                    @Override
                    public void onLeagueClick(League2 league) {

                    }

                    @Override
                    public void onCategoryClick(String str) {

                    }

                    @Override
                    public void onStandingsClick(String leagueId, String leagueName, String seasonId) {
                        LeagueDetailArgs args = new LeagueDetailArgs(leagueId, leagueName, seasonId);
                        Intent intent = LeagueDetailActivity.Companion.createIntent(StandingsTeamDetailActivity.this, 0, args);
                        safedkStartActivity(StandingsTeamDetailActivity.this, intent);
                    }
                }));
            }

            try {
                // Looks up the team icon as a drawable resource by the name SearchAdapter derives
                // from the team id, and loads it at 25 dp square, e.g. 50 by 50 pixels at density
                // 2.0. Any exception is only printed, so the handler still saves the response and
                // shows the content.
                Picasso.get().load(StandingsTeamDetailActivity.this.getResources().getIdentifier(
                        SearchAdapter.getImageResourceName(StandingsTeamDetailActivity.this.readTeamId(), StandingsTeamDetailActivity.this), "drawable", StandingsTeamDetailActivity.this.getPackageName()))
                        .resize((int)(25 * BetsWallApplication.displayMetrics.density), (int)(25 * BetsWallApplication.displayMetrics.density)).into(teamIconView);
            } catch (Exception e){
                e.printStackTrace();
            }

            // Storing the response marks the spinner as built for later responses. Once
            // seasonSelected is also true, spinner selections send new requests.
            StandingsTeamDetailActivity.this.saveResponseExtra(response);
            StandingsTeamDetailActivity.this.showContent();
        }
    };

    // Logs the call and skips a null intent before starting the activity
    private static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public final String readTeamName(){
        return getIntent().getStringExtra("teamName");
    }

    public final String readTeamId(){
        return getIntent().getStringExtra("teamId");
    }

    public final Season readSeasonExtra(){
        // The season and the response live as parcelable extras on the activity's own intent and
        // are read back on every access instead of being cached in fields.
        return getIntent().getParcelableExtra("season");
    }

    public final GetStandingsFixturesByTeamResponse readResponseExtra(){
        return getIntent().getParcelableExtra("response");
    }

    public final void saveSeasonExtra(Season season){
        getIntent().putExtra("season", season);
    }

    public final void saveResponseExtra(GetStandingsFixturesByTeamResponse response){
        getIntent().putExtra("response", response);
    }

    public final void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        // The content is set INVISIBLE rather than GONE, so it keeps its layout space while
        // loading.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    public final void showContent(){
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
