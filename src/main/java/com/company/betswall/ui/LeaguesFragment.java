/*
 * Shows leagues in an animated expandable list, builds its adapter from the leagues field when
 * that list is non-empty, and opens a league's ranking-table page when a league is tapped.
 * onCreateView binds the list, then sets up the adapter and a group-click handler that expands or
 * collapses groups with animation.
 */
package com.company.betswall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.customcomponent.AnimatedExpandableListView;
import com.company.betswall.ui.base.BaseFragment;

import listeners.LiveMatchListener;

import java.util.ArrayList;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import adapters.LeagueExpandableAdapter;

import models.League2;

public class LeaguesFragment extends BaseFragment {

	public static final String TAG = "BetsWall" + LeaguesFragment.class.getSimpleName();

	public LeagueExpandableAdapter adapter;
	public AnimatedExpandableListView expandableListView;
	/**
	 * A raw list passed to LeagueExpandableAdapter; setupAdapter treats null or empty as having
	 * nothing to show.
	 */
	public ArrayList leagues;

	@Override
	public int getLayoutId() {
		return R.layout.leagues_fragment;
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public String getScreenName() {
		return "Leagues Fragment";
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
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.leagues));
	}

	private void bindViews() {
		expandableListView = (AnimatedExpandableListView) fragmentView
				.findViewById(R.id.expandableListView);
	}

	/**
	 * Returning true consumes the click, so only this animated expand or collapse runs and not the
	 * list's default toggle.
	 */
	public final boolean onGroupClick(final ExpandableListView parent,
			final View v, int groupPosition, final long id) {
		if (expandableListView.isGroupExpanded(groupPosition)) {
			expandableListView.collapseGroupAnimated(groupPosition);
		} else {
			expandableListView.expandGroupAnimated(groupPosition);
		}
		return true;
	}
	
	public final void setupAdapter() {

		// With no leagues, no adapter is set, but the group-click handler below is still
		// installed.
		if (leagues != null && leagues.size() > 0) {
			adapter = new LeagueExpandableAdapter(getActivity(), leagues, leagueClickListener);
			// Puts the group indicator in the last 50 dp of the screen width; for example, with a
			// width of 1080 px and a density of 3, the bounds run from 930 to 1080.
			expandableListView.setIndicatorBoundsRelative(
					(int) (BetsWallApplication.displayMetrics.widthPixels - BetsWallApplication.displayMetrics.density * 50.0F),
					BetsWallApplication.displayMetrics.widthPixels);
			expandableListView.setAdapter(adapter);
		}

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return LeaguesFragment.this.onGroupClick(parent, v, groupPosition, id);
			}
		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		AdsManager.getActivity().setCurrentFragment(this);
		setPageType(AnalyticsScreen.LEAGUES_PAGE);

		// Bind Views
		bindViews();

		// Set up the adapter
		setupAdapter();

		return fragmentView;
	}
	
	/**
	 * Only league clicks do something: the League2 is packed into a Bundle under "league" and
	 * passed to AdsManager.showPage for the ranking-table page. Standings and category clicks are
	 * ignored.
	 */
	public final LiveMatchListener leagueClickListener = new LiveMatchListener() {

		@Override
		public void onLeagueClick(League2 league) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("league", league);
			AdsManager.showPage(AnalyticsScreen.RANKING_TABLE_PAGE, 2, true, bundle);
		}

		@Override
		public void onStandingsClick(String id, String name, String logo) {
			// do nothing
		}

		@Override
		public void onCategoryClick(String categoryId) {
		}
	};
}
