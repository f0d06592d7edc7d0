/*
 * Base for the pages hosted in BetsWallHomeActivity. onCreate styles the action bar and sets the
 * up-button mode from navigationMode. onCreateView inflates getLayoutId into fragmentView and then
 * calls onLayoutReady. The home button calls handleNavigateUp in modes 1 and 3. onResume may show
 * a banner and logs a screen view; onPause hides the keyboard and dismisses the loading dialog.
 * Requests are tagged with getFragmentTag. The loading dialog is dismissed through AdsManager's
 * activity rather than this fragment's own activity.
 */
package com.company.betswall.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.ProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import com.company.betswall.R;

import app.ads.AdManager;

public abstract class BaseFragment extends Fragment {

	public Dialog loadingDialog;
	public View fragmentView;
	/**
	 * Fetched lazily from the application; it stays null while the fragment has no activity.
	 */
	public RequestQueue requestQueue;
	public String className;
	public boolean reloadEnabled;
	public AnalyticsScreen pageType;
	/**
	 * A constant false.
	 */
	public final boolean allowDuplicate = false;
	public boolean toolbarVisible = true;
	public String subtitle = "";
	/**
	 * Read in onCreate and onOptionsItemSelected, so setNavigationMode must be called before
	 * onCreate to affect the up button.
	 */
	public int navigationMode = 0;

	public abstract int getLayoutId();
	public abstract String getScreenName();
	public abstract String getFragmentTag();
	public abstract void onLayoutReady();
	public abstract boolean shouldTrackScreen();
	public abstract boolean handleNavigateUp();

