package com.company.betswall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.company.betswall.beans.response.DoRegisterResponse;
import com.company.betswall.beans.response.GetProfileResponse;

import api.ApiRequest;
import app.network.ApiEndpoint;
import device.Device;
import model.UserProfile;
import requests.ProfileRequest;
import requests.RegisterRequest;
import device.DeviceRunner;
import server.ApiServer;

/**
 * Base of the app's tests: the app runs in Robolectric against the replacement web service, which
 * the runner starts in this JVM and points the app at.
 */
@RunWith(DeviceRunner.class)
public abstract class AppTest {

	/** The manifest's content providers, which Android creates at the app's start. */
	@Before
	public void installProviders() throws Exception {
		Device.installProviders();
	}

	protected static ApiServer server() {
		return DeviceRunner.server();
	}

	protected static BetsWallApplication app() {
		return (BetsWallApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets the network threads and the main looper run until the condition holds (10 s at most). */
	protected static void await(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets time pass on the main looper's clock. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next activity the app started, which the test then runs as Android would. */
	protected static <T extends Activity> T follow(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		assertTrue("started " + next.getComponent(), type.getName().equals(next.getComponent().getClassName()));
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** A new user registers on this device as the landing screen does (a country, a team), with its profile stored; returns the id. */
	protected static String registerUser(String countryId, String teamId) {
		AtomicReference<DoRegisterResponse> registered = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOREGISTER,
				new RegisterRequest("device-" + UUID.randomUUID(), null, null, null, countryId, teamId, null, null),
				DoRegisterResponse.class, registered::set, null));
		await(() -> registered.get() != null);
		DoRegisterResponse r = registered.get();
		BetsWallApplication.coinStore.saveUserProfile(new UserProfile(r.getUserId(), r.getImageUrl(), r.getUserName()));
		BetsWallApplication.coinStore.saveSessionId(r.getSessionId());
		BetsWallApplication.coinStore.setLoggedIn(true);
		AtomicReference<GetProfileResponse> profile = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.GETUSERHOMEDETAIL,
				new ProfileRequest(r.getUserId(), r.getSessionId(), r.getUserId()), GetProfileResponse.class, profile::set, null));
		await(() -> profile.get() != null);
		BetsWallApplication.coinStore.saveProfile(profile.get());
		return r.getUserId();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
