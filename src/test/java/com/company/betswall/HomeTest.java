/*
 * Exercises Home and provides the shared helpers that the other tests import statically. login
 * stores a session the way the login screen does. call runs a request through the app's own queue.
 * startHome builds Home as if already initialized. pick and page drive the drawer and read the
 * page shown. Order matters: a test logs in before startHome, because Home reads the stored
 * profile and coins as it starts. Remote settings and static ad values changed by a test are put
 * back in a finally block.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetNotificationResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.buybwcoin.BuyBwCoinFragment;
import com.company.betswall.language.LanguageFragment;
import com.company.betswall.standing.StandingsCategoryFragment;
import com.company.betswall.subscribe.SubscriptionFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.NotificationFragment;
import com.google.firebase.remoteconfig.RemoteConfigConsole;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import api.ApiRequest;
import app.ads.AdManager;
import app.ads.BetsWallUtils;
import app.network.ApiEndpoint;
import model.UserProfile;
import params.AddCommentRequestParams;
import requests.CouponLikeParams;
import requests.LoginRequest;
import requests.NotificationRequest;
import requests.ProfileRequest;
import storage.NotificationReader;

/** The home screen's drawer, its pages, the version check, remote settings and the private-DNS warning. */
public class HomeTest extends AppTest {

	/** Logs the user in as the login screen does: the session, then the user's profile and coins are stored. */
	static String login(String userName, String password) {
		// The login answer supplies both the user id and the session id used for the profile
		// request below.
		BaseResponse reply = call(ApiEndpoint.DOLOGIN, new LoginRequest(userName, password), BaseResponse.class);
		// The profile is first saved with only the user id. The full profile is stored only after
		// the home-detail request returns.
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(reply.getUserId(), null, null));
		BetsWallApplication.coinStore.setLoggedIn(true);
		// The home-detail request passes the user's own id twice, once as the caller and once as
		// the profile asked for, together with the new session.
		BetsWallApplication.coinStore.saveProfile(call(ApiEndpoint.GETUSERHOMEDETAIL,
				new ProfileRequest(reply.getUserId(), reply.getSessionId(), reply.getUserId()), GetProfileResponse.class));
		return reply.getUserId();
	}

	/** Sends a request through the app's queue and waits for its answer. */
	static <T> T call(ApiEndpoint endpoint, Object body, Class<T> type) {
		AtomicReference<T> reply = new AtomicReference<>();
		// Only the success listener passed here sets the reference, and the error listener is
		// null. The wait therefore ends only once a non-null parsed reply has arrived.
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(endpoint, body, type, reply::set, null));
		await(() -> reply.get() != null);
		return reply.get();
	}

	/** Starts Home as the launch screen does for a logged-in user (today's coins already granted). */
	static BetsWallHomeActivity startHome() {
		// Setting the flag before building makes Home start as for a user whose initialization has
		// already run. todaysCoinsShowInTheHeaderWhenGranted does the opposite.
		BetsWallApplication.initialized = true;
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		// Any activity Home starts while opening is discarded, so later checks of started
		// activities see only the test's own actions.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	/** Taps a drawer item in the open drawer, which then slides shut and opens the page. */
	static void pick(BetsWallHomeActivity home, int itemId) {
		// Opening and closing with animate set to false changes the drawer's state at once, with
		// no pending animation to wait for.
		home.drawerLayout.openDrawer(home.navigationView, false);
		home.navigationView.getMenu().performIdentifierAction(itemId, 0);
		home.drawerLayout.closeDrawer(home.navigationView, false);
		// Idling the main looper runs the fragment transaction the menu action posted. Without it,
		// page could still return the previous page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment page(BetsWallHomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
	}

	private static TextView badge(BetsWallHomeActivity home) {
		// The unread count lives in the notifications menu item's action view, not in the header.
		return home.navigationView.getMenu().findItem(R.id.notifications).getActionView().findViewById(R.id.notificationCount);
	}

	@Test
	public void drawerHeaderShowsTheUserAndTheUnreadNotifications() {
		login("OddsWizard", "tipster1002");
		// A second user likes one coupon and comments on another, creating notifications before
		// the first user logs in and counts them.
		call(ApiEndpoint.ADD_COUPON_LIKE, new CouponLikeParams("1002", "5007"), BaseResponse.class);
		call(ApiEndpoint.ADD_COUPON_COMMENT, new AddCommentRequestParams("1002", "5014", "16-12-2026 10:00", "Nice pick"), BaseResponse.class);
		String userId = login("GoalHunter", "tipster1001");
		// The expected badge number is the service's own count of this user's notifications.
		int unread = call(ApiEndpoint.GETNOTIFICATION, new NotificationRequest(userId), GetNotificationResponse.class).getNotifications().size();

		BetsWallHomeActivity home = startHome();
		await(() -> badge(home).getVisibility() == View.VISIBLE);

		assertEquals("GoalHunter", home.userNameView.getText().toString());
		assertEquals(BetsWallUtils.formatAmount(BetsWallApplication.coinStore.getCoinAmount()), home.userCoinView.getText().toString());
		assertNotNull(home.userPictureView.getDrawable());
		assertEquals(String.valueOf(unread), badge(home).getText().toString());
	}

	@Test
	public void readNotificationsLeaveNoBadge() {
		String userId = login("GoalHunter", "tipster1001");
		StringBuilder read = new StringBuilder();
		call(ApiEndpoint.GETNOTIFICATION, new NotificationRequest(userId), GetNotificationResponse.class).getNotifications()
				.forEach(n -> read.append(n.getObjectId()).append(','));
		NotificationReader.markAsRead(app(), read.toString());

		BetsWallHomeActivity home = startHome();
		pick(home, R.id.wall);
		// Waiting for the wall to load gives the notification check time to run before the badge
		// is asserted hidden.
		await(() -> ((FeedFragment) page(home)).adapter != null || ((FeedFragment) page(home)).emptyText.getVisibility() == View.VISIBLE);

		assertEquals(View.GONE, badge(home).getVisibility());
	}

	@Test
	public void todaysCoinsShowInTheHeaderWhenGranted() {
		login("KingsportKid", "tipster1005");
		// With the flag cleared, Home runs its own start-up work. The wait ends when that work
		// sets the flag back, and the header must then show the stored coin amount.
		BetsWallApplication.initialized = false;
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		await(() -> BetsWallApplication.initialized);

		assertEquals(BetsWallUtils.formatAmount(BetsWallApplication.coinStore.getCoinAmount()), home.userCoinView.getText().toString());
	}

	@Test
	public void drawerItemsOpenTheirPagesAndBackReturnsToLiveMatches() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		// Each pair is a drawer item and the fragment class it must show. The item's resource
		// entry name labels a failed assertion.
		Object[][] pages = {
				{R.id.hotCoupons, FeedFragment.class}, {R.id.pointTables, StandingsCategoryFragment.class},
				{R.id.notifications, NotificationFragment.class}, {R.id.buyBwCoin, BuyBwCoinFragment.class},
				{R.id.removeAds, SubscriptionFragment.class}, {R.id.languageSelection, LanguageFragment.class},
				{R.id.liveScores, LiveMatchesFragment.class}};
		for (Object[] p : pages) {
			pick(home, (Integer) p[0]);
			String item = home.getResources().getResourceEntryName((Integer) p[0]);
			assertEquals(item, p[1], page(home).getClass());
			// Home's own notion of the current fragment must be the very fragment in the
			// container.
			assertSame(item, page(home), home.getCurrentFragment());
		}

		pick(home, R.id.hotCoupons);
		assertEquals(getString(R.string.hotCoupons), home.getSupportActionBar().getTitle().toString());
		// Back from any page first returns to live matches. A second back finishes Home.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(home) instanceof LiveMatchesFragment);
		assertSame(page(home), home.getCurrentFragment());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Home started by a logged-in user of an app older than the service wants, with its update dialog up. */
	private static BetsWallHomeActivity startOutdatedHome() throws Exception {
		login("GoalHunter", "tipster1001");
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		// The installed package is reinstalled with versionCode 0, so any minimum version the
		// service asks for is higher, and Home must show its update dialog.
		installed.versionCode = 0;
		shadowOf(context.getPackageManager()).installPackage(installed);

		BetsWallHomeActivity home = startHome();
		// The dialog appears only after the version answer, so the helper waits for it to be both
		// created and showing.
		await(() -> home.aDialog != null && home.aDialog.isShowing());
		return home;
	}

	@Test
	public void outdatedAppMustUpdate() throws Exception {
		BetsWallHomeActivity home = startOutdatedHome();

		assertEquals(getString(R.string.force_app_to_update), shadowOf(home.aDialog).getMessage().toString());
		assertFalse(shadowOf(home.aDialog).isCancelable());
		// The only way out is the positive button, which opens the store page for this package and
		// finishes Home.
		home.aDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOnTheForcedUpdateClosesTheApp() throws Exception {
		BetsWallHomeActivity home = startOutdatedHome();
		// A back key release sent to the dialog itself must finish Home, since the dialog cannot
		// be cancelled.
		home.aDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertTrue(home.isFinishing());
	}

	@Test
	public void currentAppShowsNoUpdateDialog() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		pick(home, R.id.wall);
		// Waiting for the wall to load gives the version check time to answer before the dialog is
		// checked to be null.
		await(() -> ((FeedFragment) page(home)).adapter != null || ((FeedFragment) page(home)).emptyText.getVisibility() == View.VISIBLE);

		assertNull(home.aDialog);
	}

	@Test
	public void publishedMaintenanceBlocksTheAppAndSettingsApply() {
		login("GoalHunter", "tipster1001");
		// The three published values must reach the app on start. Maintenance shows a
		// non-cancellable dialog, and the two ad values land in static fields.
		RemoteConfigConsole.publish("MaintanceSituation", "true");
		RemoteConfigConsole.publish("FullScreenAdsInterval", "30");
		RemoteConfigConsole.publish("CustomerAdsPeriodInDays", "7");
		try {
			BetsWallHomeActivity home = startHome();
			shadowOf(Looper.getMainLooper()).idle();

			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(getString(R.string.bw_maintenance), text(dialog.getWindow().getDecorView(), android.R.id.message));
			assertFalse(shadowOf(dialog).isCancelable());
			assertTrue(home.maintenanceMode);
			assertEquals(30, AdManager.adFrequency);
			// the partner ads' period in days, not the interstitial's retry count
			assertEquals(7, BetsWallUtils.customerAdsPeriodInDays);
			// maxRetries keeps 3, because none of the published keys sets it.
			assertEquals(3, BetsWallUtils.maxRetries);
		} finally {
			RemoteConfigConsole.clear();
			AdManager.adFrequency = 5;
			BetsWallUtils.customerAdsPeriodInDays = 3;
		}
	}

	@Test
	public void privateDnsBringsAWarning() {
		login("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = startHome();
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		LinkProperties link = new LinkProperties();
		link.setUsePrivateDns(true);
		// Every callback Home registered receives link properties with private DNS turned on, as
		// if the active network had changed. Idling the looper then lets the warning dialog be
		// shown.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onLinkPropertiesChanged(connectivity.getActiveNetwork(), link);
		}
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(getString(R.string.private_dns_warning), text(dialog.getWindow().getDecorView(), android.R.id.message));
		assertFalse(shadowOf(dialog).isCancelable());
	}

	/**
	 * Resolves strings through the test application, so expected texts follow the resources the
	 * app itself uses.
	 */
	static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
