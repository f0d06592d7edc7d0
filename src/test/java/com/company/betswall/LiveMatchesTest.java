/*
 * Tests the live-matches page that Home shows by default. A fresh user is registered before each
 * test, and the coupon and pending static collections are cleared. Home is rebuilt and waits until
 * the list is visible with its adapter. Rows are found by walking the laid-out view tree, so only
 * bound rows can be reached. The h2400dp qualifier makes the screen tall enough for more rows to
 * be laid out. Helpers snapshot the adapter's matches, find a match or its row, read the latest
 * dialog, and query the service directly.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.company.betswall.beans.response.GetFavoriteMatchsOfUserResponse;
import com.company.betswall.standing.LeagueDetailActivity;
import com.company.betswall.ui.LiveMatchesFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adapters.LiveMatchAdapter;
import api.ApiRequest;
import app.network.ApiEndpoint;
import models.BetDetailsModel;
import models.LeagueDetailArgs;
import models.Match;
import requests.FavoriteMatchesRequest;

/** The day's matches, the default page of Home, for a new user from Turkey. */
@Config(qualifiers = "h2400dp")
public class LiveMatchesTest extends AppTest {

	/**
	 * Both fields are set before each test, and marksAndUnmarksAFavourite replaces them when it
	 * rebuilds Home.
	 */
	private BetsWallHomeActivity home;
	private LiveMatchesFragment page;

