/*
 * Runs the login screen. A button tap checks the typed name and password, shows loading and sends
 * a login request through the hosting activity's LandingContract. A good reply stores the user id
 * and session id, marks the user logged in and asks the contract for the user's home detail. A
 * null or failed reply hides loading and shows a dialog, and network errors go to a
 * LoginErrorListener that hides loading through this fragment's landingContract. onAttach must run
 * before onViewCreated and any click, because it sets the contract and the error listener that
 * they use.
 */
package com.company.betswall.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.network.VolleyErrorHandler
import com.android.volley.Response
import com.company.betswall.BetsWallApplication
import com.company.betswall.beans.response.BaseResponse
import landing.LandingContract
import com.company.betswall.R
import model.UserProfile
import requests.LoginRequest
import requests.ProfileRequest
import z1.DialogUtils

/**
 * Login screen for existing users.
 */
class LoginFragment : Fragment(R.layout.fragment_login) {
    private lateinit var userNameInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var loginButton: Button
    private lateinit var signUpButton: Button
    private lateinit var forgotPassword: Button
    /**
     * Set in onAttach only when the host context implements LandingContract. It is internal so
     * LoginErrorListener can hide loading through it, and reading it before that assignment
     * throws.
     */
    internal lateinit var landingContract: LandingContract
    /**
     * Created with the fragment, so the same listener object goes to every login call and forwards
     * each reply to onLoginResponse.
     */
    private val responseListener = Response.Listener<BaseResponse> { response ->
        onLoginResponse(response)
    }
    private lateinit var errorListener: VolleyErrorHandler

    private fun validateInput(): Boolean {
        if (userNameInput.text.isNullOrEmpty() || passwordInput.text.isNullOrEmpty()) {
            DialogUtils.showMessage(activity, getString(R.string.fill_input_alert))
            return false
        }
        // Length counts characters as typed: 'abc12' (5) is rejected, while 'abc123' (6) passes.
        if (passwordInput.text.length < 6) {
            DialogUtils.showMessage(context, getString(R.string.loginPasswordMinMaxCharError))
            return false
        }

        if (userNameInput.text.isEmpty()) {
            DialogUtils.showMessage(context, getString(R.string.registerNameMinCharError))
            return false
        }

        return true

    }

    private fun onLoginResponse(response: BaseResponse?) {

        when {
            response == null -> {
                landingContract.hideLoading()
                DialogUtils.showNetworkError(activity)
            }
            // The success branch needs both ids, so a reply missing either is treated as a
            // failure. The dialog shows the server's error description, which may be null.
            !response.success || response.sessionId == null || response.userId == null -> {
                landingContract.hideLoading()
                DialogUtils.showError(activity, response.error?.description)
            }
            else -> {
                // Loading is not hidden on this branch. It stays up while the home detail request
                // runs, and errorListener, passed along below, hides it on a network error.
                BetsWallApplication.coinStore.saveUserProfile(UserProfile(response.userId, null, null))
                BetsWallApplication.coinStore.saveSessionId(response.sessionId)
                BetsWallApplication.coinStore.setLoggedIn(true)
                BetsWallApplication.initialized = false
                val profileRequest = ProfileRequest(
                    response.userId,
                    response.sessionId,
                    response.userId
                )
                landingContract.getUserHomeDetail(profileRequest, errorListener)
            }
        }
    }

    private fun onLoginClicked(view: View) {
        if (validateInput()) {
            landingContract.showLoading()
            val name = userNameInput.text.toString().trim()
            val pass = passwordInput.text.toString().trim()
            val contract = LoginRequest(name, pass)
            landingContract.login(contract, responseListener, errorListener)
        }
    }

    private fun onSignUpClicked(view: View, clickedView: View) {
        view.findNavController().navigate(R.id.action_loginFragment_to_signUpFragment)
    }

    private fun onForgotPasswordClicked(view: View, clickedView: View) {
        view.findNavController().navigate(R.id.action_loginFragment_to_forgotPasswordFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LandingContract) {
            landingContract = context
        }
        // Built again on every attach with the new context, so it always refers to the current
        // host.
        errorListener = LoginErrorListener(context, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userNameInput = view.findViewById(R.id.nickNameRegisterlET)
        passwordInput = view.findViewById(R.id.passwordET)
        loginButton = view.findViewById(R.id.loginBtn)
        signUpButton = view.findViewById(R.id.signup)
        forgotPassword = view.findViewById(R.id.forgotPassword)

        loginButton.setOnClickListener {
            onLoginClicked(it)
        }

        signUpButton.setOnClickListener {
            onSignUpClicked(view, it)
        }

        forgotPassword.setOnClickListener {
            onForgotPasswordClicked(view, it)
        }

        landingContract.showToolbarBack()

    }

}
