package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.contact.MailActivity;
import com.company.betswall.fcm.FCMMessagingService;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.ui.BankoCouponsFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ads.ConfigManager;
import enums.Sport;
import models.Match;
import prefs.NotifyPrefs;
import server.Store;

/**
 * Contact, mail and rules, language and sport, push messages, the messaging token, notification
 * taps, deep links and topics.
 */
public class ContactAndPushTest extends AppTest {

	/** A new user registers on this device (a guest of that country) as the landing screen does; returns the id. */
	static String signInNewUser(String countryId) {
		return registerUser(countryId, null);
	}

	/** The home screen as the splash or landing screen starts it, with its first requests answered. */
	static BetsWallHomeActivity openHome() {
		BetsWallHomeActivity home = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().get();
		settle();
		return home;
	}

	/** Lets the service answer what is in flight. */
	static void settle() {
		long until = System.currentTimeMillis() + 100;
		await(() -> System.currentTimeMillis() > until);
	}

	/** The user opens the drawer and taps an item; the page opens once the drawer has closed. */
	static View openFromDrawer(BetsWallHomeActivity home, int itemId) {
		NavigationView nav = home.findViewById(R.id.navigation_drawer);
		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		drawer.openDrawer(nav, false);
		nav.getMenu().performIdentifierAction(itemId, 0);
		drawer.closeDrawer(nav, false);
		settle();
		return home.findViewById(R.id.home_container);
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog", dialog != null && dialog.isShowing());
		return dialog;
	}

	static String dialogMessage() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void tapDialogButton() {
		dialog().findViewById(android.R.id.button1).performClick();
		settle();
	}

	/** A message written on the contact page reaches the service, and the page says it was sent. */
	@Test
	public void messageToTheDevelopersIsSent() {
		String userId = signInNewUser("324");
		View page = openFromDrawer(openHome(), R.id.contact);
		assertEquals(app().getString(R.string.bwRealMoneyAlertMessage), dialogMessage());
		tapDialogButton();

		((TextView) page.findViewById(R.id.desc)).setText("The live scores are great, thanks!");
		page.findViewById(R.id.send).performClick();
		await(() -> page.findViewById(R.id.successMessage).getVisibility() == View.VISIBLE);

		List<Store.DevMessage> messages = server().messages();
		Store.DevMessage sent = messages.get(messages.size() - 1);
		assertEquals(userId, sent.userId);
		assertEquals("The live scores are great, thanks!", sent.text);
		assertEquals("", text(page, R.id.desc));
	}

	/**
	 * The support mail goes to the support address and carries the chosen topic, the text and
	 * the device, app and user details.
	 */
	@Test
	public void supportMailIsComposedForAMailApp() {
		signInNewUser("324");
		View page = openFromDrawer(openHome(), R.id.contact);
		tapDialogButton();
		page.findViewById(R.id.sendMessageButton).performClick();
		MailActivity mail = follow(MailActivity.class);

		((TextView) mail.findViewById(R.id.layout_mail_mail_edittext)).setText("The app closes when I share.");
		assertTrue(shadowOf(mail).clickMenuItem(R.id.action_send_mail));

		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
		assertEquals(app().getString(R.string.support_mail_address), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String topic = app().getResources().getStringArray(R.array.mail_topic_category_array)[0];
		assertEquals("[" + topic + "]", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("The app closes when I share."));
		assertTrue(body, body.contains("User: " + BetsWallApplication.coinStore.getUserName()));
	}

	/** A picked file that is no picture adds no thumbnail and is still attached to the mail. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedFileThatIsNoPictureIsAttachedWithoutAThumbnail() throws Exception {
		MailActivity mail = Robolectric.buildActivity(MailActivity.class).setup().get();
		TextView attach = mail.findViewById(R.id.mail_layout_select_picture_view);
		attach.performClick();
		File log = new File(app().getCacheDir(), "log.txt");
		Files.writeString(log.toPath(), "The app closes when I share.");
		shadowOf(mail).receiveResult(shadowOf(mail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(log)));

		assertNull(attach.getCompoundDrawables()[0]);
		assertTrue(shadowOf(mail).clickMenuItem(R.id.action_send_mail));
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(log), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The rules and how-to-earn texts open in dialogs, the privacy policy in the browser. */
	@Test
	public void rulesHowToEarnAndPrivacyPolicyOpen() {
		signInNewUser("324");
		View page = openFromDrawer(openHome(), R.id.contact);
		tapDialogButton();

		page.findViewById(R.id.readRulesText).performClick();
		assertEquals(app().getString(R.string.rules), dialogMessage());
		tapDialogButton();
		page.findViewById(R.id.howToWinMoney).performClick();
		assertEquals(app.ads.StringUtils.getMoneyRules(app()), dialogMessage());
		tapDialogButton();
		page.findViewById(R.id.privacyPolicyText).performClick();

		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("/privacypolicy.html"));
	}