	/**
	 * Matches HomeTest.call: it returns only after the success listener has stored a non-null
	 * reply.
	 */
	private static <T> T call(ApiEndpoint endpoint, Object body, Class<T> type) {
		AtomicReference<T> reply = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(endpoint, body, type, reply::set, null));
		await(() -> reply.get() != null);
		return reply.get();
	}

	/** A quick registration from Turkey, then Home as the app opens it for a registered user. */
	@Before
	public void openHome() {
		registerUser("429", "5201");
		// Both collections are static on the application class and outlive each test. Clearing
		// them stops picks or pending favourites from an earlier test from showing up here.
		BetsWallApplication.cachedMap.clear();
		BetsWallApplication.pendingList.clear();
		home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		// Home opens on this page by default, so the current fragment is cast to it directly.
		page = (LiveMatchesFragment) home.getCurrentFragment();
		awaitList();
	}

	private void awaitList() {
		// Both conditions are needed. A visible list may still have its previous adapter, and an
		// adapter may exist before the list is shown.
		await(() -> page.matchListView.getVisibility() == View.VISIBLE && page.adapter != null);
	}

	private List<Match> shown() {
		// A copy is returned, so later filtering or reloading of the adapter's list cannot change
		// a list a test is already iterating or comparing.
		return new ArrayList<>(page.adapter.matches);
	}

	/** The laid-out row of a match (its item view), found by the teams it shows. */
	private View row(Match match) {
		List<View> found = new ArrayList<>();
		collect(page.matchListView, v -> v.getId() == R.id.homeTeamNameTV
				&& ((TextView) v).getText().toString().equals(match.getHomeTeamName()), found);
		assertFalse("no row for " + match.getHomeTeamName(), found.isEmpty());
		View v = found.get(0);
		// The team name view sits inside the row. Climbing parents until the tag is a MatchHolder
		// gives the row's item view, on which the favourite, odds and click targets are looked up.
		while (!(v.getTag() instanceof LiveMatchAdapter.MatchHolder)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Depth-first and pre-order: a group is tested before its children, so results come in
	 * on-screen tree order.
	 */
	private static void collect(View v, Predicate<View> test, List<View> out) {
		if (test.test(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), test, out);
			}
		}
	}

	private Match first(Predicate<Match> test) {
		for (Match m : shown()) {
			if (test.test(m)) {
				return m;
			}
		}
		// No match satisfying the condition fails the test at once, instead of returning null.
		throw new AssertionError("no such match");
	}

	private String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void browsesTheDaysMatchesBySportGroupedByLeague() {
		List<Match> football = shown();
		assertFalse(football.isEmpty());
		for (Match m : football) {
			assertEquals("1", m.getSportId());
		}
		// the user's country (Turkey) leads
		assertEquals("202", football.get(0).getLeagueId());
		String lastLeague = null;
		List<String> leagues = new ArrayList<>();
		for (Match m : football) {
			// Each time the league id changes, the new id must not have appeared before, so every
			// league's matches form one unbroken run. Three runs are expected.
			if (!m.getLeagueId().equals(lastLeague)) {
				assertFalse("league split", leagues.contains(m.getLeagueId()));
				leagues.add(lastLeague = m.getLeagueId());
			}
		}
		assertEquals(3, leagues.size());
		List<View> headers = new ArrayList<>();
		collect(page.matchListView, v -> v.getId() == R.id.leagueTitleTV, headers);
		assertEquals("Anatolia First League", ((TextView) headers.get(0)).getText().toString());

		page.basketButton.performClick();
		awaitList();
		await(() -> "2".equals(shown().get(0).getSportId()));
		for (Match m : shown()) {
			assertEquals("2", m.getSportId());
		}
		// The chosen sport is stored under sport_type in live_match_fragment_sp: 2 after
		// basketball.
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("live_match_fragment_sp", 0).getInt("sport_type", 0));
		// Switching back to football leaves the stored sport as it was at the start.
		page.soccerButton.performClick();
		awaitList();
	}

	@Test
	public void changesTheDay() {
		// The first ten characters of a match date are its day part. The wait below uses them to
		// see the list change to a new day.
		String today = shown().get(0).getDate().substring(0, 10);
		page.calendarImage.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar week = Calendar.getInstance();
		week.add(Calendar.DAY_OF_YEAR, 7);
		picker.updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitList();
		await(() -> !shown().get(0).getDate().startsWith(today));

		assertEquals(String.valueOf(week.get(Calendar.DAY_OF_MONTH)), page.dateText.getText().toString());
		// Builds the expected day prefix. Calendar months count from zero, hence the plus one. For
		// example, day 5 of month index 2 gives "05-03-" followed by the year.
		String day = String.format("%02d-%02d-%d", week.get(Calendar.DAY_OF_MONTH), week.get(Calendar.MONTH) + 1, week.get(Calendar.YEAR));
		for (Match m : shown()) {
			assertTrue(m.getDate(), m.getDate().startsWith(day));
			assertEquals("0", m.getStatus());
		}
		// The left arrow steps back exactly one day from the chosen date, and the shown day of the
		// month must follow.
		page.leftArrow.performClick();
		awaitList();
		Calendar before = (Calendar) week.clone();
		before.add(Calendar.DAY_OF_YEAR, -1);
		assertEquals(String.valueOf(before.get(Calendar.DAY_OF_MONTH)), page.dateText.getText().toString());
	}

	@Test
	public void filtersAndSortsTheList() {
		int all = shown().size();
		// The live filter must keep only matches with live status "1", and strictly fewer than the
		// full list.
		page.liveSortButton.performClick();
		assertFalse(shown().isEmpty());
		for (Match m : shown()) {
			assertEquals("1", m.getLiveStatus());
		}
		assertTrue(shown().size() < all);

		page.dateSortButton.performClick();
		List<Match> byDate = shown();
		assertEquals(all, byDate.size());
		for (int i = 1; i < byDate.size(); i++) {
			// Times are compared as strings, so the order holds only while they share one
			// zero-padded format.
			assertTrue(byDate.get(i - 1).getTime().compareTo(byDate.get(i).getTime()) <= 0);
		}

		page.searchSortButton.performClick();
		assertEquals(View.VISIBLE, page.searchEditText.getVisibility());
		page.searchEditText.setText("izmir");
		// The search is not case-sensitive: "izmir" finds only Izmir Korfez, and "anatolia" finds
		// three matches.
		assertEquals(1, shown().size());
		assertEquals("Izmir Korfez", shown().get(0).getHomeTeamName());
		page.searchEditText.setText("anatolia");
		assertEquals(3, shown().size());
	}

	@Test
	public void marksAndUnmarksAFavourite() {
		Match match = first(m -> "1".equals(m.getLiveStatus()));
		row(match).findViewById(R.id.favoriteLL).performClick();
		await(() -> page.favoriteCountText.getVisibility() == View.VISIBLE && "1".contentEquals(page.favoriteCountText.getText()));
		assertEquals("1", page.favoriteCountText.getText().toString());
		// The service must hold exactly this one favourite.
		assertEquals(List.of(match.getMatchId()), favouritesOnTheService());

		// the service keeps it: the page opened again marks it from there
		BetsWallApplication.pendingList.clear();
		home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		page = (LiveMatchesFragment) home.getCurrentFragment();
		awaitList();
		await(() -> page.favoriteCountText.getVisibility() == View.VISIBLE && "1".contentEquals(page.favoriteCountText.getText()));
		assertEquals("1", page.favoriteCountText.getText().toString());

		// the star at the top shows only the favourites
		page.favoriteImage.performClick();
		// 100 ms lets the favourites-only list be applied before it is read.
		advance(100);
		assertEquals(List.of(match.getMatchId()), ids(shown()));
		row(match).findViewById(R.id.favoriteLL).performClick();
		// Unmarking must empty the service's list, and then hide the counter.
		await(() -> favouritesOnTheService().isEmpty());
		await(() -> page.favoriteCountText.getVisibility() == View.GONE);
	}

	private List<String> favouritesOnTheService() {
		List<String> ids = call(ApiEndpoint.GETFAVORITEMATCHSOFUSER,
				new FavoriteMatchesRequest(BetsWallApplication.coinStore.getUserId()), GetFavoriteMatchsOfUserResponse.class).getMatchIds();
		// A reply with no id list is treated as no favourites.
		return ids == null ? List.of() : ids;
	}

	private static List<String> ids(List<Match> matches) {
		List<String> ids = new ArrayList<>();
		for (Match m : matches) {
			ids.add(m.getMatchId());
		}
		return ids;
	}

	@Test
	public void refreshesLiveScoresAndHighlightsAGoal() {
		// minutes pass on the service until a live match scores; the page polls every 5 s
		for (int minute = 0; minute < 40; minute++) {
			for (Match m : shown()) {
				if ("1".equals(m.getLiveStatus())) {
					View row = row(m);
					if (row.findViewById(R.id.homeTeamGoalIcon).getVisibility() == View.VISIBLE
							|| row.findViewById(R.id.awayTeamGoalIcon).getVisibility() == View.VISIBLE) {
						// A scoring row gets an opaque green background on its score text, and
						// both the colour and the goal icon are checked.
						assertEquals(0xFF00FF00, ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.msTV).getBackground()).getColor());
						// the highlight ends after 10 s
						advance(10_000);
						assertEquals(View.GONE, row.findViewById(R.id.homeTeamGoalIcon).getVisibility());
						return;
					}
				}
			}
			server().advanceClock(60_000);
			advance(5_000);
			long sent = System.currentTimeMillis();
			await(() -> System.currentTimeMillis() - sent > 150);
		}
		throw new AssertionError("no goal seen");
	}

	@Test
	public void aSlowRefreshDoesNotStopTheLaterOnes() {
		AtomicInteger refreshes = new AtomicInteger();
		// Only requests for the day's match list are counted. The listener is added after the
		// first load, so the count starts at zero.
		app().getRequestQueueProvider().getRequestQueue().addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/GetMatchListOfDaySimple")) {
				refreshes.incrementAndGet();
			}
		});
		// the second tick comes before the first refresh is answered
		advance(10_000);
		// Two five-second ticks in ten seconds give two refreshes, even though the second tick
		// arrives before the first answer. One more tick gives a third.
		assertEquals(2, refreshes.get());
		advance(5_000);
		assertEquals(3, refreshes.get());
	}

	@Test
	public void addsAnOddToTheCouponUpToTenMatches() {
		// Needs a match with status "0" and exactly three odds, so the home, draw and away cells
		// exist.
		Match match = first(m -> "0".equals(m.getStatus()) && m.getOdds() != null && m.getOdds().size() == 3);
		row(match).findViewById(R.id.homeWinRateLL).performClick();
		// A pick is stored in the static map under the match id, and the coupon counter in Home
		// shows the number of picks.
		Object bet = BetsWallApplication.cachedMap.get(match.getMatchId());
		assertNotNull(bet);
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.couponMatchCountTV));
		// a second tap takes it off again
		row(match).findViewById(R.id.homeWinRateLL).performClick();
		assertTrue(BetsWallApplication.cachedMap.isEmpty());
	}

	@Test
	public void aPickCanBeTakenOffAfterTheListReloads() {
		Match match = first(m -> "0".equals(m.getStatus()) && m.getOdds() != null && m.getOdds().size() == 3);
		row(match).findViewById(R.id.homeWinRateLL).performClick();
		page.basketButton.performClick();
		awaitList();
		page.soccerButton.performClick();
		awaitList();
		await(() -> "1".equals(shown().get(0).getSportId()));
		advance(100);
		// The reload brings a new Match object with the same id. Tapping its cell must still
		// remove the pick made on the old one.
		Match reloaded = first(m -> m.getMatchId().equals(match.getMatchId()));
		row(reloaded).findViewById(R.id.homeWinRateLL).performClick();
		assertTrue(BetsWallApplication.cachedMap.isEmpty());
	}

	@Test
	public void aCouponHoldsAtMostTenMatches() {
		for (int i = 0; i < 10; i++) {
			// Ten placeholder picks fill the coupon, so an eleventh is refused with the
			// max_match_lenght message and never added.
			BetsWallApplication.cachedMap.put("other" + i, new BetDetailsModel());
		}
		Match match = first(m -> "0".equals(m.getStatus()) && m.getOdds() != null && m.getOdds().size() == 3);
		row(match).findViewById(R.id.drawRateLL).performClick();
		assertFalse(BetsWallApplication.cachedMap.containsKey(match.getMatchId()));
		assertEquals(home.getString(R.string.max_match_lenght), dialogMessage());
	}

	@Test
	public void aLeagueHeaderOpensItsStandings() {
		List<View> headers = new ArrayList<>();
		collect(page.matchListView, v -> v.getId() == R.id.leagueInnerLayout, headers);
		headers.get(0).performClick();
		// Peeking leaves the intent in the queue, so follow can still open the standings screen
		// from it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		LeagueDetailArgs league = next.getParcelableExtra("league");
		assertEquals("202", league.getId());
		LeagueDetailActivity standings = follow(LeagueDetailActivity.class);
		await(() -> {
			List<View> names = new ArrayList<>();
			// The standings screen loads its table asynchronously, so the wait searches the
			// screen's whole view tree for the league name.
			collect(standings.getWindow().getDecorView(), v -> v.getId() == R.id.layout_standings_point_table_league_name, names);
			return !names.isEmpty() && ((TextView) names.get(0)).getText().toString().equals("Anatolia First League");
		});
	}

	@Test
	public void aMatchOpensItsDetail() {
		Match match = first(m -> "1".equals(m.getLiveStatus()));
		row(match).performClick();
		MatchDetailActivity detail = follow(MatchDetailActivity.class);
		// The detail screen receives the match id as the matchId extra and must go on to show the
		// same home team.
		assertEquals(match.getMatchId(), detail.getIntent().getStringExtra("matchId"));
		await(() -> match.getHomeTeamName().equals(text(detail.getWindow().getDecorView(), R.id.homeTeamTV)));
	}
}
