package com.company.betswall;

import static com.company.betswall.AccountTest.canLogIn;
import static com.company.betswall.AccountTest.loggedIn;
import static com.company.betswall.AccountTest.message;
import static com.company.betswall.AccountTest.newAccount;
import static com.company.betswall.AccountTest.ok;
import static com.company.betswall.AccountTest.string;
import static com.company.betswall.AccountTest.tap;
import static com.company.betswall.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.ui.BankoFragment;
import com.company.betswall.ui.profile.ProfileManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import model.UserProfile;

/**
 * The logged-in user's account (password change, logout, deletion), the forced logout,
 * the tutorial, the intents for other apps, and the landing screen after a logout.
 */
public class SessionTest extends AppTest {

	private static BetsWallHomeActivity home(Intent intent) {
		return Robolectric.buildActivity(BetsWallHomeActivity.class, intent).setup().get();
	}

	private static Intent homeIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), BetsWallHomeActivity.class);
	}

	/** Lets time pass frame by frame, drawing the screen as the phone does (a drawer slides as it is drawn). */
	private static void frames(Activity activity, int millis) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 50) {
			advance(50);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Opens the drawer, as the user does, and taps one of its items: the drawer closes and the item's action runs. */
	private static void drawerItem(BetsWallHomeActivity home, int item) {
		home.drawerLayout.openDrawer(home.navigationView, false);
		advance(10);
		home.onNavigationItemSelected(home.navigationView.getMenu().findItem(item));
		frames(home, 500);
	}

	/** Home, the drawer's profile header, then the profile's edit button: the account's own screen. */
	private static ProfileManagerActivity editProfile(String name) {
		BetsWallHomeActivity home = home(homeIntent().putExtra("key_banko_match", true));
		home.drawerLayout.openDrawer(home.navigationView, false);
		advance(10);
		home.profileLayout.performClick();
		frames(home, 500);
		await(() -> name.equals(text(home.getWindow().getDecorView(), R.id.profileUserNameTV)));
		tap(home, R.id.profileEditBtn);
		return follow(ProfileManagerActivity.class);
	}

	/** The landing screen the app went back to after a logout, with its message up. */
	private static void assertLoggedOut() {
		BetsWallLandingActivity landing = follow(BetsWallLandingActivity.class);
		assertEquals(string(R.string.doneLogOut), message());
		assertFalse(BetsWallApplication.coinStore.isLoggedIn());
		assertNull(BetsWallApplication.coinStore.getUserId());
	}

	/** The old password and the new one twice: the service takes the new one and the screen closes. */
	@Test
	public void changePassword() {
		String name = newAccount("secret1");
		loggedIn(name, "secret1");
		tap(editProfile(name), R.id.fragment_edit_profile_change_password);
		UpdatePasswordActivity update = follow(UpdatePasswordActivity.class);
		type(update, R.id.oldPassword, "secret1");
		type(update, R.id.passwordET, "changed1");
		type(update, R.id.repeatNewPassword, "changed1");
		tap(update, R.id.updatePassword);

		assertEquals(string(R.string.update_password_success), message());
		ok();
		assertTrue(update.isFinishing());
		assertTrue(canLogIn(name, "changed1"));
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() {
		String name = newAccount("secret1");
		loggedIn(name, "secret1");
		UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(update, R.id.passwordET, "changed1");
		tap(update, R.id.updatePassword);
		assertEquals(string(R.string.fill_input_alert), message());
		ok();
		type(update, R.id.oldPassword, "wrong-1");
		type(update, R.id.passwordET, "changed1");
		type(update, R.id.repeatNewPassword, "changed2");
		tap(update, R.id.updatePassword);
		assertEquals(string(R.string.changePasswordPasswordNotMatchError), message());
		ok();
		type(update, R.id.oldPassword, "wrong-1");
		type(update, R.id.passwordET, "changed1");
		type(update, R.id.repeatNewPassword, "changed1");
		tap(update, R.id.updatePassword);
		assertEquals(string(R.string.serverError), message());
		assertTrue(canLogIn(name, "secret1"));
	}

	/** The service ends the session, the device forgets the user and the landing screen says so. */
	@Test
	public void logOut() {
		String name = newAccount("secret1");
		loggedIn(name, "secret1");
		ProfileManagerActivity profile = editProfile(name);
		tap(profile, R.id.fragment_edit_profile_logout);

		await(() -> !BetsWallApplication.coinStore.isLoggedIn());
		assertLoggedOut();
	}

	/** After a yes, the service deletes the account (it can't log in any more) and the device logs out. */
	@Test
	public void deleteAccount() {
		String name = newAccount("secret1");
		loggedIn(name, "secret1");
		ProfileManagerActivity profile = editProfile(name);
		tap(profile, R.id.fragment_edit_profile_delete_account_button);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		await(() -> !BetsWallApplication.coinStore.isLoggedIn());
		assertLoggedOut();
		assertFalse(canLogIn(name, "secret1"));
	}

	/** A session the service no longer knows: its first answer (HTTP 419) logs the device out. */
	@Test
	public void endedSessionLogsOut() {
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile("1001", null, "GoalHunter"));
		BetsWallApplication.coinStore.saveSessionId("a-session-that-has-ended");
		BetsWallApplication.coinStore.setLoggedIn(true);
		home(homeIntent());

		await(() -> !BetsWallApplication.coinStore.isLoggedIn());
		assertLoggedOut();
	}

	@Test
	public void homeSendsALoggedOutDeviceToTheLandingScreen() {
		home(homeIntent());
		assertLoggedOut();
	}

	/** Home opens the tutorial; its last page's button leaves it, and Home shows the banko matches. */
	@Test
	public void tutorial() {
		loggedIn("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = home(homeIntent().putExtra("showTutorial", true));
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TutorialActivity.class.getName(), started.intent.getComponent().getClassName());
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
		ViewPager pager = tutorial.findViewById(R.id.pager);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(string(R.string.tutorial_text_1), ((TextView) pager.getChildAt(0).findViewById(R.id.tutorialText)).getText().toString());
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.go_to_app).getVisibility());

		for (int page = 1; page < 9; page++) {
			pager.setCurrentItem(page, false);
			advance(10);
		}
		Button goToApp = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (string(R.string.tutorial_text_9).equals(text(pager.getChildAt(i), R.id.tutorialText))) {
				goToApp = pager.getChildAt(i).findViewById(R.id.go_to_app);
			}
		}
		goToApp.performClick();
		assertTrue(tutorial.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());

		shadowOf(home).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), null);
		advance(10);
		assertTrue(home.getCurrentFragment() instanceof BankoFragment);
	}

	@Test
	public void backLeavesTheTutorial() {
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		tutorial.onBackPressed();
		assertTrue(tutorial.isFinishing());
	}

	/** The drawer's tutorial video, the app's account and sharing the app are intents for other apps. */
	@Test
	public void drawerLinksOpenOtherApps() {
		loggedIn("GoalHunter", "tipster1001");
		BetsWallHomeActivity home = home(homeIntent().putExtra("key_banko_match", true));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		drawerItem(home, R.id.watchTutorial);
		Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().endsWith("/tutorial"));

		drawerItem(home, R.id.followBw);
		Intent follow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, follow.getAction());
		assertTrue(follow.getDataString().startsWith("https://www.instagram.com/"));

		drawerItem(home, R.id.shareBw);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.hasExtra(Intent.EXTRA_TEXT));
	}

	/** The landing screen says once that the user has logged out; Back leaves it. */
	@Test
	public void landingShowsTheLogoutMessageOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BetsWallLandingActivity.class).putExtra("fromLogout", true);
		ActivityController<BetsWallLandingActivity> controller =
				Robolectric.buildActivity(BetsWallLandingActivity.class, intent).setup();
		assertEquals(string(R.string.doneLogOut), message());
		ok();
		controller.pause().resume();
		advance(10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}
}
