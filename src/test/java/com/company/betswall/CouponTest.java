/*
 * Robolectric tests that register a new user, open Home on the live matches list and tap home-win
 * odds into the shared cachedMap. They then open ConfirmCouponActivity, play a stake, and check
 * the dialog, toast, coin balance and cachedMap that follow. Other tests cover the rating prompt's
 * feedback mail and UserCouponsActivity's lists by status. The steps must run in order: newUser,
 * then liveMatches, then pickOdd, then openCoupon, then betNow, and only then read the dialog.
 * Before each test the static cachedMap and initialized fields are reset, and after it the Home
 * controller is torn down.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.ui.BwCoinFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.BetsWallUtils;
import models.BetDetailsModel;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A coupon built from the live list's odds and played with a stake, its matches removed or
 * opened, the rating prompt after it, and a user's coupons by status.
 */
public class CouponTest extends AppTest {

	/**
	 * Stays null in tests that never open Home, so closeHome skips them.
	 */
	private ActivityController<BetsWallHomeActivity> home;

	/** Each test is a new start of the app: no coupon yet, and the day's coins still to come. */
	@Before
	public void newStart() {
		BetsWallApplication.cachedMap.clear();
		// liveMatches waits for this flag to become true again, so each test sees the app's
		// start-up finish.
		BetsWallApplication.initialized = false;
	}

	@After
	public void closeHome() {
		if (home != null) home.pause().stop().destroy();
	}

	/** A new user, registered as the landing screen does it (country and team only). */
	static String newUser() {
		// Static and package-visible so that CouponListsTest can start from the same kind of
		// account.
		return registerUser("324", "5101");
	}

	/** Home on its first page, the live matches, with the day's list loaded. */
	private BetsWallHomeActivity liveMatches() {
		home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup();
		StickyListHeadersListView list = home.get().findViewById(R.id.leaguesLV);
		// Waits for three things: an adapter is set, it has at least one row, and the app has
		// finished initializing.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && BetsWallApplication.initialized);
		return home.get();
	}

