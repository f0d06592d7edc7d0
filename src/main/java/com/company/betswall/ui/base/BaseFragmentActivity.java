/*
 * Base for plain fragment activities: it records the subclass name, keeps a resumed flag in step
 * with onResume and onPause, and cancels requests tagged with the log tag in onDestroy. Nothing in
 * this class assigns requestQueue, so the cancel step does anything only if a subclass sets it.
 */
package com.company.betswall.ui.base;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public RequestQueue requestQueue;
	/**
	 * True between onResume and onPause, and false otherwise, including before the first resume.
	 */
	public boolean resumed;
	public String className;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(getLogTag(), "Activity created.");
		try {
			// The simple class name of the running subclass; the empty catch leaves it null if the
			// lookup fails.
			className = getClass().getSimpleName();

		}catch(Exception e) {
		}	
	}
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}			
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Cancels only requests tagged with getLogTag, and only when a subclass has set
			// requestQueue.
			requestQueue.cancelAll(getLogTag());
		}
		Log.v(getLogTag(), "Activity destroyed.");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public abstract String getLogTag();
}
