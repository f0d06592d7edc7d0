/*
 * Checks the best-tipsters screen and the ranking lists reached from one's profile, using home
 * screens that StandingsTest helpers open as a given tipster. Tests wait for fragments and row
 * texts with await before asserting, and names collects the user names from the rows a list has
 * laid out. listsFromTheProfile walks drawer, profile and rank tap to reach ListsFragment, whose
 * spinner switches between its world, country and followers lists.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.company.betswall.besttipsters.BestTipstersFragmentKt;
import com.company.betswall.ui.ListChildFragment;
import com.company.betswall.ui.ListsFragment;
import com.company.betswall.ui.profile.ProfileFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The best tipsters by period with one's own rank, and the ranking lists. */
@Config(qualifiers = "w400dp-h1600dp")
public class RankingsTest extends AppTest {

	/** The tipsters' names in a rank list, once there are some. */
	static List<String> names(ListView list) {
		// Cleared on each poll so rows read in earlier attempts are not counted twice.
		List<String> names = new ArrayList<>();
		await(() -> {
			names.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				// Children without a user-name view are skipped, so only tipster rows are
				// collected.
				TextView name = list.getChildAt(i).findViewById(R.id.userNameTV);
				if (name != null) {
					names.add(name.getText().toString());
				}
			}
			// The poll ends as soon as at least one row has a name; later rows may still be
			// loading.
			return !names.isEmpty();
		});
		return names;
	}

	/** The 7-day ranking, led by this user, whose own rank and points show above the list; a row opens the profile. */
	@Test
	public void bestTipstersShowTheRanksOfAPeriodWithOnesOwnRank() {
		BetsWallHomeActivity home = StandingsTest.home("DrawMaster", "tipster1007");
		StandingsTest.openFromDrawer(home, R.id.bestTipsters);
		await(() -> home.getCurrentFragment() instanceof BestTipstersFragmentKt);
		ListView list = home.findViewById(R.id.fragment_best_tipsters_list_view);
		// Waits for the default list to load before switching period, so the check below sees the
		// week's data.
		names(list);

		home.findViewById(R.id.fragment_best_tipsters_filter_week_button).performClick();
		// The own-rank box reading 1 shows that the week ranking has arrived.
		await(() -> "1".equals(text(home.findViewById(R.id.fragment_best_tipsters_own_rank), R.id.userRankingTV)));
		View own = home.findViewById(R.id.fragment_best_tipsters_own_rank);
		assertEquals("DrawMaster", names(list).get(0));
		assertEquals("DrawMaster", text(own, R.id.userNameTV));
		String point = text(list.getChildAt(0), R.id.userPointTV);
		// Points are shown with a leading percent sign, and the own-rank box repeats the first
		// row's value.
		assertTrue(point.startsWith("%"));
		assertEquals(point, text(own, R.id.userPointTV));

		// Clears earlier starts so the next started activity is the one the row tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		list.getChildAt(0).performClick();
		Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// The row of DrawMaster opens the profile with user id 1007, passed as a string extra.
		assertEquals("1007", profile.getStringExtra("userId"));
	}

	/** The info icon explains how the points are counted. */
	@Test
	public void infoIconExplainsThePoints() {
		BetsWallHomeActivity home = StandingsTest.home("DrawMaster", "tipster1007");
		StandingsTest.openFromDrawer(home, R.id.bestTipsters);
		await(() -> home.getCurrentFragment() instanceof BestTipstersFragmentKt);

		home.findViewById(R.id.fragment_new_best_tipsters_info_view).performClick();
		// The dialog is read right after the click, without waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.how_to_calculate_bw_point_text), text(dialog.getWindow().getDecorView(), android.R.id.message));
	}

	/** Opens one's profile from the drawer and taps the rank: the ranking lists. */
	static ListsFragment listsFromTheProfile(BetsWallHomeActivity home) {
		// The drawer is opened and closed with slide between the steps, so the profile tap acts on
		// a fully opened drawer.
		home.drawerLayout.openDrawer(home.navigationView);
		StandingsTest.slide(home, true);
		home.profileLayout.performClick();
		StandingsTest.slide(home, false);
		// The rank text being non-empty marks the profile as loaded; tapping it before then would
		// not open the lists.
		await(() -> home.getCurrentFragment() instanceof ProfileFragment
				&& !text(home.findViewById(R.id.home_container), R.id.profileRankTV).isEmpty());
		home.findViewById(R.id.profileRankTV).performClick();
		// Gives the fragment transaction time to commit before the current fragment is checked.
		advance(100);
		assertTrue(home.getCurrentFragment() instanceof ListsFragment);
		return (ListsFragment) home.getCurrentFragment();
	}

	/** The profile's rank opens the ranking lists, world first; the followers' lists hold only followed users and oneself. */
	@Test
	public void profileRankOpensTheRankingLists() {
		BetsWallHomeActivity home = StandingsTest.home("GoalHunter", "tipster1001");
		ListsFragment lists = listsFromTheProfile(home);
		Spinner choice = home.findViewById(R.id.toolbarSpinner);
		// The spinner starts on the world entry.
		assertEquals(home.getString(R.string.world), choice.getSelectedItem());
		List<String> world = names(((ListChildFragment) lists.worldLists.get(3)).rankingList);
		assertTrue(world.size() > 3);

		// Entry 2 shows the friends pager instead of the world lists.
		choice.setSelection(2);
		advance(100);
		assertEquals(View.VISIBLE, lists.friendsPager.getVisibility());
		List<String> followers = names(((ListChildFragment) lists.friendsLists.get(3)).rankingList);
		// Each follower-list name must be one of these three users and also appear in the world
		// list.
		assertTrue(Set.of("GoalHunter", "LagosTipster", "BosphorusBets").containsAll(followers));
		assertTrue(world.containsAll(followers));
	}

	/** The country lists hold only the tipsters of one's own country. */
	@Test
	public void countryListsHoldOnlyTheTipstersOfOnesCountry() {
		BetsWallHomeActivity home = StandingsTest.home("GoalHunter", "tipster1001");
		ListsFragment lists = listsFromTheProfile(home);
		((Spinner) home.findViewById(R.id.toolbarSpinner)).setSelection(1);
		advance(100);

		List<String> country = names(((ListChildFragment) lists.countryLists.get(3)).rankingList);
		// Only the three tipsters of GoalHunter's country may appear.
		assertTrue(Set.of("GoalHunter", "OddsWizard", "KingsportKid").containsAll(country));
	}
}