	/** Taps the home-win odd of the n-th match that offers one (from 0). */
	private static void pickOdd(BetsWallHomeActivity activity, int n) {
		StickyListHeadersListView list = activity.findViewById(R.id.leaguesLV);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// With a null convertView the adapter builds a fresh row for each position, so rows
			// that would be off screen can be inspected too.
			View row = adapter.getView(i, null, list.getWrappedList());
			View odd = row.findViewById(R.id.homeWinRateLL);
			// Because of short-circuiting, n only counts down on rows with a visible, clickable
			// odd; for example, with n = 1 the first such row compares 1 to 0 and leaves n at 0,
			// and the second such row matches.
			if (odd != null && odd.getVisibility() == View.VISIBLE && odd.hasOnClickListeners() && n-- == 0) {
				odd.performClick();
				return;
			}
		}
		// Reached when fewer than n + 1 rows offer a home-win odd.
		throw new AssertionError("no odd to pick");
	}

	/** The coupon icon of Home's toolbar opens the coupon screen for a result. */
	private static ConfirmCouponActivity openCoupon(BetsWallHomeActivity activity) {
		activity.findViewById(R.id.addCouponImg).performClick();
		// asksForARatingAfterTheFirstCoupon builds this screen itself instead, because it needs
		// the request to hand the result back to Home.
		return follow(ConfirmCouponActivity.class);
	}

	private static void betNow(ConfirmCouponActivity confirm, String stake) {
		((TextView) confirm.findViewById(R.id.couponValueTV)).setText(stake);
		confirm.findViewById(R.id.shareBtn).performClick();
		// a coupon with a live bet goes out after a few seconds
		advance(BetsWallUtils.maxLoadAttempts * 1000L);
		// The button reading bet_now again marks the request as finished.
		await(() -> confirm.shareButton.getText().toString().equals(confirm.getString(R.string.bet_now)));
	}

	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails with "no dialog" if no dialog was made or if the last one has closed.
		assertTrue("no dialog", d != null && d.isShowing());
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	private static void dialogButton(int which) {
		// button1 is a dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(which).performClick();
		advance(0);
	}

	/** The row at an adapter position, once the list has laid out its rows. */
	private static View row(RecyclerView list, int position) {
		advance(0);
		// The list is laid out only when the row has no holder yet; measure(0, 0) passes
		// unspecified size specs before the fixed 1000 by 3000 layout.
		if (list.findViewHolderForAdapterPosition(position) == null) {
			list.measure(0, 0);
			list.layout(0, 0, 1000, 3000);
		}
		// Throws NullPointerException if the position is still not laid out.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void playsACouponWithAStake() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		pickOdd(activity, 1);
		// The toolbar badge counts the two picked matches.
		assertEquals("2", text(activity.findViewById(R.id.toolbar), R.id.couponMatchCountTV));
		ConfirmCouponActivity confirm = openCoupon(activity);

		betNow(confirm, "10");

		assertEquals(confirm.getString(R.string.successCouponPlayedMessage), dialogMessage());
		// the service took the stake of 10 coins (1000 hundredths) from the new user's 1000
		assertEquals("99000", BetsWallApplication.coinStore.getCoinAmount());
		// Once played, the coupon's bets are cleared from the shared map.
		assertTrue(BetsWallApplication.cachedMap.isEmpty());
	}

	@Test
	public void removesAMatchAndOpensAnother() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		pickOdd(activity, 1);
		ConfirmCouponActivity confirm = openCoupon(activity);
		RecyclerView rows = confirm.findViewById(R.id.couponRV);
		// The second bet is read before any removal so that its match id can be checked later.
		BetDetailsModel second = confirm.coupon.getBets().get(1);

		// Removing a match drops one bet from cachedMap, from 2 to 1, while the coupon screen
		// stays open.
		row(rows, 1).findViewById(R.id.removeMatchLL).performClick();
		assertEquals(1, BetsWallApplication.cachedMap.size());
		assertFalse(confirm.isFinishing());

		// A tap on a match closes the coupon screen and opens that match's detail.
		row(rows, 1).findViewById(R.id.matchLL).performClick();
		assertTrue(confirm.isFinishing());
		Intent detail = shadowOf(confirm).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second.getMatchId(), detail.getSerializableExtra("matchId"));
	}

	@Test
	public void asksForARatingAfterTheFirstCoupon() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		activity.findViewById(R.id.addCouponImg).performClick();
		// The request keeps the intent that Home started for a result, so its result can be handed
		// back.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ConfirmCouponActivity confirm = Robolectric.buildActivity(ConfirmCouponActivity.class, request.intent).setup().get();
		betNow(confirm, "5");
		dialogButton(android.R.id.button1);
		assertTrue(confirm.isFinishing());
		// Delivers the coupon screen's result code and data to Home, and the rating dialog is
		// looked for right after.
		shadowOf(activity).receiveResult(request.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

		// the rating prompt: two stars of five ask for feedback, which goes out by mail
		Dialog vote = ShadowDialog.getLatestDialog();
		assertTrue(vote.isShowing());
		// The vote has not expired for a new user, so the prompt may show.
		assertFalse(ConfirmCouponActivity.isVoteExpired(activity));
		((RatingBar) find(vote.getWindow().getDecorView(), RatingBar.class)).setRating(2);
		((EditText) find(vote.getWindow().getDecorView(), EditText.class)).setText("More leagues please");
		// With two stars and a text, the positive button sends the feedback.
		dialogButton(android.R.id.button1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Other screens may have been started before the chooser, so they are skipped.
		while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull("no mail", chooser);
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app().getString(R.string.support_mail_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("More leagues please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void listsAUsersCouponsByStatus() {
		newUser();
		// a profile's coupon counters open this screen: all of a tipster's coupons, then the won ones
		Intent all = new Intent(app(), UserCouponsActivity.class).putExtra("userId", "1004").putExtra("type", "0");
		// Type "0" lists all of tipster 1004's coupons, and the screen is titled with the total
		// coupon string.
		UserCouponsActivity coupons = Robolectric.buildActivity(UserCouponsActivity.class, all).setup().get();
		RecyclerView list = coupons.findViewById(R.id.feedRV);
		await(() -> list.getAdapter() != null);
		assertEquals(coupons.getString(R.string.totalCoupon), coupons.getSupportActionBar().getTitle());
		// At least five coupons are expected.
		assertTrue(list.getAdapter().getItemCount() >= 5);

		Intent won = new Intent(app(), UserCouponsActivity.class).putExtra("userId", "1004").putExtra("type", "2");
		UserCouponsActivity none = Robolectric.buildActivity(UserCouponsActivity.class, won).setup().get();
		// Type "2" asks for the won coupons; once the progress view is gone, the empty text must
		// show because there are none.
		await(() -> none.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, none.findViewById(R.id.emptyContentUsersCouponText).getVisibility());
	}

	// ---- the rules the coupon rests on

	@Test
	public void aStakeOfZeroOrOfTooManyDigitsIsRefused() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		ConfirmCouponActivity confirm = openCoupon(activity);
		for (String stake : new String[] {"00", "99999999999"}) {
			// The toast is reset on each pass, so the second stake cannot pass on the first
			// stake's toast.
			ShadowToast.reset();
			((TextView) confirm.findViewById(R.id.couponValueTV)).setText(stake);
			confirm.findViewById(R.id.shareBtn).performClick();
			assertEquals(confirm.getString(R.string.couponValueMinCharError), ShadowToast.getTextOfLatestToast());
			// After a refusal the button keeps its bet_now label.
			assertEquals(confirm.getString(R.string.bet_now), confirm.shareButton.getText().toString());
		}
	}

	@Test
	public void tooFewCoinsLeadToFreeCoins() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		ConfirmCouponActivity confirm = openCoupon(activity);
		// 5000 coins is more than the new user's 1000, so the stake is refused.
		betNow(confirm, "5000");
		assertEquals(confirm.getString(R.string.unsufficientBalanceMessage), dialogMessage());
		// The balance is still 1000 coins, stored as 100000 hundredths.
		assertEquals("100000", BetsWallApplication.coinStore.getCoinAmount());

		// The positive button closes the coupon and moves Home to the coin page.
		dialogButton(android.R.id.button1);
		assertTrue(confirm.isFinishing());
		assertTrue(activity.getCurrentFragment() instanceof BwCoinFragment);
	}

	@Test
	public void aMovedOddIsRefused() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		pickOdd(activity, 0);
		// The only value in cachedMap is the bet just picked; changing its odd to 99.00 makes it
		// differ from the service's odd.
		BetDetailsModel bet = (BetDetailsModel) BetsWallApplication.cachedMap.values().iterator().next();
		bet.setOdd("99.00");
		ConfirmCouponActivity confirm = openCoupon(activity);
		betNow(confirm, "10");
		assertEquals(confirm.getString(R.string.changedBet), dialogMessage());
		// The refused bet stays on the coupon.
		assertEquals(1, BetsWallApplication.cachedMap.size());
	}

	@Test
	public void aCouponHoldsAtMostTenMatches() {
		newUser();
		BetsWallHomeActivity activity = liveMatches();
		for (int i = 0; i < 10; i++) {
			// Ten placeholder bets, under keys "other0" to "other9", fill the coupon, so the real
			// pick would be the eleventh.
			BetsWallApplication.cachedMap.put("other" + i, new BetDetailsModel());
		}
		pickOdd(activity, 0);
		assertEquals(activity.getString(R.string.max_match_lenght), dialogMessage());
		// The pick is refused and the coupon keeps its ten bets.
		assertEquals(10, BetsWallApplication.cachedMap.size());
	}

	/**
	 * Searches depth first and checks each view before its children, so it returns the topmost,
	 * leftmost instance of type, or null when there is none.
	 */
	static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) return f;
			}
		}
		return null;
	}
}
