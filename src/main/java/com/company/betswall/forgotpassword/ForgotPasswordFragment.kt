/*
 * Lets a user ask for a password-reset mail by sending the typed address through the host
 * activity's LandingContract, which also shows and hides the loading indicator. onAttach captures
 * the host and builds the error handler, and onViewCreated wires the send button. The success
 * listener passes each reply to onResponse, which shows either a confirmation that leads to the
 * register screen or the server's error description.
 */
package com.company.betswall.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.beans.response.BaseResponse
import landing.LandingContract
import app.network.VolleyErrorHandler
import com.company.betswall.R
import requests.ForgotPasswordRequest
import z1.DialogUtils

class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password) {

    private lateinit var errorListener: VolleyErrorHandler
    private lateinit var sendMailButton: Button
    private lateinit var mailInput: EditText
    private lateinit var landingContract: LandingContract

    private val successListener = Response.Listener<BaseResponse> {
        onResponse(it)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LandingContract) {
            landingContract = context as LandingContract
        }
        errorListener = object : VolleyErrorHandler(context) {
            override fun handleError(error: VolleyError?, status: Int, response: BaseResponse?) {
                super.handleError(error, status, response)
                // Hides the loading indicator after the base handler has processed the failure, so
                // it does not stay on screen after a failed request.
                landingContract?.hideLoading()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mailInput = view.findViewById(R.id.mail_input_forget_password)
        sendMailButton = view.findViewById(R.id.sendEmail)
        sendMailButton.setOnClickListener { onSendClick(it) }
    }

    /**
     * Whitespace-only input counts as empty, so "  " shows the fill-input alert instead of sending
     * a request.
     */
    private fun hasMailInput() = !mailInput.text.isNullOrBlank()

    private fun onSendClick(view: View) {
        if (hasMailInput()) {
            val email = mailInput.text.toString().trim()
            landingContract.forgotPassword(ForgotPasswordRequest(email), successListener, errorListener)
            // Loading is shown after the request is handed off, and both the success path and the
            // error handler hide it again.
            landingContract.showLoading()
        } else {
            DialogUtils.showMessage(activity, getString(R.string.fill_input_alert))
        }
    }

    private fun onResponse(response: BaseResponse?) {
        landingContract?.hideLoading()
        response?.let {
            // The reply can arrive after the fragment has left its activity, and these checks keep
            // the dialog and getString calls from running without a host.
            if (activity != null && isAdded) {
                if (it.success) {
                    DialogUtils.showMessage(
                        activity,
                        getString(R.string.reset_password_send_mail_message)
                    ) {
                        navigateToRegister()
                    }
                } else {
                    DialogUtils.showError(activity, it.error?.description)
                }
            }
        }
    }

    private fun navigateToRegister() {
        // Navigation waits until the fragment is resumed, because the dialog's callback may fire
        // while the fragment is not in that state.
        lifecycleScope.launchWhenResumed {
            findNavController().navigate(R.id.action_forgotPasswordFragment_to_registerFragment2)
        }
    }

}
