/*
 * Robolectric tests that drive the landing screen's account flows against the service: guest
 * registration through the country and team pickers, login, sign-up, the forgotten-password mail
 * and the reset screen its link opens. Helpers tap views and let the main looper run, read the
 * message of the dialog on screen and press OK, run a picker activity by hand and feed its result
 * back, and send requests straight through the app's request queue to set up accounts. Each test
 * builds a fresh landing activity, and account names carry a time-based part so registrations do
 * not clash.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.ui.BankoFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import api.ApiRequest;
import app.network.ApiEndpoint;
import model.UserProfile;
import requests.ForgotPasswordRequest;
import requests.LoginRequest;
import requests.RegisterRequest;
import server.Store;

/**
 * Quick registration, login, sign-up, the pickers, the password-reset mail and its link,
 * from the landing screen as the splash opens it, against the service.
 */
public class AccountTest extends AppTest {

	// ---- helpers

	static BetsWallLandingActivity landing() {
		// setup() takes the activity through create, start, resume and making it visible, so its
		// views can be found and clicked.
		return Robolectric.buildActivity(BetsWallLandingActivity.class).setup().get();
	}

	/** Taps a view of the screen and lets the main looper run. */
	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// A click may post work or start a request, so without letting the looper run the next
		// assertion could still see the old screen.
		advance(10);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a dialog still showing counts, so one closed with ok() in an earlier step is not
		// taken for the next one.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** The message of the dialog on screen, once one is up. */
	static String message() {
		await(() -> dialog() != null);
		// The wait above ensures a showing dialog here, so dialog() is not null on this second
		// call.
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void ok() {
		// In DialogUtils the OK button dismisses the dialog, which runs any dismiss callback
		// before the test goes on.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The picker the screen opened for a result: runs it, filters it, taps a row and hands the result back. */
	static String pick(Activity host, Class<? extends Activity> picker, String query) {
		// The next activity the host started for a result must be the expected picker; its intent
		// is reused so the picker starts exactly as the host asked.
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(picker.getName(), request.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(picker, request.intent).setup().get();
		advance(10);
		SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
		// With submit false, only the text-change listener sees the query, as when it is typed.
		search.setQuery(query, false);
		advance(50);
		ListView list = screen.findViewById(R.id.searchListView);
		// A ListView creates its row views only in layout, so it is measured and laid out at a
		// fixed size; without that getChildAt(0) returns null.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		View row = list.getChildAt(0);
		// The name is read before the click, since the tap finishes the picker; with an empty
		// query this is the first row of the full list.
		String chosen = String.valueOf(((TextView) row.findViewById(R.id.nameTV)).getText());
		row.performClick();
		assertTrue(screen.isFinishing());
		// Hands the picker's result code and data back to the host as the system would, so the
		// host's result handling runs.
		shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		advance(10);
		return chosen;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Depth-first with children in order: the first match is returned, and null when the tree
		// has none; a view that is not a group skips the loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for the landing screen to open Home, as it does once the profile has come. */
	static BetsWallHomeActivity awaitHome(Activity landing) {
		await(landing::isFinishing);
		return follow(BetsWallHomeActivity.class);
	}

	static <T extends BaseResponse> T call(ApiEndpoint endpoint, Object body, Class<T> type) {
		AtomicReference<T> reply = new AtomicReference<>();
		AtomicReference<Object> error = new AtomicReference<>();
		// The listeners fill these references, and the wait below ends as soon as either is set.
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(endpoint, body, type, reply::set, error::set));
		await(() -> reply.get() != null || error.get() != null);
		// Null when the request ended in an error rather than a reply.
		return reply.get();
	}

	private static int accounts;

	/** A new account, registered with the service; its user name. */
	static String newAccount(String password) {
		// The counter keeps names made in one run apart even if the time part repeats; nanoTime
		// 12345678901 with the first account gives user678901x1.
		String name = "user" + System.nanoTime() % 1_000_000 + "x" + ++accounts;
		// Registers directly with the service, skipping the screens, with an empty photo and user
		// id and fixed country and team ids.
		BaseResponse r = call(ApiEndpoint.DOREGISTER,
				new RegisterRequest("device-" + name, name + "@mail.com", name, password, "324", "5104", "", ""), BaseResponse.class);
		assertTrue(r.getSuccess());
		return name;
	}

	/** The user logged in on this device, as the login screen leaves it. */
	static void loggedIn(String name, String password) {
		BaseResponse login = call(ApiEndpoint.DOLOGIN, new LoginRequest(name, password), BaseResponse.class);
		assertTrue(login.getSuccess());
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(login.getUserId(), null, name));
		BetsWallApplication.coinStore.saveSessionId(login.getSessionId());
		BetsWallApplication.coinStore.setLoggedIn(true);
	}

	static boolean canLogIn(String name, String password) {
		BaseResponse login = call(ApiEndpoint.DOLOGIN, new LoginRequest(name, password), BaseResponse.class);
		// A null login means the request itself failed, which also counts as not being able to log
		// in.
		return login != null && login.getSuccess();
	}

	/** A country and a team, then Continue: the guest is registered, its profile stored, and Home shows the day's banko matches. */
	@Test
	public void quickRegistrationOpensHome() {
		BetsWallLandingActivity landing = landing();
		// Continue stays disabled until both a country and a team are chosen; the check after the
		// country pick shows a country alone is not enough.
		assertFalse(landing.findViewById(R.id.continueButton).isEnabled());

		tap(landing, R.id.countrySelectLL);
		assertEquals("Turkey", pick(landing, CountrySelectionActivity.class, "tur"));
		assertFalse(landing.findViewById(R.id.continueButton).isEnabled());
		tap(landing, R.id.teamSelectLL);
		// An empty query leaves the full list, so the first team is taken.
		String team = pick(landing, TeamSelectionActivity.class, "");
		// Choosing the team must not reset the country shown.
		assertEquals("Turkey", text(landing.getWindow().getDecorView(), R.id.countryNameTV));
		tap(landing, R.id.continueButton);

		BetsWallHomeActivity home = awaitHome(landing);
		assertTrue(BetsWallApplication.coinStore.isLoggedIn());
		assertEquals("Turkey", BetsWallApplication.coinStore.getCountry());
		assertEquals(team, BetsWallApplication.coinStore.getTeam());
		assertTrue(home.getCurrentFragment() instanceof BankoFragment);
		// A new user sees the tutorial.
		assertEquals(TutorialActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** User name and password log in; the profile the service gives is stored and Home opens. */
	@Test
	public void loginOpensHome() {
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		type(landing, R.id.nickNameRegisterlET, "GoalHunter");
		type(landing, R.id.passwordET, "tipster1001");
		tap(landing, R.id.loginBtn);

		await(landing::isFinishing);
		// The expected id and country are those the service holds for this account, not anything
		// the test entered.
		assertEquals("1001", BetsWallApplication.coinStore.getUserId());
		assertEquals("England", BetsWallApplication.coinStore.getCountry());
		assertFalse(BetsWallApplication.initialized);
		follow(BetsWallHomeActivity.class);
	}

	@Test
	public void loginChecksItsFieldsAndTheServiceAnswer() {
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		tap(landing, R.id.loginBtn);
		// Empty fields get the app's own fill-in message.
		assertEquals(string(R.string.fill_input_alert), message());
		ok();
		type(landing, R.id.nickNameRegisterlET, "GoalHunter");
		type(landing, R.id.passwordET, "12345");
		tap(landing, R.id.loginBtn);
		// A five-character password is refused by the app's length check.
		assertEquals(string(R.string.loginPasswordMinMaxCharError), message());
		ok();
		type(landing, R.id.passwordET, "wrong-password");
		tap(landing, R.id.loginBtn);
		// A wrong password reaches the service, whose message the dialog shows unchanged, and the
		// logged-in flag stays false.
		assertEquals("The user name or password is wrong.", message());
		assertFalse(BetsWallApplication.coinStore.isLoggedIn());
	}

	/** Mail, user name, password, country and team make an account that is logged in and can log in again. */
	@Test
	public void signUpOpensHome() {
		// The time part makes the user name new on each run, since the service refuses names
		// already taken.
		String name = "signup" + System.nanoTime() % 1_000_000;
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		tap(landing, R.id.signup);
		type(landing, R.id.mailET, name + "@mail.com");
		type(landing, R.id.nickNameRegisterlET, name);
		type(landing, R.id.passwordET, "secret1");
		tap(landing, R.id.countrySelectLL);
		pick(landing, CountrySelectionActivity.class, "");
		tap(landing, R.id.teamSelectLL);
		pick(landing, TeamSelectionActivity.class, "");
		tap(landing, R.id.signup);

		awaitHome(landing);
		assertEquals(name, BetsWallApplication.coinStore.getUserName());
		// Logging in again through the service shows the account was really created with this
		// password.
		assertTrue(canLogIn(name, "secret1"));
	}

	@Test
	public void signUpChecksItsFieldsAndTheServiceAnswer() {
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		tap(landing, R.id.signup);
		type(landing, R.id.mailET, "newcomer@mail.com");
		type(landing, R.id.nickNameRegisterlET, "newcomer");
		type(landing, R.id.passwordET, "secret1");
		tap(landing, R.id.signup);
		// Country and team are still missing, so the filled text fields are not enough.
		assertEquals(string(R.string.fill_input_alert), message());
		ok();
		tap(landing, R.id.countrySelectLL);
		pick(landing, CountrySelectionActivity.class, "");
		tap(landing, R.id.teamSelectLL);
		pick(landing, TeamSelectionActivity.class, "");
		type(landing, R.id.mailET, "newcomer");
		tap(landing, R.id.signup);
		// An address without an @ sign fails the app's mail check.
		assertEquals(string(R.string.loginMailValidError), message());
		ok();
		type(landing, R.id.mailET, "newcomer@mail.com");
		type(landing, R.id.passwordET, "short");
		tap(landing, R.id.signup);
		assertEquals(string(R.string.loginPasswordMinMaxCharError), message());
		ok();
		// A trailing space does not lift a five-letter password past the length check.
		type(landing, R.id.passwordET, "short ");
		tap(landing, R.id.signup);
		assertEquals(string(R.string.loginPasswordMinMaxCharError), message());
		ok();
		type(landing, R.id.nickNameRegisterlET, "GoalHunter");
		type(landing, R.id.passwordET, "secret1");
		tap(landing, R.id.signup);
		// An existing user name is refused by the service, with its own message.
		assertEquals("This user name is already taken.", message());
	}

	/** The picker's search filters the list as it is typed; the row tapped is the choice handed back. */
	@Test
	public void pickerSearchFiltersTheList() {
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.teamSelectLL);
		// Matching ignores case here: lower-case "bosph" finds "Bosphorus SK".
		assertEquals("Bosphorus SK", pick(landing, TeamSelectionActivity.class, "bosph"));
		assertEquals("Bosphorus SK", text(landing.getWindow().getDecorView(), R.id.teamNameTV));
	}

	/** The service mails a reset link to the account's address; the app says so and goes back to the start. */
	@Test
	public void forgotPasswordMailsAResetLink() {
		String name = newAccount("secret1");
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		tap(landing, R.id.forgotPassword);
		type(landing, R.id.mail_input_forget_password, name + "@mail.com");
		tap(landing, R.id.sendEmail);

		assertEquals(string(R.string.reset_password_send_mail_message), message());
		Store.Mail mail = server().lastMailTo(name + "@mail.com");
		assertNotNull(mail);
		// The mailed link must name the reset screen and carry a key.
		assertTrue(mail.link.contains("navigationId=ResetPassword&key="));
		ok();
		// Finding the continue button shows the landing screen is back on its start view.
		assertNotNull(landing.findViewById(R.id.continueButton));
	}

	@Test
	public void forgotPasswordChecksItsFieldAndTheServiceAnswer() {
		BetsWallLandingActivity landing = landing();
		tap(landing, R.id.loginDefault);
		tap(landing, R.id.forgotPassword);
		tap(landing, R.id.sendEmail);
		assertEquals(string(R.string.fill_input_alert), message());
		ok();
		type(landing, R.id.mail_input_forget_password, "nobody@mail.com");
		tap(landing, R.id.sendEmail);
		// An unknown address reaches the service, and its message is shown unchanged.
		assertEquals("No account uses this e-mail address.", message());
	}

	/**
	 * Set by openMailedLink so a test can later hand the reset screen's result back to this
	 * landing screen.
	 */
	private static BetsWallLandingActivity linkLanding;

	/** The reset screen, opened from the mailed link as the splash and the landing screen route it. */
	private static ResetPasswordActivity openMailedLink(String name) {
		assertTrue(call(ApiEndpoint.FORGOT_PASSWORD, new ForgotPasswordRequest(name + "@mail.com"), BaseResponse.class).getSuccess());
		// The mailed link is put into the splash intent under the dynamic-link data key, which the
		// splash reads to route it.
		Intent link = new Intent(RuntimeEnvironment.getApplication(), BetsWallSplashActivity.class)
				.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", Uri.parse(server().lastMailTo(name + "@mail.com").link));
		// Not setup(): the splash is only created, started and resumed, enough for it to route the
		// link and start the landing screen.
		Robolectric.buildActivity(BetsWallSplashActivity.class, link).create().start().resume();
		advance(10);
		linkLanding = follow(BetsWallLandingActivity.class);
		ShadowActivity.IntentForResult reset = shadowOf(linkLanding).getNextStartedActivityForResult();
		assertEquals(ResetPasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
		// The reset screen is built from the very intent the landing screen started, so it gets
		// the link's key.
		return Robolectric.buildActivity(ResetPasswordActivity.class, reset.intent).setup().get();
	}

	/** The mailed link's screen sets the new password; the old one stops working. */
	@Test
	public void mailedLinkResetsThePassword() {
		String name = newAccount("secret1");
		ResetPasswordActivity reset = openMailedLink(name);
		type(reset, R.id.passwordET, "newpass1");
		type(reset, R.id.repeatNewPassword, "newpass1");
		tap(reset, R.id.button_reset_password);

		assertEquals(string(R.string.update_password_success), message());
		ok();
		assertTrue(reset.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		// The landing screen gets RESULT_OK back and must switch to its login view, where loginBtn
		// is.
		shadowOf(linkLanding).receiveResult(reset.getIntent(), Activity.RESULT_OK, null);
		advance(10);
		assertNotNull(linkLanding.findViewById(R.id.loginBtn));
		assertTrue(canLogIn(name, "newpass1"));
		// The old password stops working, so the service really replaced it.
		assertFalse(canLogIn(name, "secret1"));
	}

	@Test
	public void resetChecksItsFieldsAndUsesALinkOnce() {
		String name = newAccount("secret1");
		ResetPasswordActivity reset = openMailedLink(name);
		type(reset, R.id.passwordET, "newpass1");
		type(reset, R.id.repeatNewPassword, "newpass2");
		tap(reset, R.id.button_reset_password);
		// Mismatched entries are caught first.
		assertEquals(string(R.string.changePasswordPasswordNotMatchError), message());
		ok();
		type(reset, R.id.passwordET, "newpassword13");
		type(reset, R.id.repeatNewPassword, "newpassword13");
		tap(reset, R.id.button_reset_password);
		// Thirteen characters are too many for the length check, even when both entries match.
		assertEquals(string(R.string.loginPasswordMinMaxCharError), message());
		ok();
		type(reset, R.id.passwordET, "newpass1");
		type(reset, R.id.repeatNewPassword, "newpass1");
		tap(reset, R.id.button_reset_password);
		assertEquals(string(R.string.update_password_success), message());
		ok();

		// A second reset screen from the same intent carries the already used key, which the
		// service now refuses; the password set first stays.
		ResetPasswordActivity again = Robolectric.buildActivity(ResetPasswordActivity.class, reset.getIntent()).setup().get();
		type(again, R.id.passwordET, "newpass2");
		type(again, R.id.repeatNewPassword, "newpass2");
		tap(again, R.id.button_reset_password);
		assertEquals("This password reset link is not valid any more. Please ask for a new one.", message());
		assertTrue(canLogIn(name, "newpass1"));
	}
}
