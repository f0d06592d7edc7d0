/*
 * Robolectric tests that open BetsWallHomeActivity, either straight onto a coupon page through
 * intent extras or through the drawer, wait until a list has an adapter, and then read row texts
 * and tap rows, like buttons, toolbar items and dialog buttons. Before each test the shared
 * cachedMap is cleared and a new user is registered through CouponTest.newUser. The activity
 * controller is kept in a field so that the activity can be torn down after the test. The helpers
 * build on each other: loaded waits for a list, column lays it out and reads one text from each
 * row, and likeAndTakeBack uses column to wait for the like count to change.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.goldendouble.GoldenDoubleCouponsFragment;
import com.company.betswall.ui.BankoCouponsFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storage.AdConsent;

/**
 * The banko matches and coupons, the golden double coupons behind their video gate, the
 * coupon topics, the most played odds, the coupons one match from winning and the coupon lists
 * of the drawer, against the service's coupons of the day and its users' open coupons.
 */
public class CouponListsTest extends AppTest {

	/**
	 * Stays null until home(Intent) runs, so closeHome only tears down an activity that was really
	 * built.
	 */
	private ActivityController<BetsWallHomeActivity> home;

	@Before
	public void newStart() {
		// cachedMap is a static field of the application class, so bets picked in an earlier test
		// would otherwise still be in it when the next test starts.
		BetsWallApplication.cachedMap.clear();
		// Each test therefore runs as a fresh account that has no coupons and no subscriptions of
		// its own.
		CouponTest.newUser();
	}

	@After
	public void closeHome() {
		// Pause, stop and destroy run in lifecycle order, and only on the activity this test
		// created.
		if (home != null) home.pause().stop().destroy();
	}

	private BetsWallHomeActivity home(Intent intent) {
		// setup() takes the activity through create, start and resume, so its first page is
		// already attached when this returns.
		home = Robolectric.buildActivity(BetsWallHomeActivity.class, intent).setup();
		return home.get();
	}

	/** The user opens the drawer and picks an item; the page opens once the drawer has closed. */
	private static void drawer(BetsWallHomeActivity activity, int item) {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		NavigationView nav = activity.findViewById(R.id.navigation_drawer);
		// nothing is drawn here, so the drawer opens and closes without its slide
		drawer.openDrawer(nav, false);
		// Runs the menu item's action as if it had been tapped, with no flags.
		nav.getMenu().performIdentifierAction(item, 0);
		drawer.closeDrawer(nav, false);
		// Lets the queued page switch run before the caller looks for the new page's list.
		advance(0);
	}