	/** A chosen language starts Home again in it, and Home hands it to the service and the language topic. */
	@Test
	public void chosenLanguageReachesTheService() {
		String userId = signInNewUser("324");
		View page = openFromDrawer(openHome(), R.id.languageSelection);
		RecyclerView languages = page.findViewById(R.id.language_recycler_view);
		await(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() == 15);
		languages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		languages.layout(0, 0, 1080, 1920);
		languages.findViewHolderForAdapterPosition(1).itemView.performClick();
		follow(BetsWallHomeActivity.class);
		settle();

		await(() -> "tr".equals(server().account(userId).language));
		assertEquals("tr", ConfigManager.INSTANCE.getLanguage());
		assertEquals("tr", NotifyPrefs.getSavedLanguage(app()));
	}

	/** The sport chosen on the live list is the one it shows on the next visit. */
	@Test
	public void chosenSportIsKeptForTheNextVisit() {
		signInNewUser("324");
		openHome().findViewById(R.id.sortBasket).performClick();
		settle();

		BetsWallHomeActivity again = openHome();
		LiveMatchesFragment live = (LiveMatchesFragment) again.getCurrentFragment();
		assertTrue(again.findViewById(R.id.sortBasket).isSelected());
		assertFalse(again.findViewById(R.id.sortSoccer).isSelected());
		await(() -> live.matchList != null);
		assertFalse(live.matchList.isEmpty());
		for (Object match : live.matchList) {
			assertEquals(Sport.BASKETBALL, ((Match) match).getSport());
		}
	}