	private RequestQueue getRequestQueue() {
		// Without an activity there is no application to ask, so the queue stays null and
		// addToRequestQueue returns null.
		if (requestQueue == null && getBetsWallApplication() != null) {
			requestQueue = getBetsWallApplication().getRequestQueueProvider().getRequestQueue();
		}
		return requestQueue;
	}
	public BetsWallApplication getBetsWallApplication() {
		// Returns null when the fragment is detached, and otherwise casts the application context.
		if(getActivity() != null && getActivity().getApplicationContext() != null) {
			return (BetsWallApplication) getActivity().getApplicationContext();
		}
		return null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so this fragment receives onOptionsItemSelected for the home item.
		setHasOptionsMenu(true);
		try {
			if(getActivity() != null) {
				// The casts here and in the switch need a BetsWallHomeActivity host. A wrong host
				// type or a null activity throws, which the catch below only prints.
				ActionBar actionBar = ((BetsWallHomeActivity) getActivity()).getSupportActionBar();
				if(actionBar != null) {
					actionBar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.actionbar_bg));	
					actionBar.show();
				}
			}
			// Navigation modes 0 and 2 show the home button as up
			switch(navigationMode) {

			case 0:
				((BetsWallHomeActivity) getActivity()).setHomeAsUpMode(true);
				break;

			case 1:
				((BetsWallHomeActivity) getActivity()).setHomeAsUpMode(false);
				break;

			case 2:
				((BetsWallHomeActivity) getActivity()).setHomeAsUpMode(true);
				break;

			case 3:
				((BetsWallHomeActivity) getActivity()).setHomeAsUpMode(false);
				break;
				
			// Any mode outside 0 to 3 is treated like modes 1 and 3.
			default:				
				((BetsWallHomeActivity) getActivity()).setHomeAsUpMode(false);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// could inflate different menu in each fragment by overriding this.
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			className = getClass().getSimpleName();
		}catch(Exception e){
		}
		// With layout id 0 nothing is inflated and fragmentView keeps its previous value, which is
		// null on first creation.
		if (getLayoutId() != 0) {
			fragmentView = inflater.inflate(getLayoutId(), container, false);
		}
		// Runs even when no layout was inflated, so implementations must handle a null
		// fragmentView in that case.
		onLayoutReady();
		return fragmentView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			dismissLoadingDialog();		
		}catch(Exception e) {
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Only modes 1 and 3 act on home. The method returns false in every case, so the item is
		// never reported as consumed.
		case android.R.id.home:
			switch(navigationMode) {

			case 1:
				handleNavigateUp();
				break;

			case 3:
				handleNavigateUp();
				break;

			default:
			}

			break;
		}
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		// getActivity is still attached in onPause, which hideKeyboard needs.
		hideKeyboard();
		try {
			dismissLoadingDialog();
		}catch(Exception e) {
		}		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The banner shows only for screens that AdManager allows by this page's screen name.
		if (AdManager.isAdAllowedActivity(getScreenName()))
			showBannerAd();
		// A page that tracks its screen logs a screen view under its screen name.
		if (shouldTrackScreen()) {
			Bundle screen = new Bundle();
			screen.putString(FirebaseAnalytics.Param.SCREEN_NAME, getScreenName());
			BetsWallApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screen);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	public void showBannerAd() {
		// The activity's layout must contain adViewRoot as a LinearLayout, or the cast throws.
		AdManager.showAd((LinearLayout) getActivity().findViewById(R.id.adViewRoot),
				getActivity(), getScreenName(), 1);
	}
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = getActivity().getCurrentFocus();

		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public void hideKeyboardFor(EditText editText) {	
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	public boolean isFragmentActive() {
		// True only while the fragment is added and neither being removed nor detached.
		return (isAdded() && ! isRemoving() && ! isDetached());
	}
	/** The view inflated from getLayoutId, as the Kotlin pages call it. */
	public View getRootView() {
		return fragmentView;
	}
	public boolean isReloadEnabled() {
		return reloadEnabled;
	}
	public boolean isToolbarVisible() {
		return toolbarVisible;
	}
	public final void showLoadingDialog() {
		// Returns early while a dialog is showing, so repeated calls never stack dialogs.
		if (loadingDialog != null && loadingDialog.isShowing()) return;
		loadingDialog = new Dialog(getActivity(), R.style.customDialogTheme);
		loadingDialog.setContentView(R.layout.loading_view);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	public static String getUserId2() {
		// These static getters turn a null stored value into "".
		String id = BetsWallApplication.coinStore.getUserId();
		if(id == null)
			id = "";			
		return id;
	}
	public static String getUserId() {
		return getUserId2();
	}
	public static String getDeviceId() {
		String s = BetsWallApplication.coinStore.getDeviceId();
		if(s == null)
			s = "";
		return s;
	}

	public static String getUserName() {
		String userName = BetsWallApplication.coinStore.getUserName();
		if(userName == null)
			userName = "";
		return userName;
	}
	public String getAccessToken() {
		// May return null, unlike the static getters above.
		return BetsWallApplication.coinStore.getAccessToken();
	}	

	public void showLoadingDialogIfActive() {
		try {
			// Checks that this fragment is active and that AdsManager's activity is not finishing,
			// but posts the show to this fragment's own activity's UI thread.
			if (isFragmentActive()) {

				if (AdsManager.getActivity() != null) {
					if (!AdsManager.getActivity().isFinishing()) {

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLoadingDialog();
							}
						});
					}
				}
			}
		}catch(Exception e) {
		}
	}
	/**
	 * Both the finishing check and the UI thread come from AdsManager's activity. If that activity
	 * is null or finishing at call time, nothing is posted and loadingDialog keeps its reference;
	 * otherwise the reference is cleared on the UI thread.
	 */
	public void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {

				if (AdsManager.getActivity() != null) {
					if (!AdsManager.getActivity().isFinishing()) {

						AdsManager.getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (! AdsManager.getActivity().isFinishing()) {
									if(loadingDialog.isShowing())
										loadingDialog.dismiss();
								}
								loadingDialog=null;
							}
						});
					}
				}
			}
		}catch(Exception e) {
		}
	}
	public void openProfile(String userID) {

		// A null id or the id "25" opens nothing. Unlike the activity version, the id goes in as a
		// String and no isOwnSelf flag is passed.
		if(userID != null) {
			if(! "25".equalsIgnoreCase(userID)) {
				Bundle b = new Bundle();
				b.putString("userId", userID);
				Intent i = new Intent(getActivity(), ProfileActivity.class);
				i.putExtras(b);
				startActivitySafely(this, i);
			}			
		}	
	}
	public void openUserProfile(String userID) {
		openProfile(userID);
	}
	public Request addToRequestQueue(Request request) {
		// The tag is set before the queue check, so the request is tagged even when it is not
		// queued and null is returned.
		request.setTag(getFragmentTag());
		if(getRequestQueue() != null) {
			return getRequestQueue().add(request);
		}
		return null;
	}
	public void setNavigationMode(int navigationMode) {
		this.navigationMode = navigationMode;
	}
	/** Back on the home screen goes to the page, which goes up as its up button does. */
	public boolean canHandleBack() {
		return true;
	}
	public void handleBack() {
		// Back is sent to the same up handler that the home button uses in modes 1 and 3.
		handleNavigateUp();
	}
	public void setReloadEnabled(boolean reloadEnabled) {
		this.reloadEnabled = reloadEnabled;
	}	
	public void setPageType(AnalyticsScreen pageType) {
		this.pageType = pageType;
	}	
	public void setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;
	}
	/**
	 * Starts the activity unless the intent is null, logging the call.
	 */
	public static void startActivitySafely(Fragment fragment, Intent intent) {
		// Logged even when the intent is null and nothing is started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}
}
