package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.standing.LeagueDetailActivity;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.RankingTableFragment;
import com.company.betswall.ui.TeamDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.ApiRequest;
import app.network.ApiEndpoint;
import model.UserProfile;
import requests.LoginRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The standings browser (category, league, then points, form and fixtures), the league
 * detail screen, a team's fixtures by season and the older ranking table.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class StandingsTest extends AppTest {

	/** A logged-in user's home screen, as the login leaves it. */
	static BetsWallHomeActivity home(String userName, String password) {
		AtomicReference<BaseResponse> login = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest(userName, password), BaseResponse.class, login::set, null));
		await(() -> login.get() != null);
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(login.get().getUserId(), null, userName));
		BetsWallApplication.coinStore.setLoggedIn(true);
		return Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
	}

	/** Opens the drawer, taps the item and lets the drawer close (its slides run frame by frame). */
	static void openFromDrawer(BetsWallHomeActivity home, int item) {
		home.drawerLayout.openDrawer(home.navigationView);
		slide(home, true);
		home.navigationView.getMenu().performIdentifierAction(item, 0);
		slide(home, false);
	}

	static void slide(BetsWallHomeActivity home, boolean open) {
		for (int i = 0; i < 40 && (open ? !home.drawerLayout.isDrawerOpen(home.navigationView) : home.drawerLayout.isDrawerVisible(home.navigationView)); i++) {
			home.drawerLayout.computeScroll();
			advance(16);
		}
		advance(16);
	}

	/** Taps the row of the standings list that shows the text, once the service has listed it. */
	static void tapListRow(FragmentActivity activity, String text) {
		AtomicReference<View> row = new AtomicReference<>();
		await(() -> {
			RecyclerView list = activity.findViewById(R.id.layout_standings_item_fragment_recycler);
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				if (text.equals(text(list.getChildAt(i), R.id.layout_standings_item_name))) {
					row.set(list.getChildAt(i));
				}
			}
			return row.get() != null;
		});
		row.get().performClick();
	}

	/** The view of a page of the standings tabs (0 points, 1 form, 2 fixtures). */
	static View page(FragmentActivity activity, int index) {
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
		// Home's tabs keep their pages in the tab page's own child manager.
		Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
		if (page == null && tabs != null && tabs.isAdded()) {
			page = tabs.getChildFragmentManager().findFragmentByTag("f" + index);
		}
		return page == null ? null : page.getView();
	}

	/** The rows of a sticky-header list that hold the view, once there are some. */
	static List<View> rows(View root, int listId, int rowId) {
		List<View> rows = new ArrayList<>();
		await(() -> {
			rows.clear();
			ListView list = root == null ? null : ((StickyListHeadersListView) root.findViewById(listId)).getWrappedList();
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				View row = list.getChildAt(i).findViewById(rowId);
				if (row != null && row.getVisibility() == View.VISIBLE) {
					rows.add(row);
				}
			}
			return !rows.isEmpty();
		});
		return rows;
	}

	static List<View> pointRows(FragmentActivity activity) {
		await(() -> page(activity, 0) != null);
		return rows(page(activity, 0), R.id.layout_standings_point_table_fragment_list_view, R.id.standing_fixture_row_point);
	}

	static int number(View row, int id) {
		return Integer.parseInt(text(row, id));
	}

	/** Ranked 1, 2, 3... by points. */
	static void assertRankedTable(List<View> rows) {
		for (int i = 0; i < rows.size(); i++) {
			View row = rows.get(i);
			assertEquals(i + 1, number(row, R.id.standing_point_row_rank));
			if (i > 0) {
				assertTrue(number(rows.get(i - 1), R.id.standing_point_row_point) >= number(row, R.id.standing_point_row_point));
			}
		}
	}

	static BetsWallHomeActivity premierDivision() {
		BetsWallHomeActivity home = home("GoalHunter", "tipster1001");
		openFromDrawer(home, R.id.pointTables);
		tapListRow(home, "England");
		tapListRow(home, "Premier Division");
		await(() -> home.findViewById(R.id.layout_standings_tab_fragment_pager) != null);
		return home;
	}

	/** Drawer, a category, a league: its point table, its form table and its fixtures. */
	@Test
	public void standingsBrowserShowsALeaguesTablesFormAndFixtures() {
		BetsWallHomeActivity home = premierDivision();

		List<View> table = pointRows(home);
		assertEquals(6, table.size());
		assertRankedTable(table);
		for (View row : table) {
			// football: 3 points a win, 1 a draw
			assertEquals(3 * number(row, R.id.standing_point_row_win) + number(row, R.id.standing_point_row_draw),
					number(row, R.id.standing_point_row_point));
		}
		assertEquals("Premier Division", text(page(home, 0), R.id.layout_standings_point_table_league_name));
		// below the table: its zones, then the season's next and last matches
		View zone = rows(page(home, 0), R.id.layout_standings_point_table_fragment_list_view, R.id.standing_fixture_stage_row).get(0);
		assertEquals("Champions Cup", text(zone, R.id.standing_fixture_header_text));
		assertFalse(rows(page(home, 0), R.id.layout_standings_point_table_fragment_list_view, R.id.standing_fixture_row_fixture).isEmpty());

		home.findViewById(R.id.layout_standings_tab_fragment_form_button).performClick();
		await(() -> page(home, 1) != null);
		View form = rows(page(home, 1), R.id.layout_standings_point_table_fragment_list_view, R.id.standing_fixture_row_point_form).get(0);
		assertEquals(text(table.get(0), R.id.standing_point_row_team), text(form, R.id.standing_point_row_team_form));
		assertTrue(text(form, R.id.standing_point_row_form_text_1).matches("[WDL]"));

		home.findViewById(R.id.layout_standings_tab_fragment_fixture_button).performClick();
		await(() -> page(home, 2) != null);
		assertFalse(rows(page(home, 2), R.id.layout_standings_fixture_fragment_list_view, R.id.standings_match_fixture_item_layout).isEmpty());
		assertTrue(text(page(home, 2), R.id.layout_standings_fixture_week_name_text).startsWith("Week "));
	}

	/** The home table counts home matches only and is ranked again by its own points. */
	@Test
	public void homeTableIsRankedByItsOwnPoints() {
		BetsWallHomeActivity home = premierDivision();
		int played = 0;
		for (View row : pointRows(home)) {
			played += number(row, R.id.standing_point_row_played);
		}

		page(home, 0).findViewById(R.id.layout_standings_point_table_fragment_home_button).performClick();
		List<View> homeTable = rows(page(home, 0), R.id.layout_standings_point_table_fragment_list_view, R.id.standing_fixture_row_point);
		assertRankedTable(homeTable);
		int homePlayed = 0;
		for (View row : homeTable) {
			homePlayed += number(row, R.id.standing_point_row_played);
		}
		// Every match is one team's home match and counts twice in the general table.
		assertEquals(played, 2 * homePlayed);
	}

	/** Picking a season in the spinner loads that season's table: last season is fully played. */
	@Test
	public void aSeasonPickedInTheSpinnerLoadsItsTable() {
		BetsWallHomeActivity home = premierDivision();
		pointRows(home);
		Spinner seasons = page(home, 0).findViewById(R.id.layout_standings_point_table_season_spinner);
		assertEquals(2, seasons.getCount());

		seasons.setSelection(1);
		await(() -> "2024/2025".equals(text(page(home, 0), R.id.layout_standings_point_table_season)));
		List<View> table = pointRows(home);
		assertRankedTable(table);
		for (View row : table) {
			assertEquals(10, number(row, R.id.standing_point_row_played));
		}
	}

	/** The fixtures open on the last week with a match played; the next week has none, and Back steps back. */
	@Test
	public void fixturesOpenOnTheLastWeekWithAMatchPlayed() {
		BetsWallHomeActivity home = premierDivision();
		home.findViewById(R.id.layout_standings_tab_fragment_fixture_button).performClick();
		await(() -> page(home, 2) != null);
		View fixtures = page(home, 2);
		assertTrue(scores(fixtures).stream().anyMatch(score -> !"vs".equals(score)));
		String week = text(fixtures, R.id.layout_standings_fixture_week_name_text);

		fixtures.findViewById(R.id.layout_standings_fixture_week_next_button).performClick();
		assertNotEquals(week, text(fixtures, R.id.layout_standings_fixture_week_name_text));
		assertTrue(scores(fixtures).stream().allMatch("vs"::equals));

		fixtures.findViewById(R.id.layout_standings_fixture_week_previous_button).performClick();
		assertEquals(week, text(fixtures, R.id.layout_standings_fixture_week_name_text));
		rows(fixtures, R.id.layout_standings_fixture_fragment_list_view, R.id.standings_match_fixture_item_layout).get(0).performClick();
		Intent match = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
		assertTrue(match.getExtras().getSerializable("matchId") != null);
	}

	static List<String> scores(View fixtures) {
		advance(100);
		List<String> scores = new ArrayList<>();
		for (View row : rows(fixtures, R.id.layout_standings_fixture_fragment_list_view, R.id.standings_match_fixture_item_layout)) {
			scores.add(text(row, R.id.standings_match_fixture_item_score));
		}
		return scores;
	}

	/** Back from a league's tabs: their pages go with them, none is left in the activity. */
	@Test
	public void leavingTheStandingsPageTakesItsPagesAlong() {
		BetsWallHomeActivity home = premierDivision();
		pointRows(home);

		home.onBackPressed();
		advance(100);
		assertNull(home.getSupportFragmentManager().findFragmentByTag("f0"));
	}

	/** A league header of the live list opens the league's detail screen with its three pages. */
	@Test
	public void leagueHeaderOfTheLiveListOpensTheLeagueDetail() {
		BetsWallHomeActivity home = home("GoalHunter", "tipster1001");
		AtomicReference<View> header = new AtomicReference<>();
		await(() -> {
			header.set(home.findViewById(R.id.leagueInnerLayout));
			return header.get() != null;
		});
		String league = text(header.get(), R.id.leagueTitleTV);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		header.get().performClick();

		LeagueDetailActivity detail = follow(LeagueDetailActivity.class);
		assertRankedTable(pointRows(detail));
		assertEquals(league, text(page(detail, 0), R.id.layout_standings_point_table_league_name));
		detail.findViewById(R.id.layout_standings_tab_fragment_fixture_button).performClick();
		await(() -> page(detail, 2) != null);
		assertEquals(league, text(page(detail, 2), R.id.layout_standings_fixture_league_name));
	}

	/** A team of the table opens its fixtures of the season; another season, then its league. */
	@Test
	public void teamOfTheTableShowsItsFixturesBySeason() {
		BetsWallHomeActivity home = premierDivision();
		View first = pointRows(home).get(0);
		String team = text(first, R.id.standing_point_row_team);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((View) first.getParent()).performClick();

		StandingsTeamDetailActivity detail = follow(StandingsTeamDetailActivity.class);
		View root = detail.getWindow().getDecorView();
		List<View> fixtures = rows(root, R.id.layout_standings_team_detail_list_view, R.id.standings_team_fixture_item_layout);
		assertEquals(team, text(root, R.id.layout_standings_team_detail_team_name));
		assertFalse(text(root, R.id.layout_standings_team_detail_team_director).isEmpty());
		assertEquals("2025/2026", text(root, R.id.layout_standings_team_detail_season_name));
		for (View row : fixtures) {
			String homeSide = text(row, R.id.standings_team_fixture_item_home);
			String awaySide = text(row, R.id.standings_team_fixture_item_away);
			assertTrue(team.startsWith(homeSide.replace(".", "")) || team.startsWith(awaySide.replace(".", "")));
		}

		((Spinner) detail.findViewById(R.id.layout_standings_team_detail_season_spinner)).setSelection(1);
		await(() -> "2024/2025".equals(text(root, R.id.layout_standings_team_detail_season_name)));
		assertEquals(10, rows(root, R.id.layout_standings_team_detail_list_view, R.id.standings_team_fixture_item_layout).size());

		detail.findViewById(R.id.standing_fixture_header_title).performClick();
		Intent league = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LeagueDetailActivity.class.getName(), league.getComponent().getClassName());
	}

	/** A basketball team's 90-100 home defeat is a loss, though "90" sorts after "100" as text. */
	@Test
	public void aTeamsDefeatIsShownAsALossWhateverTheScoresDigits() {
		Intent team = new Intent(app(), StandingsTeamDetailActivity.class).putExtra("teamId", "5403");
		StandingsTeamDetailActivity detail = Robolectric.buildActivity(StandingsTeamDetailActivity.class, team).setup().get();

		View lost = null;
		for (View row : rows(detail.getWindow().getDecorView(), R.id.layout_standings_team_detail_list_view, R.id.standings_team_fixture_item_layout)) {
			if ("90 - 100".equals(text(row, R.id.standings_team_fixture_item_score))) {
				lost = row;
			}
		}
		assertEquals(detail.getString(R.string.m), text(lost, R.id.standings_team_fixture_item_result_text));
	}

	/** The older ranking table, as the live list's ranking callback opens it. */
	static BetsWallHomeActivity olderRankingTable() {
		BetsWallHomeActivity home = home("GoalHunter", "tipster1001");
		await(() -> home.getCurrentFragment() instanceof LiveMatchesFragment);
		((LiveMatchesFragment) home.getCurrentFragment()).onLeagueRankingClick.onCategoryClick("201");
		advance(100);
		return home;
	}

	/** The live list's ranking callback opens the older ranking table, whose menu switches its pages. */
	@Test
	public void olderRankingTableOpensFromTheLiveListsRankingCallback() {
		BetsWallHomeActivity home = olderRankingTable();

		assertTrue(home.getCurrentFragment() instanceof RankingTableFragment);
		Spinner pages = home.findViewById(R.id.toolbarSpinner);
		assertEquals(View.VISIBLE, pages.getVisibility());
		pages.setSelection(2);
		advance(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.fixturePager).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rankingPointPager).getVisibility());

		home.onBackPressed();
		advance(100);
		assertTrue(home.getCurrentFragment() instanceof LiveMatchesFragment);
		assertEquals(View.GONE, pages.getVisibility());
	}

	/** Back from a team's page rebuilds the older ranking table: its form page is filled again. */
	@Test
	public void olderRankingTableShowsItsFormAgainAfterATeamsPage() {
		BetsWallHomeActivity home = olderRankingTable();
		Spinner pages = home.findViewById(R.id.toolbarSpinner);
		pages.setSelection(1);
		advance(100);
		((RankingTableFragment) home.getCurrentFragment()).teamClickListener.onTeamClick("5101");
		advance(100);
		assertTrue(home.getCurrentFragment() instanceof TeamDetailFragment);

		home.onBackPressed();
		advance(100);
		pages.setSelection(1);
		advance(100);
		ViewPager form = home.findViewById(R.id.teamFormPager);
		assertEquals(View.VISIBLE, form.getVisibility());
		assertNotNull("the form page is empty", form.getAdapter());
	}
}
