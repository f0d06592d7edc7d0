/*
 * Checks the profile flows against a running service: accounts and guests are registered over the
 * app's own request queue, stored as the logged-in user, and then driven through real activities
 * under Robolectric. Most tests call newName, register and logIn first, then openProfile or the
 * drawer, and only then tap views. Screens that start others for a result are linked by hand: the
 * child activity is built from the intent the parent queued, and returnResult feeds the child's
 * result back into the parent. Waiting is done with await on visible text or state, because
 * service replies arrive asynchronously.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.DoRegisterResponse;
import com.company.betswall.ui.profile.ProfileFragment;
import com.company.betswall.ui.profile.ProfileManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import api.ApiRequest;
import app.network.ApiEndpoint;
import model.UserProfile;
import r1.UpdateFollowingsRequest;
import requests.RegisterRequest;

/**
 * A user's profile, editing it, a guest's account, the profile photo, the drawer's
 * profile shortcut, follower lists, following and the notification setting for a followed user.
 */
public class ProfileTest extends AppTest {

	/**
	 * Counter appended by newName so that two names made within the same nanoTime window still
	 * differ; it is shared by every test in this JVM.
	 */
	private static int users;

	/** Registers an account (or, with no name, a guest) on the service, as the landing screen does. */
	static DoRegisterResponse register(String name) {
		// Filled by the reply listener on the request thread; the AtomicReference makes the value
		// visible to the polling await below.
		AtomicReference<DoRegisterResponse> reply = new AtomicReference<>();
		// A fresh device id per call, so each registration is a separate device for the service.
		String device = "device-" + System.nanoTime();
		// A null name builds a guest request with no mail, name or password; otherwise the mail is
		// the lower-cased name at mail.test and the password is fixed, which later tests rely on
		// when they type "secret12".
		RegisterRequest request = name == null ? new RegisterRequest(device, null, null, null, "324", "5101", "", null)
				: new RegisterRequest(device, name.toLowerCase() + "@mail.test", name, "secret12", "324", "5101", "", null);
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOREGISTER, request,
				DoRegisterResponse.class, reply::set, null));
		// Blocks until the reply listener has run; a failing service reply still sets the
		// reference and is caught by the assertion that follows.
		await(() -> reply.get() != null);
		assertTrue(reply.get().getSuccess());
		return reply.get();
	}

	/** A new account's user name, unique in the service. */
	static String newName() {
		// For example, nanoTime 123456789012 gives 56789012, and with users at 0 the name is
		// "user567890120"; the modulo keeps the number at most eight digits before the counter.
		return "user" + (System.nanoTime() % 100000000) + (users++);
	}

	/** Keeps the account as the app's logged-in user, as the landing screen does after registering. */
	static String logIn(DoRegisterResponse account) {
		// The profile, session id and logged-in flag are all written to coinStore, which the
		// screens read when they start; the tests log in before building any activity.
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(account.getUserId(), account.getImageUrl(), account.getUserName()));
		BetsWallApplication.coinStore.saveSessionId(account.getSessionId());
		BetsWallApplication.coinStore.setLoggedIn(true);
		// Returned so callers can open the account's own profile with the id.
		return account.getUserId();
	}

	/** One user follows another on the service (the other user's action, not the app's). */
	static void followUser(String userId, String followedId) {
		// Unlike register, the reply is only waited for, not checked for success.
		AtomicReference<BaseResponse> reply = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.UPDATE_FOLLOWINGS,
				new UpdateFollowingsRequest(followedId, "1", userId), BaseResponse.class, reply::set, null));
		await(() -> reply.get() != null);
	}

	/** A profile opened as the app opens one from a list, a coupon or a notification. */
	private static ActivityController<ProfileActivity> openProfile(String userId) {
		// setup() takes the activity through create, start and resume, so the profile request is
		// already sent when it returns.
		ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app(), ProfileActivity.class).putExtra("userId", userId)).setup();
		// An empty user-name view means the profile has not loaded yet, so a non-empty one marks
		// the end of loading.
		await(() -> text(profile.get().getWindow().getDecorView(), R.id.profileUserNameTV).length() > 0);
		return profile;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The message of the dialog that is showing, once it shows. */
	private static String dialogMessage() {
		// getLatestDialog can be null before any dialog has been shown, hence the null check
		// before isShowing.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the standard android.R.id.message view, which works for the app's AlertDialogs
		// used in these tests.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Closes the activity the way Android does, handing its result back to the one that started it. */
	private static void returnResult(Activity from, Activity to) {
		// This takes the parent's queued request off the queue, so a caller that only peeked at it
		// before building the child still finds it here.
		ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
		// The child's result code and data are delivered to the parent as if Android had finished
		// the child.
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Own profile from the drawer: shown with edit, without follow, and titled as the profile.
	 */
	@Test
	public void drawerHeaderOpensTheOwnProfilePage() {
		String name = newName();
		logIn(register(name));
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		// The drawer is opened without animation so the header can be tapped at once.
		home.drawerLayout.openDrawer(home.navigationView, false);

		home.profileLayout.performClick();
		// Closing the drawer animates: at most 20 steps of 50 ms, about one second, with
		// computeScroll advancing the slide until the drawer is no longer visible.
		for (int i = 0; i < 20 && home.drawerLayout.isDrawerVisible(home.navigationView); i++) {
			advance(50);
			home.drawerLayout.computeScroll();
		}
		await(() -> home.getCurrentFragment() instanceof ProfileFragment
				&& text(home.getWindow().getDecorView(), R.id.profileUserNameTV).length() > 0);

		View page = home.getWindow().getDecorView();
		assertEquals(name, text(page, R.id.profileUserNameTV));
		// "England" is the country the fixed registration values in register lead to.
		assertEquals("England", text(page, R.id.profileCountryTV));
		assertEquals(View.VISIBLE, page.findViewById(R.id.profileEditBtn).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.profileFollowBtn).getVisibility());
		assertEquals(home.getString(R.string.profile), home.getSupportActionBar().getTitle());
	}

	/**
	 * Another user's profile: no edit button, follows, then the notify box appears and is saved on
	 * the service.
	 */
	@Test
	public void anotherUsersProfileFollowsAndNotifies() {
		DoRegisterResponse other = register(newName());
		logIn(register(newName()));
		ProfileActivity profile = openProfile(other.getUserId()).get();
		assertEquals(other.getUserName(), text(profile.getWindow().getDecorView(), R.id.profileUserNameTV));
		assertEquals(View.GONE, profile.findViewById(R.id.profileEditBtn).getVisibility());
		// The notify box stays hidden while the user is not followed.
		assertEquals(View.GONE, profile.findViewById(R.id.profileNotifyCB).getVisibility());

		click(profile, R.id.profileFollowBtn);
		await(() -> text(profile.getWindow().getDecorView(), R.id.profileFollowBtn).equals(profile.getString(R.string.unfollow)));
		// The followers button text ends with the count; this new account has no other follower,
		// so following makes it ": 1".
		assertTrue(text(profile.getWindow().getDecorView(), R.id.profileFollowersBtn).endsWith(": 1"));
		click(profile, R.id.profileNotifyCB);
		await(() -> profile.findViewById(R.id.profileNotifyCB).getVisibility() == View.VISIBLE);

		// the profile as the service now has it, opened again
		ProfileActivity again = openProfile(other.getUserId()).get();
		assertTrue(((CheckBox) again.findViewById(R.id.profileNotifyCB)).isChecked());
		assertEquals(again.getString(R.string.unfollow), text(again.getWindow().getDecorView(), R.id.profileFollowBtn));
	}

	/** The own profile's edit button, as the user taps it: the profile manager it starts. */
	private static ProfileManagerActivity openManager(ProfileActivity profile) {
		click(profile, R.id.profileEditBtn);
		// follow returns the ProfileManagerActivity that the edit tap started.
		ProfileManagerActivity manager = follow(ProfileManagerActivity.class);
		// Runs work posted to the main looper so the manager's form is in place before the caller
		// types into it.
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	/**
	 * Name and team changed in the manager, confirmed, and then shown on the profile after it
	 * resumes.
	 */
	@Test
	public void editedNameAndTeamShowOnTheProfile() {
		String id = logIn(register(newName()));
		ActivityController<ProfileActivity> profile = openProfile(id);
		ProfileManagerActivity manager = openManager(profile.get());
		String name = newName();

		((TextView) manager.findViewById(R.id.fragment_edit_profile_username_edittext)).setText(name);
		click(manager, R.id.fragment_edit_profile_team_image_view);
		// Built from a peeked intent, which leaves the request queued for returnResult to take.
		TeamSelectionActivity teams = Robolectric.buildActivity(TeamSelectionActivity.class,
				shadowOf(manager).peekNextStartedActivityForResult().intent).setup().get();
		ListView rows = teams.findViewById(R.id.searchListView);
		// A ListView only creates child rows once it is laid out, so an explicit layout is needed
		// before getChildAt can return rows.
		rows.layout(0, 0, 1080, 1920);
		// The third row is expected to be Kingsport City; the click on it picks that team.
		assertEquals("Kingsport City", text(rows.getChildAt(2), R.id.nameTV));
		rows.getChildAt(2).performClick();
		returnResult(teams, manager);
		assertEquals(R.drawable.r_kingsport_city, shadowOf(((ImageView)
				manager.findViewById(R.id.fragment_edit_profile_team_image_view)).getDrawable()).getCreatedFromResId());
		click(manager, R.id.fragment_edit_profile_update_button);
		assertEquals(manager.getString(R.string.profile_updated), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the dialog's positive button is what closes the manager after a successful
		// update.
		await(manager::isFinishing);

		// Pausing and resuming makes the profile show the updated data, which the await then waits
		// for.
		profile.pause().resume();
		await(() -> text(profile.get().getWindow().getDecorView(), R.id.profileUserNameTV).equals(name));
		assertEquals("Kingsport City", text(profile.get().getWindow().getDecorView(), R.id.profileTeamTV));
	}

	/**
	 * A guest's edit button reads "create account" and opens the create form; signing up turns the
	 * guest into a named account.
	 */
	@Test
	public void guestTurnsIntoAnAccount() {
		String id = logIn(register(null));
		ActivityController<ProfileActivity> profile = openProfile(id);
		View page = profile.get().getWindow().getDecorView();
		assertEquals(app().getString(R.string.create_account), text(page, R.id.profileEditBtn));
		ProfileManagerActivity manager = openManager(profile.get());
		String name = newName();

		((TextView) manager.findViewById(R.id.fragment_create_profile_email_edittext)).setText(name + "@mail.test");
		((TextView) manager.findViewById(R.id.fragment_create_profile_username_edittext)).setText(name);
		((TextView) manager.findViewById(R.id.fragment_create_profile_password_edittext)).setText("secret12");
		click(manager, R.id.fragment_create_profile_sign_up_button);
		await(manager::isFinishing);

		// coinStore holds the new name as soon as the manager finishes.
		assertEquals(name, BetsWallApplication.coinStore.getUserName());
		profile.pause().resume();
		// After resuming, the button switches from create account to edit once the profile
		// reloads.
		await(() -> text(page, R.id.profileEditBtn).equals(app().getString(R.string.edit)));
		assertEquals(name, text(page, R.id.profileUserNameTV));
		assertEquals("England", text(page, R.id.profileCountryTV));
	}

	/** Taps the photo's add icon, then a source in the sheet; returns what that started for a result. */
	static ShadowActivity.IntentForResult chooseSource(ProfileManagerActivity manager, int source) {
		// The add icon opens a bottom-sheet dialog whose grid lists the photo sources as menu
		// items.
		click(manager, R.id.fragment_edit_profile_image_view_add_icon);
		AdapterView<?> sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
		// Idling lets the sheet's grid get its adapter items before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < sheet.getCount(); i++) {
			// Every item whose id matches the source is clicked; an id that matches no item clicks
			// nothing and the method then returns whatever was queued before, or null.
			if (((MenuItem) sheet.getItemAtPosition(i)).getItemId() == source) {
				sheet.performItemClick(null, i, sheet.getItemIdAtPosition(i));
			}
		}
		// getNext removes the request from the queue, so the caller owns the returned intent.
		return shadowOf(manager).getNextStartedActivityForResult();
	}

	/** The sheet's camera choice asks the camera for a photo in a file of the app, which then goes to the crop screen. */
	@Test
	public void cameraPhotoGoesToTheCropScreen() throws Exception {
		ProfileManagerActivity manager = openManager(openProfile(logIn(register(newName()))).get());
		ShadowActivity.IntentForResult camera = chooseSource(manager, R.id.fromCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is told where to write through EXTRA_OUTPUT; the test acts as the camera and
		// fills that URI itself.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = manager.getContentResolver().openOutputStream(photo)) {
			out.write(new byte[] {(byte) 0xFF, (byte) 0xD8});
		}
		// The result data is an empty intent because the photo arrives in the file, not in the
		// reply.
		shadowOf(manager).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(manager).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop screen gets the same URI the camera wrote to.
		assertEquals(photo, crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
	}

	/**
	 * Native graphics mode makes Bitmap drawing and PNG compression produce real image bytes
	 * instead of stubs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void croppedPhotoIsUploadedAndShown() throws Exception {
		String id = logIn(register(newName()));
		ProfileManagerActivity manager = openManager(openProfile(id).get());

		// the photo source sheet, then the system picker that answers with a picture file
		ShadowActivity.IntentForResult picker = chooseSource(manager, R.id.fromGallery);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// A 200 by 150 red PNG in the cache dir plays the file the system picker would hand back.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(manager).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// Peeked rather than taken, so returnResult can take the same request afterwards.
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
				shadowOf(manager).peekNextStartedActivityForResult().intent).setup().get();
		click(crop, R.id.cropButton);
		returnResult(crop, manager);
		assertNotNull(((ImageView) manager.findViewById(R.id.fragment_edit_profile_image_view)).getDrawable());
		click(manager, R.id.fragment_edit_profile_update_button);
		assertEquals(manager.getString(R.string.profile_updated), dialogMessage());

		// Fetches the uploaded picture straight from the media server at the path built from the
		// user id.
		HttpURLConnection picture = (HttpURLConnection) new URL(server().mediaUrl() + "/images/profile/" + id + ".png").openConnection();
		assertEquals(200, picture.getResponseCode());
		try (InputStream in = picture.getInputStream()) {
			// 0x89 is the first byte of the PNG signature.
			assertEquals(0x89, in.read());
		}
		// The stored picture URL ends in .jpg, which the test asserts separately from the file
		// fetched above.
		assertTrue(BetsWallApplication.coinStore.getPictureUrl().endsWith(".jpg"));
	}

	/**
	 * A follower's row follows back at once, while unfollowing waits for the snackbar's
	 * confirmation.
	 */
	@Test
	public void followListFollowsAndUnfollowsAfterConfirming() {
		DoRegisterResponse fan = register(newName());
		String me = logIn(register(newName()));
		// The fan follows this user on the service, so this user's list has one row, the fan.
		followUser(fan.getUserId(), me);
		FollowListActivity list = Robolectric.buildActivity(FollowListActivity.class, new Intent(app(), FollowListActivity.class)
				.putExtra("userId", me).putExtra("type", 0)).setup().get();
		ListView rows = list.findViewById(R.id.followersLV);
		await(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(0);
		assertEquals(fan.getUserName(), text(row, R.id.userNameTV));

		row.findViewById(R.id.followBtn).performClick();
		// The row swaps its follow button for the break-follow button once the service has
		// answered.
		await(() -> row.findViewById(R.id.breakFollowBtn).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.followBtn).getVisibility());

		// unfollowing waits for the warning's confirmation
		row.findViewById(R.id.breakFollowBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView warning = list.findViewById(R.id.snackMessage);
		assertEquals(fan.getUserName() + " " + list.getString(R.string.breakFollowWarning), warning.getText().toString());
		// The break-follow button stays visible until the warning is confirmed, so nothing has
		// changed yet.
		assertEquals(View.VISIBLE, row.findViewById(R.id.breakFollowBtn).getVisibility());
		list.findViewById(R.id.snackButton).performClick();
		await(() -> row.findViewById(R.id.followBtn).getVisibility() == View.VISIBLE);

		// A freshly loaded profile of the fan shows Follow again, proving the unfollow reached the
		// service.
		ProfileActivity fanProfile = openProfile(fan.getUserId()).get();
		assertEquals(fanProfile.getString(R.string.follow), text(fanProfile.getWindow().getDecorView(), R.id.profileFollowBtn));
	}

	/**
	 * The followers count on one's profile opens the list, and a row opens that follower's
	 * profile.
	 */
	@Test
	public void profileCountsOpenTheFollowerLists() {
		DoRegisterResponse fan = register(newName());
		String me = logIn(register(newName()));
		followUser(fan.getUserId(), me);
		ProfileActivity profile = openProfile(me).get();
		// One follower was added by followUser, so the count text ends with ": 1".
		assertTrue(text(profile.getWindow().getDecorView(), R.id.profileFollowersBtn).endsWith(": 1"));

		click(profile, R.id.profileFollowersBtn);
		FollowListActivity list = follow(FollowListActivity.class);
		ListView rows = list.findViewById(R.id.followersLV);
		await(() -> rows.getChildCount() > 0);
		assertEquals(list.getString(R.string.followers), list.getSupportActionBar().getTitle());

		rows.getChildAt(0).performClick();
		// The tap starts the profile through the application, so the started intent is read from
		// the application's shadow.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(fan.getUserId(), next.getExtras().get("userId"));
	}

	/**
	 * Each invalid form field gets its own dialog, and none of them lets the guest's account be
	 * replaced.
	 */
	@Test
	public void createAccountChecksTheFormBeforeSending() {
		String id = logIn(register(null));
		ProfileManagerActivity manager = openManager(openProfile(id).get());
		TextView mail = manager.findViewById(R.id.fragment_create_profile_email_edittext);
		TextView name = manager.findViewById(R.id.fragment_create_profile_username_edittext);
		TextView password = manager.findViewById(R.id.fragment_create_profile_password_edittext);

		mail.setText("not-a-mail");
		name.setText("someone");
		password.setText("secret12");
		click(manager, R.id.fragment_create_profile_sign_up_button);
		assertEquals(manager.getString(R.string.loginMailValidError), dialogMessage());

		mail.setText("someone@mail.test");
		// A single space is refused with the minimum-length message.
		name.setText(" ");
		click(manager, R.id.fragment_create_profile_sign_up_button);
		assertEquals(manager.getString(R.string.registerNameMinCharError), dialogMessage());

		name.setText("someone");
		// Three characters and then fourteen characters both get the same length message.
		password.setText("abc");
		click(manager, R.id.fragment_create_profile_sign_up_button);
		assertEquals(manager.getString(R.string.loginPasswordMinMaxCharError), dialogMessage());
		password.setText("abcdefghijklmn");
		click(manager, R.id.fragment_create_profile_sign_up_button);
		assertEquals(manager.getString(R.string.loginPasswordMinMaxCharError), dialogMessage());

		// A second passes with no request finishing the screen, and the stored name still has the
		// guest prefix.
		advance(1000);
		assertFalse(manager.isFinishing());
		assertTrue(BetsWallApplication.coinStore.getUserName().startsWith("Guest"));
	}

	/**
	 * A bad mail is refused on the device; a taken name is refused by the service, whose text is
	 * shown.
	 */
	@Test
	public void editChecksTheMailAndShowsTheServiceRefusal() {
		String taken = register(newName()).getUserName();
		String id = logIn(register(newName()));
		ProfileManagerActivity manager = openManager(openProfile(id).get());

		((TextView) manager.findViewById(R.id.fragment_edit_profile_email_edittext)).setText("nobody@");
		click(manager, R.id.fragment_edit_profile_update_button);
		assertEquals(manager.getString(R.string.loginMailValidError), dialogMessage());

		((TextView) manager.findViewById(R.id.fragment_edit_profile_email_edittext)).setText(id + "@mail.test");
		((TextView) manager.findViewById(R.id.fragment_edit_profile_username_edittext)).setText(taken);
		click(manager, R.id.fragment_edit_profile_update_button);
		// The mail error dialog is still the latest one, so this waits until a different dialog
		// appears.
		await(() -> !manager.getString(R.string.loginMailValidError).equals(dialogMessage()));
		assertEquals("This user name is already taken.", dialogMessage());
		assertFalse(manager.isFinishing());
	}
}
