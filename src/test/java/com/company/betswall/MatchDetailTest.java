/*
 * Robolectric tests that open a match's screen by id and check each page it holds. The @Before
 * step logs a fixed user in through the app's request queue, saves that profile and empties the
 * shared coupon map and pending list, so every test starts with no picks. Each test calls open,
 * which builds MatchDetailActivity with the match id and waits until the match and coupon icon are
 * loaded. Then page switches the view pager and returns that page's fragment. Each asynchronous
 * step is handed to await with the condition that marks it done, and screens are read by
 * flattening visible text (texts) or by binding recycler rows directly (row).
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.beans.classes.TeamPointAndForm;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.WriteLiveMatchForumResponse;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.ui.H2HFragment;
import com.company.betswall.ui.MatchDetailForumFragment;
import com.company.betswall.ui.MatchDetailOddsFragment;
import com.company.betswall.ui.MatchDetailStatsFragment;
import com.company.betswall.ui.NotStartedMatchBasicDetailFragment;
import com.company.betswall.ui.StartedMatchBasicDetailFragment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import api.ApiRequest;
import app.ads.BetsWallUtils;
import app.network.ApiEndpoint;
import model.UserProfile;
import models.BetDetailsModel;
import models.Statistic;
import payloads.WriteLiveMatchForumRequest;
import requests.LoginRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A match's screen and its pages (detail, stats, odds, head-to-head, table, forum), opened
 * as the match lists open it, against the replacement service.
 */
public class MatchDetailTest extends AppTest {

	// Today's matches of the service's data: one in play, one finished, and two to come (today, next week).
	private static final String LIVE = "700514";
	private static final String FINISHED = "700513";
	private static final String TODAY = "700515";
	private static final String NEXT_WEEK = "700554";

