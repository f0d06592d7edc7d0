/*
 * Shows one team's details from the `data` field, which must be set before the view is created:
 * the action bar title, a season spinner whose pick is echoed into a text view, and a two-page
 * pager with the team's fixtures and its player list. onCreateView lets the base class inflate the
 * layout, then binds views, fills the spinner and builds the pager, in that order. Any missing
 * part of `data` hides the matching list instead of failing. Tapping a match opens the match
 * detail screen. A league category tap opens the ranking table page through AdsManager.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.ui.base.BaseFragment;
import com.safedk.android.utils.Logger;

import listeners.LiveMatchListener;
import listeners.ClickHandler;

import java.util.ArrayList;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.LeagueFixtureAdapter;
import adapters.MatchPagerAdapter2;
import adapters.PlayerListAdapter;

import models.League2;
import model.TeamDetail;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("InflateParams")
public class TeamDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Returned by getFragmentTag, so BaseFragment also uses it as the tag on every request this
	 * page queues.
	 */
	public static final String TAG = "BetsWall" + TeamDetailFragment.class.getSimpleName();
	public MatchPagerAdapter2 adapter;
	public ViewPager teamDetailPager;
	public SlidingTabLayout indicator;
	public ImageView calendarImageView;
	public Spinner seasonsSpinner;
	public TextView seasonTV;
	/**
	 * Every builder below checks this for null, so an unset value gives hidden lists and no title
	 * rather than a crash.
	 */
	public TeamDetail data;
	/**
	 * Saved in onCreateView; createFixtureView and createRankingView need it, so they must not run
	 * before that.
	 */
	public LayoutInflater inflater;	
	
	/**
	 * Handed to LeagueFixtureAdapter, which calls it with a match id and a live-odds flag.
	 */
	public final ClickHandler matchListener = (matchId, liveOdds) -> openMatchDetail(matchId, liveOdds);
	/**
	 * Puts the id (a String, stored as Serializable) and the flag under the keys "matchId" and
	 * "liveOdds", then starts the match detail activity through the null-checking starter below.
	 */
	private void openMatchDetail(String selectedMatchID, boolean liveOdds) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("matchId", selectedMatchID);
		bundle.putBoolean("liveOdds", liveOdds);
		Intent matchIntent = new Intent(getActivity(), MatchDetailActivity.class);
		matchIntent.putExtras(bundle);
		startActivitySafely(this, matchIntent);
	}
	/**
	 * Only category clicks act; league and standings clicks are ignored.
	 */
	public final LiveMatchListener rankingTableClickListener = new LiveMatchListener() {
		@Override
		public void onCategoryClick(String leaguId) {
			Bundle urlBundle = new Bundle();
			// The league id travels to the ranking table page in this bundle under "leagueId".
			urlBundle.putString("leagueId", leaguId);
			AdsManager.showPage(AnalyticsScreen.RANKING_TABLE_PAGE, 2, true, urlBundle);
		}
		@Override
		public void onLeagueClick(League2 league) {
		}
		@Override
		public void onStandingsClick(String first, String second, String third) {
		}
	};

	/**
	 * The title is set only when data carries one. The cast means the host must be
	 * BetsWallHomeActivity, or this throws ClassCastException.
	 */
	private void setupViewPager() {		
		if(data != null && data.getTitle() != null) {
			((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(data.getTitle());
		}	
		// The fixture page goes in first and the player page second, both before the adapter is
		// attached to the pager.
		adapter = new MatchPagerAdapter2(getActivity());
		adapter.setMatchView(createFixtureView());
		adapter.setKadroView(createRankingView());		
		teamDetailPager.setAdapter(adapter);
		// The tab view, color and even spacing are set before setViewPager, which comes last, once
		// the pager already has its adapter.
		indicator.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		indicator.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		indicator.setDistributeEvenly(true);
		indicator.setViewPager(teamDetailPager);		
	}

	/**
	 * Needs fragmentView, which BaseFragment.onCreateView inflates. Calendar clicks and spinner
	 * selections are both routed back to this fragment.
	 */
	private void bindViews() {
		calendarImageView = (ImageView)fragmentView. findViewById(R.id.calendarImg);
		calendarImageView. setOnClickListener(this);
		seasonsSpinner = (Spinner)fragmentView.findViewById(R.id.seasonSP);
		seasonsSpinner.setOnItemSelectedListener(this);
		seasonTV = (TextView)fragmentView. findViewById(R.id.seasonTV);
		teamDetailPager = (ViewPager)fragmentView. findViewById(R.id.teamDetailPager);
		teamDetailPager. setVisibility(View.VISIBLE);
		indicator = (SlidingTabLayout) fragmentView. findViewById(R.id.teamDetailIndicator);
	}
	@Override
	public int getLayoutId() {

		// The layout must hold calendarImg, seasonSP, seasonTV, teamDetailPager and
		// teamDetailIndicator, since bindViews looks each one up and uses it at once.
		return R.layout.team_detail_fragment;
	}
	@Override
	public String getFragmentTag() {
		return TAG;
	}
	@Override
	public boolean handleNavigateUp() {
		// Returning true marks the navigation as handled. BaseFragment reaches this from the home
		// button in modes 1 and 3, and from handleBack.
		AdsManager.goBack(1, this);
		return true;
	}
	@Override
	public void onLayoutReady() {		
	}
	public final void setupSeasonSpinner() {
		// Without seasons the spinner gets no adapter, so onItemSelected never fires and seasonTV
		// keeps its layout text.
		if(data != null && data.getSeasons() != null ) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data.getSeasons());
			dataAdapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
			seasonsSpinner.setAdapter(dataAdapter);
		}			
	}
	/**
	 * Joins the matches of all fixture groups into one list, skipping groups whose match list is
	 * null. For example, groups holding 3, null and 2 matches give a list of 5. A team id and at
	 * least one group are required; otherwise the list is hidden.
	 */
	public final View createFixtureView() {
		// Inflated with no parent because the pager adapter, not this method, decides where the
		// page goes.
		final View fixtureRootView = inflater.inflate(R.layout.fixture_layout, null);
		StickyListHeadersListView fixtureLV = (StickyListHeadersListView) fixtureRootView.findViewById(R.id.fixtureLV);		
		if(data != null && data.getTeamId() != null && data.getFixtureGroups() != null && data.getFixtureGroups().size() > 0) {
			ArrayList matchList = new ArrayList<>();
			for(int i=0; i < data.getFixtureGroups().size(); i++) {
				if(data.getFixtureGroups().get(i).getMatches() != null)
					matchList.addAll(data.getFixtureGroups().get(i).getMatches());
			}			
			fixtureLV.setAdapter(new LeagueFixtureAdapter(getActivity(), matchList, data.getTeamId(),matchListener,rankingTableClickListener));			
			fixtureLV.setVisibility(View.VISIBLE);
		}else {
			fixtureLV.setVisibility(View.GONE);
		}
		return fixtureRootView;
	}
	/**
	 * The header is added only when players exist, and before setAdapter, as older ListView
	 * versions require. With no players the list is hidden and has no header.
	 */
	public final View createRankingView() {
		View rankingTableView = inflater.inflate(R.layout.ranking_tabvle_pager_item, null);
		ListView playersLV = (ListView) rankingTableView.findViewById(R.id.rankingTableListview);
		View header = inflater.inflate(R.layout.team_player_header_layout, null);
		if(data != null && data.getPlayers() != null && data.getPlayers().size() > 0) {
			// This local adapter shadows the pager adapter field of the same name.
			PlayerListAdapter adapter = new PlayerListAdapter(getActivity(), data.getPlayers());
			playersLV.addHeaderView(header);
			playersLV.setAdapter(adapter);
			playersLV.setVisibility(View.VISIBLE);
		}else {
			playersLV.setVisibility(View.GONE);
		}		
		return rankingTableView;
	}
	@Override
	public void onClick(View view) {
		if(view == calendarImageView) {
			// Tapping the calendar icon opens the spinner's dropdown, so the icon works as a
			// second trigger for season choice.
			seasonsSpinner.performClick();
		}		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call inflates fragmentView, so everything after it can look up views.
		super.onCreateView(inflater, container, savedInstanceState);
		this. inflater = inflater;
		// Registers this page as the current fragment on AdsManager's activity.
		AdsManager.getActivity().setCurrentFragment(this);
		setPageType(AnalyticsScreen.TEAM_DETAIL_PAGE);
		// bindViews must come first, because the spinner and pager setup both use the fields it
		// fills.
		bindViews();
		setupSeasonSpinner();
		setupViewPager();
		return fragmentView;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
		if(data != null && data.getSeasons() != null) {
			// position indexes the same seasons list given to the spinner adapter. A Spinner
			// reports its first item once the adapter is set, so seasonTV shows the first season
			// at start.
			seasonTV. setText((CharSequence) data.getSeasons().get(position));
		}
	}
	/**
	 * Starts the activity unless the intent is null, logging the call.
	 */
	public static void startActivitySafely(Fragment fragment, Intent intent) {
		// The log line runs before the null check, so it is written even when nothing is started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {	
	}
	@Override
	public String getScreenName() {
		// BaseFragment uses this name both to ask AdManager whether a banner may show and as the
		// analytics screen name.
		return "Team Detail Fragment";
	}
	@Override
	public boolean shouldTrackScreen() {		
		// Returning true makes BaseFragment.onResume log a screen view each time the page resumes.
		return true;
	}
}
