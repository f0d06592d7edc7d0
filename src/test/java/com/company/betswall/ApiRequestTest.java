/*
 * Sends requests through the app's own Volley queue to the test service and checks the replies.
 * Each test builds an ApiRequest from an endpoint, a request bean and a response class, keeps the
 * listener's answer in an AtomicReference, and calls await until it is set, because replies arrive
 * only while the main looper idles. A successful login must leave its session id as the stored
 * token, and a refused one must carry an error description. A stale session must reach the
 * VolleyErrorHandler, which logs the user out.
 */
package com.company.betswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.landing.BetsWallLandingActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequest;
import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;
import requests.LoginRequest;
import requests.ProfileRequest;

public class ApiRequestTest extends AppTest {

	@Test
	public void loginRequestComesBackAsItsResponseAndKeepsTheSession() {
		// An AtomicReference because a callback writes it while await polls it; null means no
		// reply yet.
		AtomicReference<BaseResponse> reply = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest("GoalHunter", "tipster1001"), BaseResponse.class, reply::set, null));
		await(() -> reply.get() != null);

		assertTrue(reply.get().getSuccess());
		assertNotNull(reply.get().getSessionId());
		assertEquals(reply.get().getSessionId(), BetsWallApplication.coinStore.getToken());
	}

	@Test
	public void refusedLoginAnswersWithItsError() {
		AtomicReference<BaseResponse> reply = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.DOLOGIN,
				new LoginRequest("GoalHunter", "wrong"), BaseResponse.class, reply::set, null));
		await(() -> reply.get() != null);

		assertFalse(reply.get().getSuccess());
		assertNotNull(reply.get().getError().getDescription());
	}

	@Test
	public void staleSessionReachesTheErrorHandlerWhichLogsOut() {
		// Stores the stale id as the token first, so the final assertion shows that the logout
		// cleared it.
		BetsWallApplication.coinStore.saveSessionId("stale");
		AtomicReference<VolleyError> error = new AtomicReference<>();
		app().getRequestQueueProvider().getRequestQueue().add(new ApiRequest<>(ApiEndpoint.GETUSERHOMEDETAIL,
				new ProfileRequest("1", "stale", "1"), GetProfileResponse.class, response -> { },
				new VolleyErrorHandler(app()) {
					@Override
					public void onErrorResponse(VolleyError e) {
						error.set(e);
						// Calling super keeps the handler's own logout; without it the
						// landing-screen and token checks below would fail.
						super.onErrorResponse(e);
					}
				}));
		await(() -> error.get() != null);

		assertEquals(419, error.get().networkResponse.statusCode);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BetsWallLandingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromLogout", false));
		assertEquals(null, BetsWallApplication.coinStore.getToken());
	}
}
