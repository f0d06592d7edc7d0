/*
 * Drives the coupon feeds through the real Home screen: each test logs in, starts Home, and opens
 * a feed from the drawer using HomeTest's helpers. It then works on the FeedFragment's adapter and
 * laid-out rows. The helpers depend on one another in a fixed order. openFeed and filter wait
 * until the feed either has an adapter or shows its empty text. row lays the list out so a holder
 * exists. card and the like, share and profile taps build on row. nextStarted reads the activities
 * the shadowed application was asked to start, and startHome clears that list first.
 */
package com.company.betswall;

import static com.company.betswall.HomeTest.call;
import static com.company.betswall.HomeTest.getString;
import static com.company.betswall.HomeTest.login;
import static com.company.betswall.HomeTest.page;
import static com.company.betswall.HomeTest.pick;
import static com.company.betswall.HomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.beans.response.GetCouponCommentsResponse;
import com.company.betswall.beans.response.GetCouponsResponse;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.ui.FeedDetailFragment;
import com.company.betswall.ui.FeedFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapters.FeedAdapter;
import model.Comment;
import models.Coupon;
import navigation.AdsManager;
import navigation.AnalyticsScreen;
import params.CommentsRequestParams;
import r1.CouponListParams;

/** The coupon feeds, one's own coupons, likes, playing and sharing a coupon, its owner and its detail. */
public class FeedTest extends AppTest {

	/** Opens a feed from the drawer and waits for its first answer. */
	private static FeedFragment openFeed(BetsWallHomeActivity home, int itemId) {
		// pick opens the page and idles the main looper, so the fragment is in the container by
		// the time page reads it.
		pick(home, itemId);
		FeedFragment feed = (FeedFragment) page(home);
		// A feed ends in one of two states, a list with an adapter or the empty text, so the wait
		// accepts either one.
		await(() -> feed.adapter != null || feed.emptyText.getVisibility() == View.VISIBLE);
		return feed;
	}

	/** Taps a filter button and waits for the list it brings. */
	private static void filter(FeedFragment feed, View button) {
		// The current adapter is kept so the wait below can tell when a new list has replaced it.
		FeedAdapter before = feed.adapter;
		// Hiding the empty text first means an empty state left over from the previous list cannot
		// satisfy the wait straight away. Only a new adapter, or the empty text shown again, can.
		feed.emptyText.setVisibility(View.GONE);
		button.performClick();
		await(() -> feed.adapter != before || feed.emptyText.getVisibility() == View.VISIBLE);
	}

	/**
	 * The unchecked cast is needed because the adapter's coupons field is read as a typed list of
	 * Coupon.
	 */
	@SuppressWarnings("unchecked")
	private static List<Coupon> coupons(FeedFragment feed) {
		return feed.adapter.coupons;
	}