	/**
	 * Runs before every test, so the profile and the static coupon state are reset even when an
	 * earlier test changed them.
	 */
	@Before
	public void logIn() {
		AtomicReference<BaseResponse> login = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest("OddsWizard", "tipster1002"), BaseResponse.class, login::set, null));
		// The request is asynchronous and has no error listener, so the test waits for the reply
		// before it reads the user id from it.
		await(() -> login.get() != null);
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(login.get().getUserId(), null, "OddsWizard"));
		// cachedMap holds the coupon's picks keyed by match id, which the odds tests read with
		// containsKey. Left over from another test, it would break the count "1" expected on the
		// coupon badge.
		BetsWallApplication.cachedMap.clear();
		BetsWallApplication.pendingList.clear();
	}

	/** Opens the match as the live list does: its id and whether it has live odds. */
	private static MatchDetailActivity open(String matchId) {
		Bundle extras = new Bundle();
		extras.putString("matchId", matchId);
		extras.putBoolean("liveOdds", false);
		Intent intent = new Intent(app(), MatchDetailActivity.class).putExtras(extras);
		// setup() takes the activity through create, start and resume, and visible() attaches its
		// window, so clicks and layout work as on a device.
		MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().visible().get();
		// Both fields must be set, because the tests read the header from the match and tap the
		// coupon icon.
		await(() -> activity.match != null && activity.couponImageView != null);
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static <T> T page(MatchDetailActivity activity, int position) {
		// The page is made current first, as a tap on its tab would. The cast is unchecked, so a
		// wrong T shows up only as a ClassCastException where the result is assigned.
		activity.viewPager.setCurrentItem(position);
		return (T) activity.fragments.get(position);
	}

	private static String texts(View v) {
		// A hidden view adds nothing, and neither do any of its children, so only what the user
		// would see is compared.
		if (v.getVisibility() != View.VISIBLE) return "";
		// Each text ends with "|". For example, two text views showing "51" and "49" give
		// "51|49|", which lets a check tell "Message 1|" from "Message 10|".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			// Depth first and in child order, so the result reads in layout order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	/** Row n of a recycler list as the list would draw it. */
	private static View row(RecyclerView list, int n) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
		// A fresh holder of the row's own view type is created and bound by hand. This lets any
		// position be read even when the list has not laid it out on screen.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(n));
		adapter.bindViewHolder(holder, n);
		return holder.itemView;
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails when no dialog was ever shown or when the latest one has already been closed.
		assertTrue("no dialog", dialog != null && dialog.isShowing());
		// The text is read from the platform's standard message view, which alert dialogs use for
		// their message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The header of a match in play, its events, the favourite star and the link to a team. */
	@Test
	public void aLiveMatchShowsItsHeaderAndEventsAndIsMadeAFavourite() {
		MatchDetailActivity activity = open(LIVE);

		assertEquals("Northbridge United - Eastvale Athletic", activity.toolbar.getTitle().toString());
		// The status of a match in play is the minute, such as "67'".
		assertTrue(activity.matchStatusTextView.getText().toString().matches("\\d+'"));
		assertEquals(Color.RED, activity.homeScoreTextView.getCurrentTextColor());
		StartedMatchBasicDetailFragment detail = (StartedMatchBasicDetailFragment) activity.fragments.get(0);
		// More than one event row must be listed.
		assertTrue(detail.eventsListView.getAdapter().getCount() > 1);

		activity.favoriteOffImageView.performClick();
		// The favourite is saved asynchronously; the test waits until a bet can be found under the
		// match id.
		await(() -> BetsWallUtils.findBetByName(LIVE) != null);
		assertEquals(View.VISIBLE, activity.favoriteOnImageView.getVisibility());

		activity.awayTeamTextView.performClick();
		Intent team = shadowOf(activity).getNextStartedActivity();
		assertEquals(StandingsTeamDetailActivity.class.getName(), team.getComponent().getClassName());
		// 5104 is the away team's id; the table test uses it as one of the two teams of this
		// match.
		assertEquals("5104", team.getSerializableExtra("teamId"));
	}

	/** A logged-out user's star: the service refuses the favourite and the star goes off again. */
	@Test
	public void aFavouriteTheServiceRefusesTurnsTheStarOffAgain() {
		// Clearing the store removes the saved profile, so the favourite request goes out without
		// a user.
		BetsWallApplication.coinStore.clear();
		MatchDetailActivity activity = open(LIVE);

		activity.favoriteOffImageView.performClick();
		// The star turns on at once, before the service replies, and the await below waits for it
		// to turn off again.
		assertEquals(View.VISIBLE, activity.favoriteOnImageView.getVisibility());
		await(() -> activity.favoriteOffImageView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.favoriteOnImageView.getVisibility());
	}

	/** The line-ups and countdown of a match to come, and the 1/X/2 vote with its shares. */
	@Test
	public void aVoteOnAMatchToComeShowsTheShares() {
		MatchDetailActivity activity = open(NEXT_WEEK);
		NotStartedMatchBasicDetailFragment detail = (NotStartedMatchBasicDetailFragment) activity.fragments.get(0);
		await(detail::isInitialized);

		// The match is next week, so the countdown has three hour digits from 100 to 199, such as
		// "158:42:07".
		assertTrue(detail.remainingTimeView.getText().toString().matches("1\\d\\d:\\d\\d:\\d\\d"));
		LinearLayout players = detail.playersContainer;
		String firstStarter = texts(players.getChildAt(1));
		String firstSubstitute = texts(players.getChildAt(13));
		// Child 12 must be the subs heading, which makes child 13 the first substitute and child 1
		// a starter.
		assertTrue(texts(players.getChildAt(12)).startsWith(activity.getString(R.string.subs)));
		assertNotEquals(firstStarter, firstSubstitute);

		// Tapping the home share casts a 1 vote. The texts then show 1 home vote, 0 draws and a
		// home share of "%100|".
		detail.homeWinRateLayout.performClick();
		await(() -> detail.homeWinRateView.getText().length() > 0);
		assertEquals("1", detail.homeWinRateView.getText().toString());
		assertEquals("0", detail.drawRateView.getText().toString());
		assertEquals("%100|", texts(detail.homeExpandableView));
		// After the vote the listener is removed, so a second vote cannot be cast.
		assertFalse(detail.homeWinRateLayout.hasOnClickListeners());
	}

	/** The statistics of a finished match, possession first, without its percent signs, each on its side. */
	@Test
	public void aFinishedMatchListsItsStatistics() {
		MatchDetailActivity activity = open(FINISHED);
		assertEquals(activity.getString(R.string.matchStatusFT), activity.matchStatusTextView.getText().toString());
		// Page 1 of the pager is the statistics.
		MatchDetailStatsFragment stats = page(activity, 1);
		await(stats::isInitialized);

		ListAdapter rows = stats.statsListView.getAdapter();
		assertEquals(6, rows.getCount());
		Statistic possession = (Statistic) rows.getItem(0);
		assertEquals("Possestiontime", possession.getName());
		assertEquals("51", possession.getHomeValue());
		assertEquals("49", possession.getAwayValue());
		// saves come third; the home keeper made 6, the away keeper 3
		Statistic saves = (Statistic) rows.getItem(2);
		assertEquals("Saves", saves.getName());
		// The failure message shows both saves values.
		assertTrue(saves.getHomeValue() + " - " + saves.getAwayValue(), Integer.parseInt(saves.getHomeValue()) > Integer.parseInt(saves.getAwayValue()));
	}

	@Test
	public void aMatchWithoutStatisticsShowsTheInfoMessage() {
		// TODAY has no statistics in the service's data.
		MatchDetailStatsFragment stats = page(open(TODAY), 1);

		assertEquals(View.VISIBLE, stats.infoMessageLayout.getVisibility());
		assertEquals(View.GONE, stats.statsListView.getVisibility());
	}

	/** A match to come opens on its odds; a tap puts the odd on the coupon, which the icon opens. */
	@Test
	public void anOddTappedGoesOnTheCoupon() {
		MatchDetailActivity activity = open(TODAY);
		// A match to come opens on page 2, its odds, rather than on its detail.
		assertEquals(2, activity.viewPager.getCurrentItem());
		MatchDetailOddsFragment odds = (MatchDetailOddsFragment) activity.fragments.get(2);
		// Odds arrive asynchronously; the rows exist only once rateLayout has children.
		await(() -> odds.oddsLayout.rateLayout.getChildCount() > 0);
		View home = odds.oddsLayout.findViewById(R.id.rateItemFirst);

		home.performClick();
		// A tap puts the match id into cachedMap and the coupon count shows 1.
		assertTrue(BetsWallApplication.cachedMap.containsKey(TODAY));
		assertEquals("1", activity.couponCountTextView.getText().toString());
		activity.couponImageView.performClick();
		// The coupon icon starts ConfirmCouponActivity for a result.
		assertEquals(ConfirmCouponActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A second tap on the same odd takes the pick off again, and the emptied coupon hides its
		// count.
		home.performClick();
		assertFalse(BetsWallApplication.cachedMap.containsKey(TODAY));
		assertEquals(View.GONE, activity.couponCountTextView.getVisibility());
	}

	@Test
	public void anEleventhMatchIsRefused() {
		// Fills the coupon with ten picks under ids 700100 to 700109, so the match would be the
		// eleventh.
		for (int i = 0; i < 10; i++) {
			BetsWallApplication.cachedMap.put("70010" + i, new BetDetailsModel());
		}
		MatchDetailActivity activity = open(TODAY);
		MatchDetailOddsFragment odds = (MatchDetailOddsFragment) activity.fragments.get(2);
		await(() -> odds.oddsLayout.rateLayout.getChildCount() > 0);

		odds.oddsLayout.findViewById(R.id.rateItemFirst).performClick();
		// The odd is refused with the maximum-matches dialog and is not added.
		assertEquals(activity.getString(R.string.max_match_lenght), dialogMessage());
		assertFalse(BetsWallApplication.cachedMap.containsKey(TODAY));
	}

	/** The teams' meetings and form, then who is out; a past meeting opens that match. */
	@Test
	public void headToHeadListsMeetingsAndInjuries() {
		MatchDetailActivity activity = open(LIVE);
		H2HFragment h2h = page(activity, 3);
		RecyclerView list = h2h.recyclerView;
		// More than 20 rows means that meetings, form and injuries have all been added.
		await(() -> h2h.isInitialized() && list.getAdapter().getItemCount() > 20);

		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) all.append(texts(row(list, i)));
		assertTrue(all.toString().contains("Northbridge United " + activity.getString(R.string.injuries_suspensions)));
		assertTrue(all.toString().contains("Knee injury"));

		// Row 1 is a past meeting; tapping it opens another MatchDetailActivity whose id starts
		// with 7.
		row(list, 1).performClick();
		Intent meeting = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), meeting.getComponent().getClassName());
		assertTrue(((String) meeting.getSerializableExtra("matchId")).matches("7\\d+"));
	}

	@Test
	public void aMeetingWithoutAnIdHasNoDetail() {
		H2HFragment h2h = page(open(LIVE), 3);

		// An id of "0" gives no detail screen, only the dialog.
		h2h.onFixtureClick("0");
		assertEquals(h2h.getString(R.string.there_is_no_detail_about_this_match), dialogMessage());
	}

	/** The league table of the match, with both of its teams in bold. */
	@Test
	public void theLeagueTableMarksTheMatchTeams() {
		MatchDetailActivity activity = open(LIVE);
		// Page 4 is the league table. It is cast only to Fragment, because its view is all the
		// test needs.
		View table = ((androidx.fragment.app.Fragment) page(activity, 4)).getView();
		StickyListHeadersListView list = table.findViewById(R.id.layout_standings_point_table_fragment_list_view);
		await(() -> list.getAdapter() != null);

		int bold = 0;
		// Only the first six rows are checked; 5101 and 5104 are the match's home and away teams,
		// and exactly these two may be bold.
		for (int i = 0; i < 6; i++) {
			TeamPointAndForm team = (TeamPointAndForm) list.getAdapter().getItem(i);
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.standing_point_row_team);
			boolean ofTheMatch = team.getTeamId().equals("5101") || team.getTeamId().equals("5104");
			// The team name is the failure message, so a wrong row is named.
			assertEquals(team.getTeamName(), ofTheMatch, name.getTypeface() != null && name.getTypeface().getStyle() == Typeface.BOLD);
			if (ofTheMatch) bold++;
		}
		assertEquals(2, bold);
	}

	/** The forum shows 20 messages, pages on to older ones when scrolled, and a new one goes on top. */
	@Test
	@Config(qualifiers = "w360dp-h760dp")
	public void theForumPagesAndTakesAMessage() {
		// Writes 25 messages to the finished match's forum through the service and waits for every
		// reply before the screen opens.
		AtomicInteger written = new AtomicInteger();
		for (int i = 1; i <= 25; i++) {
			app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.WriteLiveMatchForum,
					new WriteLiveMatchForumRequest(BetsWallApplication.coinStore.getUserId(), FINISHED, "Message " + i),
					WriteLiveMatchForumResponse.class, r -> written.incrementAndGet(), null));
		}
		await(() -> written.get() == 25);
		MatchDetailForumFragment forum = page(open(FINISHED), 5);
		RecyclerView list = forum.commentList;
		await(() -> list.getAdapter() != null);
		// The first page holds 20 messages, newest first, so row 0 is "Message 25".
		assertEquals(20, list.getAdapter().getItemCount());
		assertTrue(texts(row(list, 0)).contains("Message 25"));

		advance(100);
		// Scrolling far past the end reaches the last row, which makes the forum load the 5 older
		// messages.
		list.scrollBy(0, 100_000);
		await(() -> list.getAdapter().getItemCount() == 25);
		// The trailing "|" makes sure the last row is "Message 1" and not "Message 10" to "Message
		// 19".
		assertTrue(texts(row(list, 24)).contains("Message 1|"));

		forum.commentInput.setText("Great comeback");
		forum.getView().findViewById(R.id.fragment_match_detail_sent).performClick();
		// A message that was sent goes on top and the input is emptied.
		await(() -> list.getAdapter().getItemCount() == 26);
		assertTrue(texts(row(list, 0)).contains("Great comeback"));
		assertEquals("", forum.commentInput.getText().toString());
	}

	@Test
	public void aForumMessageShorterThanThreeLettersIsNotSent() {
		MatchDetailForumFragment forum = page(open(LIVE), 5);
		await(() -> forum.commentList.getAdapter() != null);
		int shown = forum.commentList.getAdapter().getItemCount();

		// "ok" has two letters, one short of the minimum. So no send starts, the list keeps its
		// count and the text stays in the box.
		forum.commentInput.setText("ok");
		forum.getView().findViewById(R.id.fragment_match_detail_sent).performClick();
		assertFalse(forum.isSending);
		assertEquals(shown, forum.commentList.getAdapter().getItemCount());
		assertEquals("ok", forum.commentInput.getText().toString());
	}
}
