/*
 * Lets the user pick a team from a bundled list and hands the chosen team back to the calling
 * activity. onCreate reads the list from a JSON file through JsonOperator and binds it to a
 * SearchAdapter. The search view, expanded as soon as the menu is built, filters that adapter on
 * every keystroke. Tapping a row goes through teamClickListener to returnSelectedTeam, which sets
 * the result and finishes. Collapsing the search view or pressing back closes the screen without
 * setting a result.
 */
package com.company.betswall;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.company.betswall.beans.response.BwTeamListResponse;
import com.company.betswall.file.JsonOperator;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.util.ArrayList;

import adapters.SearchAdapter;

import model.Team;

public class TeamSelectionActivity extends BaseActionBarActivity {
	public static final String TAG = "BetsWall" + TeamSelectionActivity.class.getSimpleName();

	public LinearLayout loadingLayout;
	public ListView listView;
	public SearchAdapter teamAdapter;

	/**
	 * Every row tap is passed straight to returnSelectedTeam.
	 */
	public final SearchAdapter.OnSearchItemClickListener teamClickListener = (team) -> returnSelectedTeam(team);

	public SearchView searchView;

	@Override
	public String getLogTag() {
		return TAG;
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_selection_activity);
		setupToolbar();
		initViews();

		// The file is read synchronously inside onCreate, so showList replaces the loading state
		// in the same call before control returns.
		showLoading();
		ArrayList<Team> teams = loadTeams();

		bindTeams(teams);
		showList();
	}

	private void setupToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.searchListView);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLL);
		// The loading view starts hidden; showLoading and showList switch between it and the list.
		loadingLayout.setVisibility(View.GONE);
	}

	private void showList() {
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// The search field is opened at once, so the screen begins in search mode. Collapsing it
		// finishes the activity.
		MenuItemCompat.expandActionView(item);

		MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				finish();
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
		});
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setQueryHint(getString(R.string.searchTeamHint));
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// With false the field stays as a text box rather than shrinking back to an icon.
		searchView.setIconifiedByDefault(false);
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// The adapter's filter runs on each change. Submitting only filters the same text
				// again, and nothing is returned until a row is tapped.
				if (teamAdapter != null)
					teamAdapter.getFilter().filter(newText);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				if (teamAdapter != null)
					teamAdapter.getFilter().filter(query);

				return true;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The search item is consumed here because its setup is done in onCreateOptionsMenu.
		if (id == R.id.action_search) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public final ArrayList<Team> loadTeams() {
		String filePath = "response/Teams.json";
		// The path is relative and is read with this activity as context. The result is cast to
		// BwTeamListResponse before its team list is returned.
		BwTeamListResponse teamList = (BwTeamListResponse) new JsonOperator(filePath, BwTeamListResponse.class).read(this);

		return teamList.getTeams();
	}

	public final void bindTeams(ArrayList<Team> teams) {
		teamAdapter = new SearchAdapter(this, teams, teamClickListener);
		listView.setAdapter(teamAdapter);
	}

	/**
	 * A non-null team goes back under the "team" extra with RESULT_OK. A null team gives
	 * RESULT_CANCELED with an empty intent.
	 */
	public final void returnSelectedTeam(Team selectedTeam) {
		Intent i = new Intent();

		if (selectedTeam != null) {
			i.putExtra("team", selectedTeam);
			setResult(RESULT_OK, i);
			finish();

		} else {
			setResult(RESULT_CANCELED, i);
			finish();
		}

	}
}