	/** Lays the list out tall enough to show every row, and reads one text of each row that has it. */
	private static List<String> column(RecyclerView list, int id) {
		advance(0);
		// The exact size of 1000 by 20000 pixels makes the RecyclerView bind every row that fits
		// in 20000 pixels, not only the few that fit a small screen.
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 20000);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			// Rows without this view are skipped, so index 0 of the result is the first row that
			// has the text, which need not be adapter position 0.
			if (t != null) texts.add(t.getText().toString());
		}
		return texts;
	}

	private static RecyclerView loaded(BetsWallHomeActivity activity, int id) {
		RecyclerView list = activity.findViewById(id);
		// A non-null adapter is what these tests take as "loaded"; rows may still be unbound until
		// column lays the list out.
		await(() -> list.getAdapter() != null);
		return list;
	}

	private static MenuItem menuItem(BetsWallHomeActivity activity, int id) {
		advance(0);
		// findItem can return null while the page's menu has not been inflated yet, which is why
		// the subscription test checks for null after reopening the page.
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
	}

	private static String firstLikes(RecyclerView coupons) {
		// Throws IndexOutOfBoundsException when no bound row shows a like count.
		return column(coupons, R.id.likeCountTV).get(0);
	}

	/** The user likes the first coupon and then takes the like back, each time once the service has answered. */
	private static void likeAndTakeBack(RecyclerView coupons) {
		// Counts are compared as texts and never parsed as numbers.
		String before = firstLikes(coupons);
		coupons.getChildAt(0).findViewById(R.id.likeBtnll).performClick();
		// The like is answered asynchronously, so the helper waits for the text to change instead
		// of waiting a fixed time.
		await(() -> !before.equals(firstLikes(coupons)));
		String liked = firstLikes(coupons);
		coupons.getChildAt(0).findViewById(R.id.likeBtnll).performClick();
		await(() -> !liked.equals(firstLikes(coupons)));
		// After a like and its undo, the count must read exactly as it did before.
		assertEquals(before, firstLikes(coupons));
	}

	@Test
	public void bankoMatchesOfTheDayAfterLogin() {
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class)
				.putExtra("key_banko_match", true).putExtra("from_login", true));
		// The banko extra together with from_login opens the banko matches page.
		RecyclerView lines = loaded(activity, R.id.banko_fragment_recycler);
		assertEquals(activity.getString(R.string.banko_matches_of_day), activity.getSupportActionBar().getTitle());
		assertFalse(column(lines, R.id.banko_coupon_row_coupon_home_team_text).isEmpty());

		// A tap on the first row must start the match detail screen and carry a matchId extra.
		lines.getChildAt(0).findViewById(R.id.banko_coupon_row_layout).performClick();
		// Robolectric records started intents instead of launching them, so the intent can be
		// inspected here.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.hasExtra("matchId"));
	}

	@Test
	public void bankoCouponsOfTheAppAccount() {
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class).putExtra("to_banko_coupons", true));
		RecyclerView coupons = loaded(activity, R.id.banko_coupon_rw);
		assertTrue(activity.getCurrentFragment() instanceof BankoCouponsFragment);
		List<String> owners = column(coupons, R.id.userNameTV);
		assertFalse(owners.isEmpty());
		// The first coupon on the banko coupon page belongs to appaccount and carries the day's
		// message.
		assertEquals("appaccount", owners.get(0));
		assertEquals("Banko coupon of the day", column(coupons, R.id.messageTV).get(0));
	}

	@Test
	public void aBankoCouponsLikeIsTakenBackByAUserWhoseIdHoldsAZero() {
		// GoalHunter's id is 1001
		HomeTest.login("GoalHunter", "tipster1001");
		// The like cycle is the same as in the other like test, but it runs under this logged-in
		// account instead of the fresh user.
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class).putExtra("to_banko_coupons", true));
		likeAndTakeBack(loaded(activity, R.id.banko_coupon_rw));
	}

	@Test
	public void goldenDoubleCouponsStayHiddenWithoutAVideo() {
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class).putExtra("to_golden_double_coupons", true));
		// The fragment is cast straight after setup, so the golden double page must already be the
		// current fragment by then.
		GoldenDoubleCouponsFragment golden = (GoldenDoubleCouponsFragment) activity.getCurrentFragment();
		RecyclerView coupons = loaded(activity, R.id.golden_double_coupon_rw);
		assertEquals(activity.getString(R.string.golden_coupon), activity.getSupportActionBar().getTitle());
		// Rows are bound even though the fragment's view is hidden behind the gate.
		assertEquals("Golden double of the day", column(coupons, R.id.messageTV).get(0));

		// today's coupon is open: it shows after a rewarded video, and no ad ever loads here
		assertEquals(View.GONE, golden.getView().getVisibility());
		// The latest dialog is the video gate, and button1 is its positive button.
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.golden_coupon_open_coupon_exist),
				((TextView) gate.findViewById(android.R.id.message)).getText().toString());
		gate.findViewById(android.R.id.button1).performClick();
		// Without an ad the video fails, a toast says so, and the coupons stay hidden.
		advance(0);
		assertEquals(activity.getString(R.string.an_error_occured_in_loading_video), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, golden.getView().getVisibility());
	}

	@Test
	public void anAdFreeUserSeesTheOpenGoldenCoupon() {
		// An expiry of 86,400,000 ms, which is 24 hours from now, makes the user a current
		// subscriber when the page opens.
		new AdConsent(app()).setSubscriptionExpiry(System.currentTimeMillis() + 86_400_000L);
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class).putExtra("to_golden_double_coupons", true));
		GoldenDoubleCouponsFragment golden = (GoldenDoubleCouponsFragment) activity.getCurrentFragment();
		loaded(activity, R.id.golden_double_coupon_rw);

		assertEquals(View.VISIBLE, golden.getView().getVisibility());
		Dialog gate = ShadowDialog.getLatestDialog();
		// The gate was either never created or is not showing.
		assertTrue(gate == null || !gate.isShowing());
	}

	@Test
	public void subscribesToBankoCouponsAndBack() {
		BetsWallHomeActivity activity = home(new Intent(app(), BetsWallHomeActivity.class).putExtra("to_banko_coupons", true));
		loaded(activity, R.id.banko_coupon_rw);
		// Before subscribing, only the subscribe item is offered.
		assertTrue(menuItem(activity, R.id.action_subscribe).isVisible());

		shadowOf(activity).clickMenuItem(R.id.action_subscribe);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.banko_coupon_confirmation_text),
				((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		// Confirming sends the subscription; once the service answers, the menu offers unsubscribe
		// instead.
		confirm.findViewById(android.R.id.button1).performClick();
		await(() -> menuItem(activity, R.id.action_unsubscribe).isVisible());
		assertFalse(menuItem(activity, R.id.action_subscribe).isVisible());

		// the service keeps it: the page asks again on its next opening
		drawer(activity, R.id.liveScores);
		// Leaving for live scores and coming back builds the banko page anew, so the unsubscribe
		// item can only come back from the service's answer.
		drawer(activity, R.id.bankoCoupons);
		loaded(activity, R.id.banko_coupon_rw);
		// The null check covers the moment before the reopened page's menu exists.
		await(() -> menuItem(activity, R.id.action_unsubscribe) != null && menuItem(activity, R.id.action_unsubscribe).isVisible());

		shadowOf(activity).clickMenuItem(R.id.action_unsubscribe);
		// Unsubscribing asks for no confirmation and turns the menu back.
		await(() -> menuItem(activity, R.id.action_subscribe).isVisible());
	}

	@Test
	public void mostPlayedOddsAllDrawAndCorrectScore() {
		// A null intent opens Home on its default page, and the drawer then moves on from there.
		BetsWallHomeActivity activity = home(null);
		drawer(activity, R.id.mostPlayedOdds);
		RecyclerView odds = loaded(activity, R.id.mostPlayedOdds_fragment_recycler);
		List<String> all = column(odds, R.id.mostPlayedOddsRow_coupon_predict_text);
		// The unfiltered list mixes draw, home win and correct score picks.
		assertTrue(all.contains("X") && all.contains("1") && all.contains("1:1"));
		// Ranks are shown with a trailing dot, such as "1.".
		assertEquals("1.", column(odds, R.id.mostPlayedOdds_number).get(0));

		activity.findViewById(R.id.fragment_most_played_odds_draw_filter).performClick();
		// The test waits for the adapter to shrink below the unfiltered count, which shows that
		// the filter has taken effect.
		await(() -> odds.getAdapter().getItemCount() < all.size());
		for (String pick : column(odds, R.id.mostPlayedOddsRow_coupon_predict_text)) {
			// Each pick is also passed as the assertion message, so a failure names the pick that
			// broke the rule.
			assertTrue(pick, pick.endsWith("X"));
		}

		activity.findViewById(R.id.fragment_most_played_odds_correct_score_filter).performClick();
		// The correct score filter is only taken as applied once a "1:1" pick shows.
		await(() -> column(odds, R.id.mostPlayedOddsRow_coupon_predict_text).contains("1:1"));
		for (String pick : column(odds, R.id.mostPlayedOddsRow_coupon_predict_text)) {
			assertTrue(pick, pick.contains(":"));
		}
		odds.getChildAt(0).findViewById(R.id.mostPlayedOddsRow_layout).performClick();
		// Rows of the filtered list open the match detail screen as well.
		assertEquals(MatchDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void couponsOneMatchFromWinning() {
		BetsWallHomeActivity activity = home(null);
		drawer(activity, R.id.lastMatchCoupon);
		RecyclerView coupons = loaded(activity, R.id.last_match_coupon_rw);
		assertEquals(activity.getString(R.string.last_match_coupons), activity.getSupportActionBar().getTitle());
		List<String> messages = column(coupons, R.id.messageTV);
		assertTrue(messages.toString(), messages.contains("One to go"));
		// The count is taken before scrolling, to compare with the count after the load request.
		int shown = coupons.getAdapter().getItemCount();

		// scrolling to the end asks for the coupons below the last one's total odd: none are left
		coupons.scrollBy(0, 20000);
		// Gives the request that the scroll starts 500 ms to run and come back.
		advance(500);
		await(() -> true);
		// An unchanged count means the service sent no more coupons.
		assertEquals(shown, coupons.getAdapter().getItemCount());
	}

	@Test
	public void aLikeOfACouponOneMatchFromWinningIsTakenBackByAUserWhoseIdHoldsAZero() {
		HomeTest.login("GoalHunter", "tipster1001");
		BetsWallHomeActivity activity = home(null);
		drawer(activity, R.id.lastMatchCoupon);
		// The same like cycle runs here on the list of coupons one match from winning.
		likeAndTakeBack(loaded(activity, R.id.last_match_coupon_rw));
	}

	@Test
	public void drawAndMostPlayedCouponLists() {
		BetsWallHomeActivity activity = home(null);
		drawer(activity, R.id.drawCoupons);
		RecyclerView draws = loaded(activity, R.id.feedRV);
		// The draw coupons item opens a FeedFragment of type 23.
		assertEquals(23, ((FeedFragment) activity.getCurrentFragment()).getType());
		assertTrue(column(draws, R.id.messageTV).contains("Draws tonight"));

		drawer(activity, R.id.mostPlayedCoupons);
		// Right after the drawer closes, the current fragment may still be the draw feed, so the
		// test waits for type 17.
		await(() -> ((FeedFragment) activity.getCurrentFragment()).getType() == 17);
		// The list is looked up again because the new fragment has its own feedRV.
		RecyclerView played = loaded(activity, R.id.feedRV);
		await(() -> column(played, R.id.messageTV).size() > 0);
		// the coupon that two tipsters played is among them
		assertTrue(column(played, R.id.messageTV).contains("Following KingsportKid"));
	}
}
