/*
 * Gives app-compat activities a shared set of helpers. Network requests go to a queue that is
 * fetched lazily from the application, are tagged with the activity's log tag, and are cancelled
 * in onDestroy. A non-cancelable loading dialog is shown and dismissed on the UI thread. A remote
 * config fetch switches maintenance mode and overwrites ad and request settings held in static
 * fields of other classes. Profile opening and user getters read from
 * BetsWallApplication.coinStore, turning a null id or name into "".
 */
package com.company.betswall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.ProfileActivity;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import com.company.betswall.R;

import app.ads.AdManager;
import app.ads.BetsWallUtils;
import app.ads.DialogHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

@SuppressWarnings("deprecation")
public abstract class BaseActionBarActivity extends AppCompatActivity {

	/**
	 * Stays null until getRequestQueue runs; startRequestQueue throws if it is still null.
	 */
	public RequestQueue requestQueue;
	/**
	 * Null while no dialog exists; showLoadingDialog creates it and the dismiss methods set it
	 * back to null.
	 */
	public Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(getLogTag(), "Activity created.");
	}
	public void fetchRemoteConfig() {
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		// A minimum fetch interval of 0 lets every fetch reach the server instead of being served
		// from the cached values.
		FirebaseRemoteConfigSettings settings =new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build();
		remoteConfig.setConfigSettingsAsync(settings);
		// The bundled XML defaults answer for any key the server does not send.
		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

		// The listener is scoped to this activity, so it is dropped once the activity stops and a
		// late result is not applied to it.
		remoteConfig.fetchAndActivate().addOnCompleteListener(this,
				task -> applyRemoteConfig(remoteConfig, task));
	}
	/**
	 * Acts only on a successful fetch; after a failure, maintenanceMode and the static settings
	 * keep their earlier values. Each long value is cast to int, and a result of 0 leaves the
	 * current setting in place. For example, FullScreenAdsInterval 0 keeps the old adFrequency,
	 * while 5 sets it to 5.
	 */
	public final void applyRemoteConfig(FirebaseRemoteConfig remoteConfig, Task task) {
		if (task.isSuccessful()) {
			// Written on every successful fetch, so a later fetch returning false clears the flag,
			// but the dialog already shown stays up.
			maintenanceMode = remoteConfig.getBoolean("MaintanceSituation");
			if(maintenanceMode) {
				// Show maintenance Dialog
				String message = getString(R.string.bw_maintenance);
				DialogHelper.showErrorDialog(this, message);
			}
			// Update Ad frequency
			if((int)remoteConfig.getLong("FullScreenAdsInterval") != 0)
				AdManager.adFrequency = (int) remoteConfig.getLong("FullScreenAdsInterval");
			// Set Show/Hide static Ads according to config
			AdManager.setStaticAdAvailable(this, remoteConfig.getBoolean("RunCustomerAds"));
			// Delay before requests on the in-play page
			int interval = (int)remoteConfig.getLong("InplayDelayBeforeRequest");
			if(interval != 0)
				BetsWallUtils.maxLoadAttempts = interval;
			// Customer ads period in hours
			int period = (int)remoteConfig.getLong("CustomerAdsPeriodInHours");
			if(period != 0) BetsWallUtils.adIntervalHours = period;
			// Customer ads period in days
			period = (int)remoteConfig.getLong("CustomerAdsPeriodInDays");
			if(period != 0) BetsWallUtils.customerAdsPeriodInDays = period;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}	

	@Override
	public void onPause() {
		super.onPause();
	}	

	/**
	 * Start the request queue.
	 */
	public final void startRequestQueue() {
		// Requires getRequestQueue or addToRequestQueue to have run first; otherwise it throws
		// IllegalStateException.
		if (requestQueue != null) {
			requestQueue.start();
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}	

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Returns the instance of RequestQueue, If RequestQueue is not initialized it will initialize it.
	 * @return requestQueue
	 */
	public final RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Taken once from the application's provider and cached for the life of the activity.
			requestQueue = getBetsWallApplication().getRequestQueueProvider().getRequestQueue();
		}		
		return requestQueue;		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (requestQueue != null) {
			// Cancels only requests tagged with getLogTag, which is what addToRequestQueue
			// applies, so requests this activity queued die with it.
			requestQueue.cancelAll(getLogTag());
		}

		Log.v(getLogTag(), "Activity destroyed.");
	}

	public void openProfile(String userID) {

		// A null id does nothing, and the id "25" never opens a profile. When logged in, the
		// user's own id opens the profile with isOwnSelf true. Any other id opens it with false,
		// for example a user "7" viewing "9", or a logged-out viewer opening "9".
		if(userID != null) {
			if(BetsWallApplication.coinStore.isLoggedIn()) {
				if(userID.equals(BetsWallApplication.coinStore.getUserId())) {
					Bundle b = new Bundle();
					b.putBoolean("isOwnSelf", true);
					b.putSerializable("userId", userID);
					Intent i = new Intent(
							this, ProfileActivity.class);
					i.putExtras(b);
					startActivitySafely(this, i);
				}else {
					if(! "25".equalsIgnoreCase(userID)) {
						Bundle b = new Bundle();
						b.putBoolean("isOwnSelf", false);
						b.putSerializable("userId", userID);
						Intent i = new Intent(
								this, ProfileActivity.class);
						i.putExtras(b);
						startActivitySafely(this, i);
					}		
				}			
			}else {
				if(! "25".equalsIgnoreCase(userID)) {
					Bundle b = new Bundle();
					b.putBoolean("isOwnSelf", false);
					b.putSerializable("userId", userID);
					Intent i = new Intent(
							this, ProfileActivity.class);
					i.putExtras(b);
					startActivitySafely(this, i);
				}		
			}			
		}
	}
	/**
	 * Tags the request before queueing it, so onDestroy can cancel it. The queue is created here
	 * on first use if needed.
	 */
	public Request addToRequestQueue(Request request) {
		request.setTag(getLogTag());
		return getRequestQueue().add(request);
	}
	/**
	 * Called from onCreate, so subclasses must return a value without relying on fields they set
	 * later.
	 */
	public abstract String getLogTag();

	public AppCompatActivity getAppCompatActivity(){
		return this;
	}
	public boolean maintenanceMode;
	/**
	 * Only the show call is posted to the UI thread, so this can be called from a background
	 * thread. It does nothing once the activity is finishing, and any exception is swallowed.
	 */
	public void showLoadingIfNotFinishing() {
		try {
			if (!isFinishing()) {
				getAppCompatActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingDialog();
					}
				});
			}
		}catch(Exception e) {
		}
	}
	/**
	 * Acts only while the activity is finishing, which is the opposite test to
	 * dismissLoadingIfActive; it clears the reference on the UI thread.
	 */
	public void dismissLoadingOnFinish() {
		try {
			if (loadingDialog != null) {
				if (isFinishing()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(loadingDialog.isShowing()) loadingDialog.dismiss();
							loadingDialog = null;
						}
					});
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Checks for finishing at call time, then dismissLoadingDialogAsync checks again on the UI
	 * thread, because finishing may start in between.
	 */
	public void dismissLoadingIfActive() {

		try {
			if (loadingDialog != null) {
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissLoadingDialogAsync();
						}
					});
				}
			}
		} catch (Exception e) {
		}
	}
	public final void showLoadingDialog() {
		// Returns early while a dialog is showing, so repeated calls never stack dialogs; a stored
		// dialog that is not showing is replaced.
		if (loadingDialog != null && loadingDialog.isShowing()) return;
		loadingDialog = new Dialog(getAppCompatActivity(), R.style.customDialogTheme);
		loadingDialog.setContentView(R.layout.loading_view);
		// The user can close it neither with back nor by touching outside, so code must always
		// dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	/**
	 * Reads loadingDialog.isShowing without a null check, so when the activity is not finishing
	 * the caller must ensure a dialog exists. The reference is cleared in either case.
	 */
	public final void dismissLoadingDialog() {
		if (! isFinishing()) {

			if(loadingDialog.isShowing()) loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	/**
	 * Same body as dismissLoadingDialog; dismissLoadingIfActive runs it on the UI thread after
	 * checking that loadingDialog is not null.
	 */
	public final void dismissLoadingDialogAsync() {
		if (! isFinishing()) {

			if(loadingDialog.isShowing())
				loadingDialog.dismiss();			}
		loadingDialog = null;
	}
	public String getUserId2() {
		// Gives "" rather than null when no user id is stored.
		String id = BetsWallApplication.coinStore.getUserId();
		if(id == null)
			id = "";

		return id;
	}
	public String getUserName() {
		String userName = BetsWallApplication.coinStore.getUserName();
		if(userName == null)
			userName = "";

		return userName;
	}
	public String getAccessToken() {
		// Unlike the id and name getters, this passes null through unchanged.
		return BetsWallApplication.coinStore.getAccessToken();
	}	
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getAppCompatActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = getAppCompatActivity().getCurrentFocus();

		// With no focused view there is no window token to hide the keyboard from.
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public final BetsWallApplication getBetsWallApplication() {
		// The cast assumes the app's Application class is BetsWallApplication; otherwise it throws
		// ClassCastException.
		return (BetsWallApplication) super.getApplicationContext();
	}
	/**
	 * Starts the activity unless the intent is null, logging the call.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		// Logged even when the intent is null and nothing is started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	public String userId() {
		return getUserId2();
	}
	public String accessToken() {
		return getAccessToken();
	}
	/**
	 * Closes the loading dialog, as dismissLoadingIfActive does.
	 */
	public void hideLoading() {
		dismissLoadingIfActive();
	}
	/**
	 * Runs in onCreate before the layout is set: starts the remote config fetch, whose values
	 * apply when it completes.
	 */
	public void beforeSetContentView() {
		fetchRemoteConfig();
	}
}
