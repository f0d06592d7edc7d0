/*
 * Lets a signed-in user change their password. validateAndSubmit checks the three fields in turn:
 * all filled, lengths within 6 to 12, and new and repeat matching. It then queues an
 * UPDATEPASSWORD request carrying the user name and user id, and clears the fields at once. The
 * update button stays disabled from submit until updateListener or UpdateErrorListener turns it
 * back on. After a successful reply the activity closes once the user dismisses the success
 * dialog.
 */
package com.company.betswall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.ui.base.BaseActionBarActivity;

import app.ads.DialogHelper;

import app.network.ApiEndpoint;
import app.network.VolleyErrorHandler;

import api.ApiRequest;

import r1.UpdatePasswordRequest;

import z1.DialogUtils;

public class UpdatePasswordActivity extends BaseActionBarActivity {

	public EditText passwordField;
	public EditText repeatPasswordField;
	public EditText oldPasswordField;

	public Toolbar toolbar;
	public Button updateButton;

	@Override
	public String getLogTag() {
		return "asdasd";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initViews();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		passwordField = (EditText) findViewById(R.id.passwordET);
		repeatPasswordField = (EditText) findViewById(R.id.repeatNewPassword);
		oldPasswordField = (EditText) findViewById(R.id.oldPassword);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		updateButton = (Button) findViewById(R.id.updatePassword);
		updateButton.setOnClickListener((View v) -> onUpdateClicked(v));
	}

	public final void onUpdateClicked(View view) {
		validateAndSubmit();
	}

	public final void validateAndSubmit() {

		// The checks run in order: empty fields, then length limits, then matching. Only the first
		// failure is shown.
		if (TextUtils.isEmpty(repeatPasswordField.getText()) || TextUtils.isEmpty(passwordField.getText()) || TextUtils.isEmpty(oldPasswordField.getText())) {
			DialogUtils.showMessage(this, getString(R.string.fill_input_alert));

		} else if (passwordField.getText().length() > 12 || oldPasswordField.getText().length() > 12 || repeatPasswordField.getText().length() > 12 || passwordField.getText().toString().trim().length() < 6 || oldPasswordField.getText().length() < 6 || repeatPasswordField.getText().length() < 6) {
			// Reached when any field is longer than 12 raw characters or shorter than 6. The new
			// password is measured after trimming and the other two are not; for example, a new
			// password of " abcde " (7 characters, 5 after trimming) lands here.
			DialogUtils.showMessage(this, getString(R.string.loginPasswordMinMaxCharError));
		} else {
			// Both values are compared after trimming, so "abc123 " matches "abc123".
			if (!repeatPasswordField.getText().toString().trim().equals(passwordField.getText().toString().trim())) {
				DialogUtils.showMessage(this, getString(R.string.changePasswordPasswordNotMatchError));
			} else {
				updatePassword(passwordField.getText().toString().trim(), oldPasswordField.getText().toString().trim());
				// The fields are emptied as soon as the request is queued, before any reply, so a
				// failed update has to be typed in again.
				clearFields();
			}
		}
	}

	private void updatePassword(String newPassword, String oldPassword) {
		// Disabling the button stops another submit while the request is in flight. Both the
		// success and the error path turn it back on.
		updateButton.setEnabled(false);
		updateButton.setText(getString(R.string.please_wait));

		UpdatePasswordRequest request = new UpdatePasswordRequest(getUserName(), newPassword, oldPassword, getUserId2());
		ApiEndpoint endPoint = ApiEndpoint.UPDATEPASSWORD;

		ApiRequest updateRequest = new ApiRequest(endPoint, request, BaseResponse.class, updateListener, new UpdateErrorListener(this));
		addToRequestQueue(updateRequest);

	}

	public final Response.Listener updateListener = new Response.Listener<BaseResponse>() {
		@Override
		public void onResponse(BaseResponse response) {
			updateButton.setEnabled(true);
			updateButton.setText(R.string.update_password);

			// Only a reply that reports success shows the dialog whose callback finishes the
			// activity. A null or failed reply shows a generic error and keeps the screen open.
			if (response != null && response.getSuccess()) {

				DialogUtils.showMessage(UpdatePasswordActivity.this, getString(R.string.update_password_success), new DialogHelper.ActionCallback() {
					@Override
					public void onAction() {
						finish();
					}
				});

			} else {
				DialogUtils.showGenericError(UpdatePasswordActivity.this);
			}
		}
	};

	private void clearFields() {
		repeatPasswordField.setText("");
		oldPasswordField.setText("");
		passwordField.setText("");

	}

	public class UpdateErrorListener extends VolleyErrorHandler {
		public UpdateErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		@Override
		public void handleError(VolleyError error, int statusCode, BaseResponse responseBody) {
			// After the base handling, the button is restored and a generic error is shown
			// whatever the status code or body.
			super.handleError(error, statusCode, responseBody);

			updateButton.setEnabled(true);
			updateButton.setText(R.string.update_password);

			DialogUtils.showGenericError(UpdatePasswordActivity.this);
		}
	}
}
