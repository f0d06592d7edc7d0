/*
 * Gives plain app-compat activities a request queue, fetched lazily from the application and
 * cancelled by log tag in onDestroy, plus a loading-dialog dismiss and user getters. Each onCreate
 * installs a do-nothing listener on the EventDispatcher singleton. No method here creates
 * loadingDialog; subclasses assign it, and this class only dismisses it.
 */
package com.company.betswall.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.company.betswall.BetsWallApplication;

import utils.EventDispatcher;

public abstract class BaseActivity extends AppCompatActivity {

	public RequestQueue requestQueue;
	public Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(getLogTag(), "Activity created.");
		// Replaces whatever listener the singleton held with one whose callbacks do nothing, each
		// time any subclass is created.
		EventDispatcher.getInstance().setListener(new EventDispatcher.Listener() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure() {

			}
		});
	}
	/**
	 * Returns the instance of RequestQueue, If RequestQueue is not initialized it will initialize it.
	 * @return requestQueue
	 */
	private RequestQueue getRequestQueue() {
		// Private, so it is reached only through addToRequestQueue; the queue is created on first
		// use and then cached.
		if (requestQueue == null) {
			requestQueue = getBetsWallApplication().getRequestQueueProvider().getRequestQueue();
		}
		return requestQueue;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (requestQueue != null) {
			// Cancels the requests addToRequestQueue tagged with getLogTag.
			requestQueue.cancelAll(getLogTag());
		}
		Log.v(getLogTag(), "Activity destroyed.");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Acts only while the activity is not finishing. The reference is cleared on the UI thread, and
	 * any exception is swallowed.
	 */
	public void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again on the UI thread, since the activity may have begun
							// finishing after the post.
							if (! isFinishing()) {
								if(loadingDialog.isShowing())
									loadingDialog.dismiss();
							}
							loadingDialog=null;
						}
					});
				}		
			}
		}catch(Exception e) {
		}
	}
	public String getUserId2() {
		String id = BetsWallApplication.coinStore.getUserId();
		// No stored id or name gives "" rather than null.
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

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) 
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = getActivity().getCurrentFocus();

		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Returns this activity.
	 */
	public Activity getActivity() {
		return this;
	}
	public abstract String getLogTag();
	public final BetsWallApplication getBetsWallApplication() {
		return (BetsWallApplication) super.getApplicationContext();
	}
	public Request addToRequestQueue(Request request) {
		// The tag set here is what onDestroy cancels by.
		request.setTag(getLogTag());
		return getRequestQueue().add(request);
	}
}
