/*
 * Shows a league's point table, form table and week-by-week fixtures in three pagers, switched by
 * a spinner in the host activity's toolbar. onCreateView binds the views, fills the toolbar and
 * season spinners, builds the point/form and fixture response objects in memory, then wires the
 * ranking pager. The form and fixture pagers get their adapters lazily, on first selection in
 * onItemSelected. Match and team taps from every adapter go through two shared listener fields, to
 * MatchDetailActivity or to the team detail page.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.beans.response.GetLeagueDetailsFixtureResponse;
import com.company.betswall.beans.response.GetLeagueDetailsPointAndFromResponse;
import com.company.betswall.customcomponent.SlidingTabLayout;
import com.company.betswall.ui.base.BaseFragment;

import listeners.ClickHandler;
import listeners.OnTeamClickListener;

import java.util.ArrayList;
import java.util.List;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.FixtureWeekPagerAdapter;
import adapters.LeagueTablePagerAdapter;

import models.FixtureDate;
import models.League2;
import p1.Odd;
import models.PointAndForm;
import models.Week;

@SuppressLint({"InflateParams", "NewApi"})
public class RankingTableFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	public static final String logTag = "BetsWall" + RankingTableFragment.class.getSimpleName();
	// Tab scopes handed to every LeagueTablePagerAdapter built here: three entries, in the order
	// general, home, away.
	public static final int[] tabScopes = {R.string.general, R.string.home, R.string.away};

	public TextView seasonText;
	public Spinner seasonSpinner;
	public SlidingTabLayout rankingTabs, fixtureTabs, formTabs;
	public ViewPager rankingPager, fixturePager, formPager;
	public LeagueTablePagerAdapter rankingAdapter, formAdapter;
	public FixtureWeekPagerAdapter fixtureAdapter;
	public List<String> seasons;
	public Spinner toolbarSpinner;

	public League2 rankingSettings;
	public GetLeagueDetailsPointAndFromResponse pointAndFormData;
	public GetLeagueDetailsFixtureResponse fixtureData;
	public ImageView calendarImage;
	// Raw list that loadStandingRows resets and loadFixtureData passes as the rows of its single
	// FixtureDate.
	public ArrayList standingRows;

	@Override
	public int getLayoutId() {
		return R.layout.ranking_table_fragment;
	}

	@Override
	public String getFragmentTag() {
		return logTag;
	}

	@Override
	public String getScreenName() {
		return "Ranging Table Fragment";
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

	// Clears the toolbar title; the cast requires the host activity to be a BetsWallHomeActivity.
	@Override
	public void onLayoutReady() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle("");
	}

	private void setupRankingPages() {
		// The ranking adapter is only created when point data exists; otherwise the pager keeps
		// whatever adapter it already had, possibly none.
		if (pointAndFormData != null) {
			// Ranking
			rankingAdapter = new LeagueTablePagerAdapter(getActivity(), tabScopes, pointAndFormData, rankingSettings, 0, teamClickListener, matchClickListener) ;
			rankingPager.setAdapter(rankingAdapter);
			rankingTabs.setViewPager(rankingPager);
		}
		rankingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		rankingTabs.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		rankingTabs.setDistributeEvenly(true);
		// setViewPager is called again after the tab layout and colours are set, so the tab strip
		// is attached with this styling even when no adapter was created above.
		rankingTabs.setViewPager(rankingPager);

		// Fixture
		fixtureTabs.setCustomTabView(R.layout.tab_indicator_long_padding, android.R.id.text1);
		// Fixture and form tabs are only styled here; their pagers are attached later, when
		// onItemSelected first shows them.
		fixtureTabs.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		fixtureTabs.setDistributeEvenly(true);

		// Table Form
		formTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		formTabs.setSelectedIndicatorColors(getActivity().getResources().getColor(R.color.primaryGreenColor));
		formTabs.setDistributeEvenly(true);
	}

	// Must run before the spinners are filled. toolbarSpinner is looked up in the activity's
	// layout, and every other view in fragmentView. The initial state hides the fixture pager, the
	// fixture tabs and the form tabs but leaves the form pager visible; onItemSelected then sets
	// all six views for the mode that is picked.
	private void bindViews() {
		toolbarSpinner = (Spinner) getActivity().findViewById(R.id.toolbarSpinner);
		toolbarSpinner.setOnItemSelectedListener(this);

		calendarImage = (ImageView) fragmentView.findViewById(R.id.calendarImg);
		calendarImage.setOnClickListener(this);

		seasonSpinner = (Spinner) fragmentView.findViewById(R.id.seasonSP);
		seasonSpinner.setOnItemSelectedListener(this);
		seasonText = (TextView) fragmentView.findViewById(R.id.seasonTV);

		rankingPager = (ViewPager) fragmentView.findViewById(R.id.rankingPointPager);
		rankingTabs = (SlidingTabLayout) fragmentView.findViewById(R.id.rankingTablePagerIndicator);

		fixturePager = (ViewPager) fragmentView.findViewById(R.id.fixturePager);
		fixturePager.setVisibility(View.GONE);
		fixtureTabs = (SlidingTabLayout) fragmentView.findViewById(R.id.fixturePagerIndicator);
		fixtureTabs.setVisibility(View.GONE);

		formPager = (ViewPager) fragmentView.findViewById(R.id.teamFormPager);
		formPager.setVisibility(View.VISIBLE);
		formTabs = (SlidingTabLayout) fragmentView.findViewById(R.id.formPagerIndicator);
		formTabs.setVisibility(View.GONE);
	}
	
	// Seasons are listed newest first; onItemSelected indexes this same list with the spinner
	// position, so the adapter and seasons must stay in step.
	public final List<String> populateSeasons() {
		seasons = new ArrayList<String>();
		seasons.add("2014/2015");
		seasons.add("2013/2014");
		seasons.add("2012/2013");
		seasons.add("2011/2012");
		seasons.add("2010/2011");
		seasons.add("2009/2010");
		seasons.add("2008/2009");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, seasons);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		seasonSpinner.setAdapter(adapter);

		return seasons;
	}
	
	// Builds a fixture response of five weeks numbered 1 to 5 that all share one dates list,
	// holding a single FixtureDate whose rows are standingRows. loadStandingRows runs first so
	// that list exists. The current week is "3", which onItemSelected turns into pager page 2.
	public final void loadFixtureData() {
		loadStandingRows();

		fixtureData = new GetLeagueDetailsFixtureResponse();
		fixtureData.setCurrentWeek("3");

		ArrayList<Week> weeks = new ArrayList<Week>();
		Week week = new Week();
		week.setNumber("1");
		week.setTitle("");
		ArrayList<FixtureDate> dates = new ArrayList<FixtureDate>();
		dates.add(new FixtureDate("11.12.2014", standingRows));
		week.setDates(dates);

		Week week2 = new Week();
		week2.setNumber("2");
		week2.setTitle("");
		week2.setDates(dates);

		Week week3 = new Week();
		week3.setNumber("3");
		week3.setTitle("");
		week3.setDates(dates);

		Week week4 = new Week();
		week4.setNumber("4");
		week4.setTitle("");
		week4.setDates(dates);

		Week week5 = new Week();
		week5.setNumber("5");
		week5.setTitle("");
		week5.setDates(dates);

		weeks.add(week);
		weeks.add(week2);
		weeks.add(week3);
		weeks.add(week4);
		weeks.add(week5);

		fixtureData.setWeeks(weeks);
	}

	// Replaces standingRows with a new empty list on each call, so every week built in
	// loadFixtureData sees that same new list.
	public final void loadStandingRows() {
		standingRows = new ArrayList();
		ArrayList<Odd> odds = new ArrayList<Odd>();

		Odd o1 = new Odd();
		Odd o2 = new Odd();
		Odd o3 = new Odd();

		odds.add(o1);
		odds.add(o2);
		odds.add(o3);
	}

	// The general list gets 18 references to one PointAndForm instance. Home and away are made
	// with the ArrayList copy constructor, so they are separate lists that hold the same element
	// references.
	public final void loadPointAndFormData() {
		pointAndFormData = new GetLeagueDetailsPointAndFromResponse();
		ArrayList<PointAndForm> generalPointAndFrom = new ArrayList<PointAndForm>();
		PointAndForm pointAndForm = new PointAndForm();
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		generalPointAndFrom.add(pointAndForm);
		ArrayList<PointAndForm> homePointAndFrom = new ArrayList<PointAndForm>(generalPointAndFrom);
		ArrayList<PointAndForm> awayPointAndFrom = new ArrayList<PointAndForm>(generalPointAndFrom);
		pointAndFormData.setPointAndFormAway(awayPointAndFrom);
		pointAndFormData.setPointAndFormGeneral(generalPointAndFrom);
		pointAndFormData.setPointAndFormHome(homePointAndFrom);
	}

	// Positions 0, 1 and 2 map to point table, form and fixture; onItemSelected relies on this
	// order.
	public final void setupToolbarSpinner() {
		String tabTitles[] = new String[]{getActivity().getString(R.string.pointTable),getActivity().getString(R.string.form),getActivity().getString(R.string.fixture)};
		ArrayAdapter<String> searchTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.explore_spinner_item_actionbar, tabTitles);
		searchTypeAdapter.setDropDownViewResource(R.layout.explore_spinner_item_dropdown);
		toolbarSpinner.setAdapter(searchTypeAdapter);
	}

	@Override
	public void onClick(View v) {
		// Tapping the calendar image opens the season spinner's dropdown through performClick.
		if(v == calendarImage ) {
			seasonSpinner.performClick();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		AdsManager.getActivity().setCurrentFragment(this);
		this.setPageType(AnalyticsScreen.RANKING_TABLE_PAGE);

		// bindViews must come first, since every later step uses the bound views.
		bindViews();
		// Clearing the lazy adapters makes onItemSelected build new ones for the newly inflated
		// pagers; rankingAdapter is instead rebuilt by setupRankingPages whenever point data
		// exists.
		formAdapter = null;
		fixtureAdapter = null;
		setupToolbarSpinner();
		
		// Data is rebuilt when the toolbar is visible or no point data is held yet, so
		// setupRankingPages below finds pointAndFormData set after either branch.
		if (isToolbarVisible()||pointAndFormData==null) {
			loadPointAndFormData();
			loadFixtureData();
		}

		populateSeasons();

		setupRankingPages();

		return fragmentView;
	}

	// Reached through matchClickListener; the extras bundle is attached to an intent for
	// MatchDetailActivity.
	public final void openMatchDetail(String matchId, boolean liveOdds) {
		Bundle parameters = new Bundle();
		// The match code is stored as a Serializable String under "matchId", with the live-odds flag
		// under "liveOdds".
		parameters.putSerializable("matchId", matchId);
		parameters.putBoolean("liveOdds", liveOdds);
		Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
		intent.putExtras(parameters);
		startActivity(intent);
	}

	// The same listener is given to every pager adapter built here, so each match tap routes to
	// openMatchDetail.
	public final ClickHandler matchClickListener = (matchCode, liveOdds) -> {
		openMatchDetail(matchCode,liveOdds);
	};

	// Passes the team code under "teamId" to the team detail page through AdsManager.showPage.
	public final OnTeamClickListener teamClickListener = new OnTeamClickListener() {
		@Override
		public void onTeamClick(String teamCode) {
			Bundle data = new Bundle();
			data.putString("teamId", teamCode);
			AdsManager.showPage(AnalyticsScreen.TEAM_DETAIL_PAGE, 2, true, data);
		}
	};

	// Handles both spinners. A season choice only updates seasonText. A toolbar choice shows one
	// pager/tab pair and hides the other two. Each adapter is created once, on first selection,
	// and only if its data is present.
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long item) {
		if (spinner == seasonSpinner) {
			seasonText.setText(seasons.get(position));

		}else if (spinner == toolbarSpinner) {
			if (position == 0) {
				fixturePager.setVisibility(View.GONE);
				fixtureTabs.setVisibility(View.GONE);

				rankingPager.setVisibility(View.VISIBLE);
				rankingTabs.setVisibility(View.VISIBLE);

				formTabs.setVisibility(View.GONE);
				formPager.setVisibility(View.GONE);

				// rankingAdapter may already exist from setupRankingPages, in which case the pager
				// is left as it is.
				if (pointAndFormData != null && rankingAdapter == null) {
					rankingAdapter = new LeagueTablePagerAdapter(this.getActivity(), tabScopes, pointAndFormData, rankingSettings, 0, teamClickListener, matchClickListener);
					rankingPager.setAdapter(rankingAdapter);
					rankingTabs.setViewPager(rankingPager);
				}
			}
			else if (position == 1) {
				fixturePager.setVisibility(View.GONE);
				fixtureTabs.setVisibility(View.GONE);

				rankingPager.setVisibility(View.GONE);
				rankingTabs.setVisibility(View.GONE);

				formTabs.setVisibility(View.VISIBLE);
				formPager.setVisibility(View.VISIBLE);

				if (pointAndFormData != null && formAdapter == null) {
					// The form adapter differs from the ranking one only in the mode argument, 1
					// instead of 0.
					formAdapter = new LeagueTablePagerAdapter(this.getActivity(), tabScopes, pointAndFormData, rankingSettings, 1, teamClickListener, matchClickListener);
					formPager.setAdapter(formAdapter);
					formTabs.setViewPager(formPager);
				}
			}
			else if (position == 2) {
				fixtureTabs.setVisibility(View.VISIBLE);
				fixturePager.setVisibility(View.VISIBLE);

				rankingPager.setVisibility(View.GONE);
				rankingTabs.setVisibility(View.GONE);

				formTabs.setVisibility(View.GONE);
				formPager.setVisibility(View.GONE);

				// Requires both the response and its week list, since the adapter is built from
				// getWeeks().
				if (fixtureAdapter == null && fixtureData != null && fixtureData.getWeeks() != null) {
					fixtureAdapter = new FixtureWeekPagerAdapter(this.getActivity(), fixtureData.getWeeks(), matchClickListener);
					fixturePager.setAdapter(fixtureAdapter);
					fixtureTabs.setViewPager(fixturePager);

					try {
						// currentWeek is a 1-based week number string: "3" parses to 3 and selects
						// page 2, the third week. A non-numeric value is caught, and the pager
						// stays on its first page.
						fixturePager.setCurrentItem(Integer.parseInt(fixtureData.getCurrentWeek()) - 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause(){
		super.onPause();
		// toolbarSpinner belongs to the activity's layout, so it is hidden while this fragment is
		// paused; the null check covers a pause before bindViews has run.
		if (toolbarSpinner != null)
		    toolbarSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Shows the activity's toolbar spinner again once this fragment is back in front.
		if (toolbarSpinner != null)
			toolbarSpinner.setVisibility(View.VISIBLE);
	}

}
