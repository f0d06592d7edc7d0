/*
 * Lets a user set a new password with a reset token that comes in with the launching intent. The
 * reset button runs validateAndSubmit, which checks both fields, finds the token and passes it to
 * sendResetRequest. That call shows a blocking loading dialog and queues a request whose outcome
 * reaches responseListener or errorListener. Both listeners dismiss the dialog first, and a
 * successful reply closes the screen with RESULT_OK after the user dismisses the success message.
 */
package com.company.betswall

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import api.ApiRequest
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.ui.base.BaseActionBarActivity
import z1.DialogUtils
import app.network.ApiEndpoint
import app.network.VolleyErrorHandler
import requests.ResetPasswordRequest

class ResetPasswordActivity : BaseActionBarActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var password: EditText
    private lateinit var passwordAgain: EditText
    private lateinit var changePasswordButton: Button

    /**
     * Passes each successful reply to onResetResponse along with this activity.
     */
    private val responseListener = Response.Listener { response: BaseResponse -> onResetResponse(this, response) }

    /**
     * Dismisses the loading dialog before handing the error to the base handler, so the
     * non-cancelable dialog does not stay on screen.
     */
    private val errorListener = object : VolleyErrorHandler(this) {
        override fun handleError(error: VolleyError?, errorCode: Int, errorBody: BaseResponse?) {
            dismissLoadingOnFinish()
            super.handleError(error, errorCode, errorBody)
        }
    }

    override fun getLogTag(): String? {
        return "Reset Password Activity"
    }


    fun validateAndSubmit() {
        if (TextUtils.isEmpty(passwordAgain.text) || TextUtils.isEmpty(password.text)) {
            DialogUtils.showMessage(this, getString(R.string.fill_input_alert))
        } else if (password.text.trim().length > 12 || password.text.trim().length < 6 || passwordAgain.text.trim().length > 12) {
            DialogUtils.showMessage(this, getString(R.string.loginPasswordMinMaxCharError))
        } else {
            val password = this.password.text.toString().trim()
            val passwordRepeat = this.passwordAgain.text.toString().trim()

            // Both values are trimmed, so spaces around either one do not cause a mismatch.
            if (password == passwordRepeat) {
                // The reset token comes from the change-password deep link
                val data = intent.data
                // Without a link whose path is /change-password and that carries a token, or a
                // landing bundle that carries a key, nothing is sent and no message is shown.
                if (data != null && data.path == "/change-password") {
                    data.getQueryParameter("token")?.let {
                        sendResetRequest(password, it)
                        // The fields are emptied as soon as the request is queued, before any
                        // reply arrives.
                        clearFields()
                    }
                }
                // A dynamic link reaches this screen through the landing screen, which passes its
                // key, the reset token, in a bundle.
                intent.getBundleExtra("bundle")?.getString("key")?.let {
                    sendResetRequest(password, it)
                    clearFields()
                }
            } else {
                DialogUtils.showMessage(this, getString(R.string.changePasswordPasswordNotMatchError))
            }
        }
    }

    fun clearFields() {
        passwordAgain.setText("")
        password.setText("")
    }

    fun sendResetRequest(password: String, token: String) {
        // The dialog is shown before the request is queued, and each listener dismisses it when
        // the reply or the failure comes back.
        showLoadingIfNotFinishing()

        val resetPasswordRequest = ApiRequest(ApiEndpoint.RESET_PASSWORD_WITH_TOKEN,
                ResetPasswordRequest(password, token),
                BaseResponse::class.java, responseListener, errorListener)
        addToRequestQueue(resetPasswordRequest)
    }

    override fun dismissLoadingOnFinish() {
        loadingDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        toolbar = findViewById(R.id.toolbar)
        password = findViewById(R.id.passwordET)
        passwordAgain = findViewById(R.id.repeatNewPassword)
        changePasswordButton = findViewById(R.id.button_reset_password)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener { view: View -> closeOnClick(this, view) }
        changePasswordButton.setOnClickListener { view -> onResetClick(this, view) }
    }

    override fun showLoadingIfNotFinishing() {
        // Returning early keeps a second call from stacking another dialog over one that is
        // already showing. The dialog ignores back presses and outside taps, so it stays until a
        // listener dismisses it.
        if (loadingDialog?.isShowing == true) return
        val dialog = Dialog(this, R.style.customDialogTheme)
        loadingDialog = dialog
        dialog.setContentView(R.layout.loading_view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {

        private fun closeOnClick(activity: ResetPasswordActivity, view: View) {
            activity.finish()
        }


        private fun onResetClick(activity: ResetPasswordActivity, view: View) {
            activity.validateAndSubmit()
        }

        private fun onResetResponse(activity: ResetPasswordActivity, response: BaseResponse) {
            activity.dismissLoadingOnFinish()
            // On success, RESULT_OK is set only once the user dismisses the success dialog, just
            // before the screen finishes. Otherwise the error's description is shown, and it is
            // null when the reply has no error object.
            if (response.success) {
                DialogUtils.showSuccess(activity,
                        activity.getString(R.string.update_password_success),
                        dialogDismissCallback = fun() {
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        })
            } else {
                val error = response.error
                DialogUtils.showError(activity, error?.description)
            }
        }
    }
}
