/*
 * Runs the contact screen, where the user can send a message to the developers and open the
 * tutorial, rules, privacy policy, mail screen and Instagram. The first time the screen opens, an
 * info dialog appears. Pressing its button stores a flag in the default SharedPreferences, and the
 * dialog stops appearing once that flag is set. Sending checks the message length, shows a
 * blocking ProgressDialog, disables the send button and queues a Volley ApiRequest.
 * successListener or errorListener then re-enables the button and dismisses the dialog through a
 * short-lived thread that posts back to the UI thread.
 */
package com.company.betswall.contact;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.ui.base.BaseFragment;

import app.network.ApiEndpoint;

import navigation.AdsManager;
import navigation.AnalyticsScreen;

import model.MessageRequest;

import api.ApiRequest;

import com.company.betswall.R;

import app.ads.DialogHelper;
import app.ads.MailClientIntents;
import app.ads.StringUtils;

public class ContactFragment extends BaseFragment {

	private Button sendButton;
	private TextView failureText, successText;
	private EditText messageInput;
	private LinearLayout layout;
	/**
	 * Created anew by each sendMessage and dismissed by dismissProgressDialog; null until the
	 * first send.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Runs when the request completes: the input is cleared, and a non-null response shows the
	 * success text while a null one shows the failure text.
	 */
	private Response.Listener<BaseResponse> successListener = new Response.Listener<BaseResponse>() {
		@Override
		public void onResponse(BaseResponse response) {

			sendButton.setEnabled(true);
			runDismissThread();
			messageInput.setText("");
			if(response != null){
				successText.setVisibility(View.VISIBLE);
			} else{
				failureText.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * On a request error the button is re-enabled and the dialog dismissed, but no status text is
	 * shown and the typed message is kept.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) { 

			sendButton.setEnabled(true);
			runDismissThread();
		}
	};
	
	@Override
	public String getScreenName() {
		return "Contact Fragment";
	}

	@Override
	public String getFragmentTag() {
		return "";
	}

	@Override
	public boolean shouldTrackScreen() {
		return true;
	}

	@Override
	public boolean handleNavigateUp() {
		AdsManager.getActivity();
		AdsManager.goBack(1, this);
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.contact_us;
	}

	@Override
	public void onLayoutReady() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.contact));
	}
	
	/**
	 * Writes the flag that isContactPopupShown reads; apply saves it asynchronously.
	 */
	private void saveContactPopupShown() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isContactPopupShown", true);
		editor.apply();
	}
	
	/**
	 * The new thread's only job is to post dismissProgressDialog back to the UI thread through
	 * dismissOnUiThread.
	 */
	private void runDismissThread(){
		new Thread(this::dismissOnUiThread).start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The dialog reappears on each visit until its button is pressed, because only
		// onPopupDismissed stores the flag.
		if (!isContactPopupShown()) {
			DialogHelper.showCustomDialog(getContext(),
					getString(R.string.bwRealMoneyAlertMessage), getString(R.string.info),
					R.string.understand, this::onPopupDismissed);
		}
		TextView privacyPolicyText = fragmentView.findViewById(R.id.privacyPolicyText);
		TextView usernameTV = fragmentView.findViewById(R.id.usernameTV);
		layout = fragmentView.findViewById(R.id.layout);
		messageInput = fragmentView.findViewById(R.id.desc);
		sendButton = fragmentView.findViewById(R.id.send);
		failureText = fragmentView.findViewById(R.id.failMessage);
		successText = fragmentView.findViewById(R.id.successMessage);
		TextView rules = fragmentView.findViewById(R.id.readRulesText);
		Button openMailScreenButton = fragmentView.findViewById(R.id.sendMessageButton);
		Button howToWinMoney = fragmentView.findViewById(R.id.howToWinMoney);
		Button tutorialButton = fragmentView.findViewById(R.id.tutorial);
		Button followInstagram = fragmentView.findViewById(R.id.followInstagram);

		tutorialButton.setOnClickListener(this::openTutorial);
		usernameTV.setText(getString(R.string.your_mesage_user_name) + " " + BaseFragment.getUserName());
		sendButton.setOnClickListener(this::onSendClicked);
		openMailScreenButton.setOnClickListener(this::openMail);
		privacyPolicyText.setOnClickListener(this::openPrivacyPolicy);
		rules.setOnClickListener(this::showRules);
		howToWinMoney.setOnClickListener(this::showHowToWinMoney);
		followInstagram.setOnClickListener(this::openInstagram);
		AdsManager.getActivity().setCurrentFragment(this);
		setPageType(AnalyticsScreen.CONTACT_US);
		return fragmentView;
	}

	private void dismissProgressDialog(){
		// Runs on the UI thread and relies on sendMessage having created progressDialog.
		progressDialog.dismiss();
	}
	
	private void dismissOnUiThread(){
		android.app.Activity activity = getActivity();
		// If the fragment is detached when the thread runs, there is no activity and the progress
		// dialog is not dismissed here.
		if (activity != null) {
			activity.runOnUiThread(this::dismissProgressDialog);
		}
	}

	private boolean isContactPopupShown() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		return preferences.getBoolean("isContactPopupShown", false);
	}

	/**
	 * Button callback of the one-time dialog: closes the dialog, then stores the flag.
	 */
	private void onPopupDismissed(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		saveContactPopupShown();
	}

	private void openTutorial(View v) {
		// Any failure to start the tutorial activity, such as no app handling the intent, is
		// caught and only printed.
		try {
			startActivity(MailClientIntents.INSTANCE.getTutorialIntent());
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void onSendClicked(View v) {
		// Hides the result of an earlier send so only the outcome of this attempt is shown.
		if(failureText.getVisibility() == View.VISIBLE){
			failureText.setVisibility(View.GONE);
		}
		if(successText.getVisibility() == View.VISIBLE){
			successText.setVisibility(View.GONE);
		}
		sendIfValid();
	}

	private void openMail(View v) {
		startActivity(new Intent(getActivity(), MailActivity.class));
	}

	private void openPrivacyPolicy(View v) {
		BetsWallHomeActivity.skipRestartRefresh = true;
		Uri uri = Uri.parse("http://www.sportsapp.example/privacypolicy.html");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void showRules(View v) {
		DialogHelper.showMessageDialog(getActivity(), getString(R.string.rules), getString(R.string.rulesTitle));
	}

	private void showHowToWinMoney(View v) {
		DialogHelper.showMessageDialog(getActivity(),
				StringUtils.getMoneyRules(getActivity()),
				getString(R.string.how_to_make_money_via_betswall));
	}

	private void openInstagram(View v) {
		// getUrlIntent needs the PackageManager, so nothing happens while the fragment has no
		// activity.
		if (getActivity() != null) {
			startActivity(MailClientIntents.INSTANCE.getUrlIntent(getActivity().getPackageManager(),
					"https://www.instagram.com/exampleaccount"));
		}
	}

	private void sendMessage() {
		// The indeterminate dialog stays up until one of the listeners calls runDismissThread.
		progressDialog = ProgressDialog.show(getActivity(), getString(R.string.contact), getString(R.string.contact_form_sending), true);
		// Sends the trimmed input text together with the user name and second user id from
		// BaseFragment.
		MessageRequest messageRequest = new MessageRequest(getUserName(), getUserId2(), "", messageInput.getText().toString().trim());
		ApiRequest apiRequest = new ApiRequest(ApiEndpoint.INSERTMESSAGESTODEVELOPERS, messageRequest, BaseResponse.class, successListener, errorListener);
		addToRequestQueue(apiRequest);
		// Keeps a second request from starting while this one is pending; both listeners turn the
		// button back on.
		sendButton.setEnabled(false);
	}

	private void sendIfValid() {
		// Requires more than five characters counted before trimming: input "  hi   " has length 7
		// and passes, yet only "hi" is sent.
		if (messageInput.getText().length() > 5) {
			sendMessage();
		}
	}
}
