package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.startup.BetsWallSplashActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequest;
import app.network.ApiEndpoint;
import model.UserProfile;
import requests.LoginRequest;

/** The splash screen routes after its delay, a new user to the landing screen and a registered one Home. */
public class StartTest extends AppTest {

	private String routeFromSplash() {
		return routeFromSplash(null);
	}

	private String routeFromSplash(Intent intent) {
		// The launch screen keeps the system splash up, so it is run as Android runs it, undrawn.
		BetsWallSplashActivity splash = Robolectric.buildActivity(BetsWallSplashActivity.class, intent).create().start().resume().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		advance(3000);
		// Routed, the splash is gone: Back from the next screen leaves the app.
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void firstRunGoesToTheLandingScreen() {
		assertEquals(BetsWallLandingActivity.class.getName(), routeFromSplash());
	}

	@Test
	public void linkWithoutADestinationRoutesAsWithoutALink() {
		Uri link = Uri.parse("https://betswall.example/link");
		Intent intent = new Intent(Intent.ACTION_VIEW, link).putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", link);
		assertEquals(BetsWallLandingActivity.class.getName(), routeFromSplash(intent));
	}

	@Test
	public void registeredUserGoesHome() {
		AtomicReference<BaseResponse> login = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest("GoalHunter", "tipster1001"), BaseResponse.class, login::set, null));
		await(() -> login.get() != null);
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(login.get().getUserId(), null, "GoalHunter"));

		assertEquals(BetsWallHomeActivity.class.getName(), routeFromSplash());
	}
}
