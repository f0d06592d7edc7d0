/*
 * Robolectric tests of the home screen's notifications and badge, the search screen and the
 * highlights videos. Server state is prepared first: users are registered, logged in, made to
 * follow each other and to like coupons, using ProfileTest's helpers and send, which fails on any
 * reply that is not a success. The tests then start BetsWallHomeActivity and reach a page through
 * drawerItem, as a user picks a drawer entry, or through the search menu item. Rows are found
 * through the list's laid-out children, and the next started activity is read from Robolectric's
 * shadows.
 */
package com.company.betswall;

import static com.company.betswall.ProfileTest.followUser;
import static com.company.betswall.ProfileTest.logIn;
import static com.company.betswall.ProfileTest.newName;
import static com.company.betswall.ProfileTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.DoRegisterResponse;
import com.company.betswall.standing.StandingsTeamDetailActivity;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.NotificationFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequest;
import app.network.ApiEndpoint;
import model.UserProfile;
import requests.CouponLikeParams;
import requests.LoginRequest;
import requests.SessionRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import storage.NotificationReader;

/** The in-app notifications and their badge, the search, the highlights and their videos. */
public class NotificationsSearchTest extends AppTest {

	/** An item of the home screen's drawer, chosen as the user does: the page opens once the drawer has closed. */
	private static void drawerItem(BetsWallHomeActivity home, int id) {
		// The drawer opens without animation and the item is chosen while it is open, as a user's
		// tap would choose it.
		home.drawerLayout.openDrawer(home.navigationView, false);
		home.navigationView.getMenu().performIdentifierAction(id, 0);
		// Runs at most 20 rounds of advance(50) and computeScroll, stopping once the drawer is
		// hidden. computeScroll drives DrawerLayout's closing slide, so without it the drawer
		// would stay visible.
		for (int i = 0; i < 20 && home.drawerLayout.isDrawerVisible(home.navigationView); i++) {
			advance(50);
			home.drawerLayout.computeScroll();
		}
		// One more step lets the page open after the drawer has closed.
		advance(50);
	}