	private static Notification receivePush(String... pairs) {
		Bundle data = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			data.putString(pairs[i], pairs[i + 1]);
		}
		Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
		return shown.get(shown.size() - 1);
	}

	/** A push message shows a system notification on its type's channel, with its sound. */
	@Test
	public void pushMessageShowsItsNotification() {
		Notification goal = receivePush("pushType", "3", "objectId", "700101", "title", "Goal!", "body", "Northbridge United 1-0");

		assertEquals("Goal!", goal.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Northbridge United 1-0", goal.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		NotificationChannel channel = app().getSystemService(NotificationManager.class).getNotificationChannel(goal.getChannelId());
		assertEquals("3", channel.getId());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
		assertTrue(channel.getSound().toString().endsWith("/" + R.raw.goal));
	}

	/** A like goes to a quiet channel; without a title the body's first line is the title. */
	@Test
	public void likeIsQuietAndTitledByItsFirstLine() {
		Notification like = receivePush("gcm.notification.body", "GoalHunter\nliked your coupon", "pushType", "4", "objectId", "1");

		assertEquals("GoalHunter", like.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("liked your coupon", like.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(NotificationManager.IMPORTANCE_LOW,
				app().getSystemService(NotificationManager.class).getNotificationChannel("4").getImportance());
	}

	/** A message without a type goes to the general channel; a one-line body ending in a newline is its title. */
	@Test
	public void untypedMessageWithAOneLineBodyIsShown() {
		Notification shown = receivePush("gcm.notification.body", "GoalHunter\n", "objectId", "1");

		assertEquals("GoalHunter", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("99", shown.getChannelId());
	}

	/** Tapping a goal notification opens the app at the splash screen, which opens the match over Home. */
	@Test
	public void tappedNotificationOpensItsMatch() {
		signInNewUser("324");
		ActivityController<BetsWallHomeActivity> open = Robolectric.buildActivity(BetsWallHomeActivity.class).setup().pause().stop();
		Notification goal = receivePush("pushType", "3", "objectId", "700101", "title", "Goal!", "body", "1-0");
		Intent tap = shadowOf(goal.contentIntent).getSavedIntent();

		Robolectric.buildActivity(BetsWallSplashActivity.class, tap).create().start().resume();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		advance(3000);

		// The match opens over Home, which Back returns to.
		Map<String, Intent> started = new HashMap<>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started.put(next.getComponent().getClassName(), next);
		}
		assertTrue(started.containsKey(BetsWallHomeActivity.class.getName()));
		assertEquals("700101", started.get(MatchDetailActivity.class.getName()).getStringExtra("matchId"));

		// Once the notification's Home is left, the drawer of the Home that was open opens its pages.
		ActivityController<BetsWallHomeActivity> second = Robolectric.buildActivity(BetsWallHomeActivity.class, started.get(BetsWallHomeActivity.class.getName())).setup();
		second.get().finish();
		second.pause().stop().destroy();
		openFromDrawer(open.restart().resume().get(), R.id.bankoCoupons);
		assertTrue(open.get().getCurrentFragment() instanceof BankoCouponsFragment);
	}

	/** A password-reset link opens the landing screen, which opens the reset screen with the link's key. */
	@Test
	public void deepLinkOpensThePasswordReset() {
		Uri link = Uri.parse("https://betswall.example/link?navigationId=ResetPassword&key=R123");
		Intent intent = new Intent(Intent.ACTION_VIEW, link).putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", link);
		Robolectric.buildActivity(BetsWallSplashActivity.class, intent).create().start().resume();
		advance(3000);

		BetsWallLandingActivity landing = follow(BetsWallLandingActivity.class);
		assertEquals("ResetPassword", landing.getIntent().getStringExtra("navigationId"));
		Intent reset = shadowOf(landing).getNextStartedActivityForResult().intent;
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("R123", reset.getBundleExtra("bundle").getString("key"));
	}

	/** Home hands the messaging token to the service, and a refreshed token on its next start. */
	@Test
	public void messagingTokenReachesTheService() {
		String userId = signInNewUser("324");
		openHome();
		await(() -> server().account(userId).fcmToken != null);

		Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("refreshed-token");
		openHome();
		await(() -> "refreshed-token".equals(server().account(userId).fcmToken));
	}

	/** Subscribing to the banko coupons (after confirming) subscribes the user to its language's topic. */
	@Test
	public void couponTopicSubscriptionReachesTheService() {
		String userId = signInNewUser("324");
		BetsWallHomeActivity home = openHome();
		openFromDrawer(home, R.id.bankoCoupons);
		shadowOf(home).clickMenuItem(R.id.action_subscribe);
		assertEquals(app().getString(R.string.banko_coupon_confirmation_text), dialogMessage());
		tapDialogButton();

		await(() -> server().account(userId).topics.contains("banko_coupons_en"));
	}

	/** The contact page's check: five characters or fewer send nothing. */
	@Test
	public void shortMessageIsNotSent() {
		signInNewUser("324");
		View page = openFromDrawer(openHome(), R.id.contact);
		tapDialogButton();
		int before = server().messages().size();

		((TextView) page.findViewById(R.id.desc)).setText("hello");
		page.findViewById(R.id.send).performClick();
		settle();

		assertEquals(before, server().messages().size());
		assertTrue(page.findViewById(R.id.send).isEnabled());
		assertEquals(View.GONE, page.findViewById(R.id.successMessage).getVisibility());
	}
}