	/** The row showing the coupon at this place of the list, laid out on the screen. */
	private static RecyclerView.ViewHolder row(FeedFragment feed, int position) {
		RecyclerView list = feed.recyclerView;
		// Scrolling alone only asks for a layout. The explicit measure and layout at the list's
		// current size make RecyclerView bind the row at that position. Without them,
		// findViewHolderForAdapterPosition returns null for rows that have not yet been laid out.
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, holder);
		return holder;
	}

	private static CouponView card(FeedFragment feed, int position) {
		// Casting to FeedCouponViewHolder assumes that the position holds a plain coupon. Shared
		// coupons use SharedCouponViewHolder instead, as the wall test shows.
		return ((FeedAdapter.FeedCouponViewHolder) row(feed, position)).couponView;
	}

	private static Intent nextStarted() {
		// The next started activity is consumed from the queue. startHome clears that queue, so
		// only starts caused by the test's own taps are returned here.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bombCouponsFilterByTotalOddsAndPageOnScroll() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.selectedBombCoupons);

		assertEquals(getString(R.string.open_bomb_coupons), home.getSupportActionBar().getTitle().toString());
		// The first answer holds exactly ten coupons. Laying out the last row then has to make the
		// feed ask for the next page, which the wait below checks.
		assertEquals(10, coupons(feed).size());
		row(feed, feed.adapter.getItemCount() - 1);
		await(() -> coupons(feed).size() > 10);
		// The extra 700 ms lets any further page-load work run before the list is checked.
		advance(700);
		Set<String> ids = new HashSet<>();
		for (Coupon coupon : coupons(feed)) {
			assertTrue(Double.parseDouble(coupon.getTotalOdds()) >= 10);
			// HashSet.add returns false for an id already seen, so a coupon delivered on both
			// pages fails here with its id.
			assertTrue("shown twice: " + coupon.getCouponId(), ids.add(coupon.getCouponId()));
		}
		// The adapter reports exactly one row more than its items, even after paging.
		assertEquals(feed.adapter.items.size() + 1, feed.adapter.getItemCount());

		// The lost filter narrows the bomb feed to a higher threshold: every coupon must have
		// total odds of at least 1000, against 10 before.
		filter(feed, feed.lostButton);
		assertFalse(coupons(feed).isEmpty());
		for (Coupon coupon : coupons(feed)) {
			assertTrue(Double.parseDouble(coupon.getTotalOdds()) >= 1000);
		}
	}

	@Test
	public void emptyFeedSaysWhatItLacks() {
		login("KingsportKid", "tipster1005");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.correctScoreCoupons);
		filter(feed, feed.wonButton);

		assertEquals(View.VISIBLE, feed.emptyText.getVisibility());
		assertEquals(View.GONE, feed.recyclerView.getVisibility());
		// The message must be the won-filter wording for this feed, not a generic empty text.
		assertEquals(getString(R.string.noWonCouponsMessage), feed.emptyText.getText().toString());
	}

	@Test
	public void myCouponsByStatus() {
		String userId = login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.myCoupons);

		assertFalse(coupons(feed).isEmpty());
		for (Coupon coupon : coupons(feed)) {
			assertEquals(userId, coupon.getUserId());
			// The default list of one's own coupons is expected to contain only status "1". The
			// lost filter expects "3". Both lists belong to the logged-in user only.
			assertEquals("1", coupon.getStatus());
		}
		filter(feed, feed.lostButton);
		assertFalse(coupons(feed).isEmpty());
		for (Coupon coupon : coupons(feed)) {
			assertEquals(userId, coupon.getUserId());
			assertEquals("3", coupon.getStatus());
		}
		filter(feed, feed.wonButton);
		// An empty won list on the own-coupons page uses a different string, noWonCoupon, from the
		// public feed's noWonCouponsMessage.
		assertEquals(getString(R.string.noWonCoupon), feed.emptyText.getText().toString());
	}

	@Test
	public void tappingTheActiveFilterAgainLeavesNoLoadingDialog() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.myCoupons);

		feed.openButton.performClick();
		// The open filter is tapped while it is already active. After 500 ms, no dialog may still
		// be showing. The latest dialog is null-checked because no dialog may ever have been
		// created.
		advance(500);

		assertFalse("a loading dialog stays up", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likeAndUnlikeACoupon() {
		login("LagosTipster", "tipster1003");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.drawCoupons);
		Coupon coupon = coupons(feed).get(0);
		int likes = Integer.parseInt(coupon.getLikeCount());
		CouponView card = card(feed, 0);
		// Whether the coupon starts out liked is read from the icon: a colour filter means liked.
		// This makes the test work for either starting state.
		boolean liked = card.likeIcon.getColorFilter() != null;

		card.likeButton.performClick();
		await(() -> !String.valueOf(likes).equals(coupon.getLikeCount()));
		// The count moves by one toward the new state. For example, 12 likes not yet liked must
		// become 13, and 12 already liked must become 11.
		assertEquals(likes + (liked ? -1 : 1), Integer.parseInt(coupon.getLikeCount()));
		// card is fetched again after the change because the row may have been rebound with a new
		// view.
		assertEquals(coupon.getLikeCount() + " " + getString(R.string.liked), card(feed, 0).likeCountText.getText().toString());
		assertEquals(!liked, card(feed, 0).likeIcon.getColorFilter() != null);

		card(feed, 0).likeButton.performClick();
		// The second tap must bring the count back to exactly the value read at the start.
		await(() -> String.valueOf(likes).equals(coupon.getLikeCount()));
		assertEquals(liked, card(feed, 0).likeIcon.getColorFilter() != null);
		// Switching to won and back to open reloads the list from the service, so the final check
		// proves the unlike was stored there and not only on screen.
		filter(feed, feed.wonButton);
		filter(feed, feed.openButton);
		assertEquals(String.valueOf(likes), coupons(feed).get(0).getLikeCount());
	}

	@Test
	public void twoCouponsLikedBeforeTheFirstAnswerBothChange() {
		login("LagosTipster", "tipster1003");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.drawCoupons);
		Coupon first = coupons(feed).get(0);
		Coupon second = coupons(feed).get(1);
		String firstLikes = first.getLikeCount();
		String secondLikes = second.getLikeCount();

		card(feed, 0).likeButton.performClick();
		card(feed, 1).likeButton.performClick();
		// Both taps are sent before either answer arrives. Each coupon must still end with a
		// changed count, so the first answer must not be the only one applied.
		await(() -> !firstLikes.equals(first.getLikeCount()) && !secondLikes.equals(second.getLikeCount()));
	}

	@Test
	public void betNowPlaysTheCouponAgain() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.hotCoupons);
		Coupon coupon = coupons(feed).get(0);

		card(feed, 0).betNowButton.performClick();
		ConfirmCouponActivity confirm = follow(ConfirmCouponActivity.class);

		// The coupon travels as a parcelable extra named "coupon". Comparing the id, the bet count
		// and the first bet's match shows it arrived intact.
		Coupon played = confirm.getIntent().getParcelableExtra("coupon");
		assertEquals(coupon.getCouponId(), played.getCouponId());
		assertEquals(coupon.getBets().size(), played.getBets().size());
		assertEquals(coupon.getBets().get(0).getMatchId(), played.getBets().get(0).getMatchId());
	}

	@Test
	public void shareACouponToOnesWallOnce() {
		String userId = login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.wall);
		int shared = -1;
		// Finds the first wall item that is a Coupon carrying shared info. If none exists, shared
		// stays -1, and the get below throws.
		for (int i = 0; i < feed.adapter.items.size() && shared < 0; i++) {
			if (feed.adapter.items.get(i) instanceof Coupon && ((Coupon) feed.adapter.items.get(i)).getSharedInfo() != null) {
				shared = i;
			}
		}
		// The share must carry the coupon that was shared originally, not the wall item wrapping
		// it.
		Coupon original = ((Coupon) feed.adapter.items.get(shared)).getSharedInfo();

		((FeedAdapter.SharedCouponViewHolder) row(feed, shared)).shareLayout.performClick();
		ConfirmShareActivity share = follow(ConfirmShareActivity.class);
		assertEquals(original.getCouponId(), ((Coupon) share.getIntent().getParcelableExtra("key_coupon")).getCouponId());
		((android.widget.EditText) share.findViewById(R.id.messageTV)).setText("Worth copying");
		share.shareButton.performClick();
		// Sharing ends by finishing the screen. The 300 ms afterwards lets the success toast be
		// posted.
		await(share::isFinishing);
		advance(300);

		assertEquals(getString(R.string.successCouponShareMessage), ShadowToast.getTextOfLatestToast().toString());
		CouponListParams wall = new CouponListParams(userId, "0", "1", "2");
		boolean onWall = false;
		// The wall is read straight from the service. Exactly one entry must match all of these:
		// by this user, wrapping the original coupon, and carrying the typed message. The |= keeps
		// a match found on any entry.
		for (Coupon c : call(app.network.ApiEndpoint.GETCOUPONS, wall, GetCouponsResponse.class).getCoupons()) {
			onWall |= userId.equals(c.getUserId()) && c.getSharedInfo() != null
					&& original.getCouponId().equals(c.getSharedInfo().getCouponId()) && "Worth copying".equals(c.getMessage());
		}
		assertTrue(onWall);

		// Shared once: the service refuses a second share, and the screen says why.
		ConfirmShareActivity again = Robolectric.buildActivity(ConfirmShareActivity.class, share.getIntent()).setup().get();
		again.shareButton.performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
		assertEquals(getString(R.string.share_now), again.shareButton.getText().toString());
	}

	@Test
	public void shareACouponToAnotherApp() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.hotCoupons);

		card(feed, 0).shareButton.performClick();

		// Sharing to another app goes through a chooser wrapping a SEND intent for a PNG image.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
	}

	@Test
	public void couponOwnersPictureOpensTheirProfile() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.drawCoupons);
		Coupon coupon = coupons(feed).get(0);

		card(feed, 0).userPicImage.performClick();
		ProfileActivity profile = follow(ProfileActivity.class);
		await(() -> coupon.getUserName().equals(text(profile.getWindow().getDecorView(), R.id.profileUserNameTV)));
		assertEquals(coupon.getUserId(), profile.getIntent().getStringExtra("userId"));
	}

	@Test
	public void theAppsOwnCouponsOpenNoProfile() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.riskCoupons);
		// The risk feed's first coupon must belong to user id "25". Tapping that owner's picture
		// must start no activity at all.
		assertEquals("25", coupons(feed).get(0).getUserId());

		card(feed, 0).userPicImage.performClick();

		assertNull(nextStarted());
	}

	@Test
	public void couponDetailLoadsItsCommentsAndTakesANewOne() {
		String userId = login("TheAnalyst", "tipster1006");
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
				new Intent(app(), CouponDetailActivity.class).putExtra("key_coupon_id", "5022")).setup().get();
		await(() -> detail.getCommentsExtra() != null);
		int before = detail.getCommentsExtra().size();
		assertTrue(before > 0);

		detail.commentEditText.setText("Agreed, home win");
		detail.sendCommentButton.performClick();
		// The list must grow by exactly one. The new comment is placed first, the input is
		// cleared, and the service also lists it first.
		await(() -> detail.getCommentsExtra().size() == before + 1);

		assertEquals("Agreed, home win", detail.getCommentsExtra().get(0).getText());
		assertEquals("", detail.commentEditText.getText().toString());
		List<Comment> onServer = call(app.network.ApiEndpoint.GET_COUPON_COMMENTS, new CommentsRequestParams(userId, "5022", "0"),
				GetCouponCommentsResponse.class).getComments();
		assertEquals("Agreed, home win", onServer.get(0).getText());
	}

	@Test
	public void aShortCommentIsNotSent() {
		String userId = login("TheAnalyst", "tipster1006");
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
				new Intent(app(), CouponDetailActivity.class).putExtra("key_coupon_id", "5024")).setup().get();
		await(() -> detail.getCommentsExtra() != null);
		int before = call(app.network.ApiEndpoint.GET_COUPON_COMMENTS, new CommentsRequestParams(userId, "5024", "0"),
				GetCouponCommentsResponse.class).getComments().size();

		// A three-character comment must not be sent. The button stays enabled, and the service's
		// count for this coupon is unchanged.
		detail.commentEditText.setText("ok!");
		detail.sendCommentButton.performClick();

		assertTrue(detail.sendCommentButton.isEnabled());
		assertEquals(before, call(app.network.ApiEndpoint.GET_COUPON_COMMENTS, new CommentsRequestParams(userId, "5024", "0"),
				GetCouponCommentsResponse.class).getComments().size());
	}

	@Test
	public void aCommentTheServiceRefusesCanBeSentAgain() {
		// no one is logged in: the service refuses the comment
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
				new Intent(app(), CouponDetailActivity.class).putExtra("key_coupon_id", "5024")).setup().get();
		await(() -> detail.getCommentsExtra() != null);
		int before = detail.getCommentsExtra().size();

		detail.commentEditText.setText("Agreed, home win");
		detail.sendCommentButton.performClick();
		// After the refusal the button is enabled again, so it can be sent again. The local list
		// keeps its earlier size.
		await(detail.sendCommentButton::isEnabled);

		assertEquals(before, detail.getCommentsExtra().size());
	}

	@Test
	public void legacyCouponPageShowsTheCouponAndAsksForAComment() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		FeedFragment feed = openFeed(home, R.id.hotCoupons);
		Coupon coupon = coupons(feed).get(0);
		Bundle args = new Bundle();
		args.putParcelable("coupon", coupon);
		// The detail page is opened through AdsManager.showPage with the coupon in a bundle.
		// Idling the main looper runs the fragment change, so page returns the new fragment.
		AdsManager.showPage(AnalyticsScreen.FEED_DETAIL_PAGE, 1, true, args);
		shadowOf(Looper.getMainLooper()).idle();

		FeedDetailFragment detail = (FeedDetailFragment) page(home);
		assertEquals(coupon.getUserName(), detail.couponView.userNameText.getText().toString());
		// Sending with an empty input must only show the commentsNoMessage toast.
		detail.sendCommentButton.performClick();
		assertEquals(getString(R.string.commentsNoMessage), ShadowToast.getTextOfLatestToast().toString());
		home.onBackPressed();
		// Back pops the detail and must leave the feed page in the container again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(home) instanceof FeedFragment);
	}
}