	private static void send(ApiEndpoint endpoint, Object body) {
		AtomicReference<BaseResponse> reply = new AtomicReference<>();
		// Every reply is parsed as BaseResponse whatever the endpoint, because only its success
		// flag is checked.
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(endpoint, body, BaseResponse.class, reply::set, null));
		await(() -> reply.get() != null);
		assertTrue(reply.get().getSuccess());
	}

	private static int rowWith(ListView list, String text) {
		// Only rows that are laid out are searched, and the message text must match exactly. If
		// none matches, the AssertionError names the text that was looked for.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.notificationMessageTV).equals(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void notificationsOpenTheirCouponOrProfileAndAreMarkedRead() {
		DoRegisterResponse fan = register(newName());
		AtomicReference<BaseResponse> login = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest("DrawMaster", "tipster1007"), BaseResponse.class, login::set, null));
		await(() -> login.get() != null);
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(login.get().getUserId(), null, "DrawMaster"));
		// DrawMaster is the logged-in user whose notifications are shown; the fan's like of coupon
		// 5018 and the follow give two notifications.
		BetsWallApplication.coinStore.setLoggedIn(true);
		// the fan likes DrawMaster's coupon and follows DrawMaster
		send(ApiEndpoint.ADD_COUPON_LIKE, new CouponLikeParams(fan.getUserId(), "5018"));
		followUser(fan.getUserId(), login.get().getUserId());

		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		drawerItem(home, R.id.notifications);
		await(() -> home.getCurrentFragment() instanceof NotificationFragment);
		ListView list = home.findViewById(R.id.notificationLV);
		await(() -> list.getChildCount() >= 2);
		// Read ids are kept comma-terminated; the trailing comma stops "5018" from matching an id
		// such as "50180".
		assertTrue(NotificationReader.getClickedNotificationIds(home).contains("5018,"));
		assertTrue(NotificationReader.getClickedNotificationIds(home).contains(fan.getUserId() + ","));

		list.getChildAt(rowWith(list, home.getString(R.string.not_user_like_coupon, fan.getUserName()))).performClick();
		// The coupon screen starts only after a delay, so the test waits for it before taking it.
		await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		Intent coupon = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
		assertNotNull(coupon.getParcelableExtra("key_coupon"));

		// Clears the started activities so the next one read is the profile's, not one left from
		// the coupon tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		list.getChildAt(rowWith(list, home.getString(R.string.not_user_followed, fan.getUserName()))).performClick();
		Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(fan.getUserId(), profile.getExtras().get("userId"));
	}

	private static TextView badge(BetsWallHomeActivity home) {
		// The badge is a text view inside the action view of the notifications menu item.
		return home.navigationView.getMenu().findItem(R.id.notifications).getActionView().findViewById(R.id.notificationCount);
	}

	@Test
	public void badgeCountsTheUnreadNotifications() {
		DoRegisterResponse fan = register(newName());
		DoRegisterResponse later = register(newName());
		String me = logIn(register(newName()));
		// today's coins (a notification of their own) are in before the app starts
		send(ApiEndpoint.UPDATEUSERBWCOINSFORDAY, new SessionRequest(null, BetsWallApplication.coinStore.getToken(), me));
		followUser(fan.getUserId(), me);

		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		await(() -> badge(home).getVisibility() == View.VISIBLE);
		assertEquals("2", badge(home).getText().toString());
		drawerItem(home, R.id.notifications);
		// Opening the notifications page hides the badge.
		assertEquals(View.GONE, badge(home).getVisibility());
		ListView list = home.findViewById(R.id.notificationLV);
		await(() -> list.getChildCount() == 2);

		followUser(later.getUserId(), me);
		// A new home screen counts only the later follow, because the first two were marked read
		// when the page showed them: 1.
		BetsWallHomeActivity again = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		await(() -> badge(again).getVisibility() == View.VISIBLE);
		assertEquals("1", badge(again).getText().toString());
	}

	private static SearchResultsActivity openSearch() {
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.action_search);
		// The search menu item starts SearchResultsActivity, which follow returns once it has been
		// started.
		SearchResultsActivity search = follow(SearchResultsActivity.class);
		ListView list = search.findViewById(R.id.searchListView);
		// The search screen shows a default list before any query.
		await(() -> list.getChildCount() > 0);
		// the search icon, which opens the search field
		search.menu.performIdentifierAction(R.id.action_search, 0);
		return search;
	}

	@Test
	public void searchFindsUsersAndTeams() {
		logIn(register(newName()));
		SearchResultsActivity search = openSearch();
		ListView list = search.findViewById(R.id.searchListView);
		SearchView box = (SearchView) search.menu.findItem(R.id.action_search).getActionView();

		// The second argument submits the query at once.
		box.setQuery("kingsport", true);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// A layout pass is needed so the list has child views to read.
		list.layout(0, 0, list.getWidth(), list.getHeight());
		// Users are listed before teams: KingsportKid, then Kingsport City.
		assertEquals("KingsportKid", text(list.getChildAt(0), R.id.nameTV));
		assertEquals("Kingsport City", text(list.getChildAt(1), R.id.nameTV));

		list.getChildAt(1).performClick();
		Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StandingsTeamDetailActivity.class.getName(), team.getComponent().getClassName());
		list.getChildAt(0).performClick();
		Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("1005", user.getExtras().get("userId"));
		// Opening a user's profile also finishes the search screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchIgnoresQueriesShorterThanThreeLetters() {
		logIn(register(newName()));
		SearchResultsActivity search = openSearch();
		ListView list = search.findViewById(R.id.searchListView);
		ListAdapter defaults = list.getAdapter();

		((SearchView) search.menu.findItem(R.id.action_search).getActionView()).setQuery(" ab ", true);
		// " ab " is four characters but only two letters, and the adapter must stay the very same
		// object, so no search result replaced it.
		advance(500);
		await(() -> search.loadingLayout.getVisibility() != View.VISIBLE);
		assertSame(defaults, list.getAdapter());
	}

	@Test
	public void highlightsOpenAMatchsVideos() {
		logIn(register(newName()));
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		drawerItem(home, R.id.highlightsOfDayMatches);
		await(() -> home.getCurrentFragment() instanceof HighLightsOfDayMatchesFragment);
		StickyListHeadersListView list = home.findViewById(R.id.leaguesLV);
		await(() -> list.getVisibility() == View.VISIBLE && list.getListChildCount() > 0);

		((WrapperView) list.getListChildAt(0)).getItem().performClick();
		HighLightsVideosActivity videos = follow(HighLightsVideosActivity.class);
		RecyclerView cards = videos.findViewById(R.id.highlights_fragment_recyclerview);
		// Measuring with zero specs leaves both sides unspecified; the layout at 1080x1920 then
		// makes the recycler create its first card.
		cards.measure(0, 0);
		cards.layout(0, 0, 1080, 1920);
		assertTrue(cards.getAdapter().getItemCount() > 0);
		WebView player = cards.getChildAt(0).findViewById(R.id.webViewHighLightsVideoItem);
		// The first card's WebView must have loaded the first address from the activity's urls.
		assertEquals(videos.urls.get(0), shadowOf(player).getLastLoadedUrl());
		assertTrue(videos.urls.get(0).startsWith("https://"));
	}

	@Test(expected = NullPointerException.class)
	public void videosNeedTheirAddresses() {
		// Creating the activity from an intent with no extras throws NullPointerException, which
		// the test expects.
		Robolectric.buildActivity(HighLightsVideosActivity.class, new Intent(app(), HighLightsVideosActivity.class)).create();
	}
}
