/*
 * Collects email, nickname, password, a country and a team, and submits them as a registration
 * through the hosting activity's LandingContract. onAttach wires the error listener and the two
 * picker launchers, whose callbacks store the chosen ids and show names and flag images, while
 * onViewCreated binds the views and click handlers. Sign-up runs validateInputs, builds a
 * RegisterRequest and shows loading. The reply reaches responseListener, which on success stores
 * profile, session and login state in the application's coinStore and then asks the contract for
 * home details. Every failure path, including network errors through LandingErrorListener, hides
 * the loading indicator.
 */
package com.company.betswall.signup

import adapters.SearchAdapter
import adapters.SearchAdapter2
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.launch
import androidx.fragment.app.Fragment
import com.android.volley.Response
import com.android.volley.VolleyError
import com.company.betswall.BetsWallApplication
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.DoRegisterResponse
import com.squareup.picasso.Picasso
import z1.DialogUtils
import landing.LandingContract
import model.UserProfile
import app.network.VolleyErrorHandler
import requests.ProfileRequest
import requests.RegisterRequest
import com.company.betswall.R
import app.ads.BetsWallUtils
import app.ads.CircleTransformation
import ui.CountrySelectContract
import ui.TeamSelectContract

class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    private lateinit var mailInput: EditText
    private lateinit var userNameInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var countryNameTV: TextView
    private lateinit var countryFlagImg: ImageView
    private lateinit var teamNameTV: TextView
    private lateinit var teamFlagImg: ImageView
    private lateinit var signUpButton: Button


    /**
     * Assigned in onAttach only when the host context implements LandingContract, and every
     * loading, register and home-detail call goes through it.
     */
    private lateinit var landingContract: LandingContract

    /**
     * Registered in onAttach, ahead of the started state that registerForActivityResult must
     * precede, and launched with no input from the country and team rows.
     */
    private lateinit var countryActivityLauncher: ActivityResultLauncher<Void?>
    private lateinit var teamActivityLauncher: ActivityResultLauncher<Void?>
    private lateinit var errorListener: LandingErrorListener

    // Set from the country and team picker results
    private var countryId: String? = null
    private var teamId: String? = null

    /**
     * Success requires the success flag plus a non-null sessionId and userId. Only then are the
     * profile, session id and logged-in flag written and the home detail fetched, with the loading
     * indicator left for that next step to handle. Otherwise loading is hidden and the server's
     * error description is shown, or a generic error when the response itself is null.
     */
    private val responseListener = Response.Listener<DoRegisterResponse> {registerResponse ->
        if (registerResponse != null) {
            if (registerResponse.success && registerResponse.sessionId != null && registerResponse.userId != null) {
                BetsWallApplication.coinStore.setUserProfile(UserProfile(registerResponse.userId,
                        registerResponse.imageUrl, registerResponse.userName))
                BetsWallApplication.coinStore.setSessionId(registerResponse.sessionId)
                BetsWallApplication.coinStore.isLoggedIn = true

                // The same userId fills both the first and third arguments, alongside the new
                // session id.
                val pRequest =
                    ProfileRequest(registerResponse.userId, registerResponse.sessionId, registerResponse.userId)
                landingContract.getUserHomeDetail(pRequest, errorListener)
            } else {
                landingContract.hideLoading()
                DialogUtils.showMessage(activity, registerResponse.error?.description)
            }
        } else {
            landingContract.hideLoading()
            DialogUtils.showGenericError(activity)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Holds this fragment so that network errors can reach landingContract.
        errorListener = LandingErrorListener(context, this)

        // On a non-null pick, stores the country id, shows the localized name and loads the flag
        // drawable, found by resource name, at 60 dp square; for example, a density of 2.0 gives
        // 120 by 120 px. A null result, as from a cancelled pick, keeps any earlier choice. Any
        // exception from the lookup or the load is swallowed, leaving the id and name already set.
        countryActivityLauncher = registerForActivityResult(CountrySelectContract()) { country ->
            if (country != null) {
                countryId = country.id
                countryNameTV.text = SearchAdapter2.getLocalizedName(country.name, context)
                try {
                    val resourceId = resources.getIdentifier(SearchAdapter2.toResourceName(country.flag), "drawable", context.packageName)
                    Picasso.get()
                            .load(resourceId)
                            .resize((60 * BetsWallApplication.displayMetrics.density).toInt(),
                                    (60 * BetsWallApplication.displayMetrics.density).toInt()
                            )
                            .centerCrop()
                            .into(countryFlagImg)

                } catch (ignored: Exception) {
                }
            }
        }

        // Follows the country flow, but shows the team name unchanged and crops the flag into a
        // circle with CircleTransformation.
        teamActivityLauncher = registerForActivityResult(TeamSelectContract()) { team ->
            if (team != null) {
                teamId = team.id
                teamNameTV.text = team.name
                try {
                    val cName = SearchAdapter.getImageResourceName(team.flag, context)
                    Picasso.get()
                            .load(resources.getIdentifier(cName, "drawable", context.packageName))
                            .resize(
                                    (60 * BetsWallApplication.displayMetrics.density).toInt(),
                                    (60 * BetsWallApplication.displayMetrics.density).toInt()
                            )
                            .transform(CircleTransformation())
                            .centerCrop()
                            .into(teamFlagImg)
                } catch (ignored: Exception) {
                }
            }
        }

        if (context is LandingContract) {
            landingContract = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val cNameLL = view.findViewById<LinearLayout>(R.id.countrySelectLL)
        val tNameLL = view.findViewById<LinearLayout>(R.id.teamSelectLL)
        mailInput = view.findViewById(R.id.mailET)
        userNameInput = view.findViewById(R.id.nickNameRegisterlET)
        passwordInput = view.findViewById(R.id.passwordET)
        countryNameTV = view.findViewById(R.id.countryNameTV)
        countryFlagImg = view.findViewById(R.id.countryFlagImg)
        teamNameTV = view.findViewById(R.id.teamNameTV)
        teamFlagImg = view.findViewById(R.id.teamFlagImg)
        signUpButton = view.findViewById(R.id.signup)

        cNameLL.setOnClickListener {
            countryActivityLauncher.launch()
        }

        tNameLL.setOnClickListener {
            teamActivityLauncher.launch()
        }
        signUpButton.setOnClickListener {
            if (validateInputs()) {
                // ANDROID_ID, read through the host activity's content resolver, is sent as the
                // device identifier.
                val androidDeviceId = Settings.Secure.getString(activity?.contentResolver, Settings.Secure.ANDROID_ID)
                // The !! on countryId and teamId cannot fail, because validateInputs has just
                // returned false for either being null. Fields are trimmed here just as validation
                // trimmed the email and password it checked.
                val request = RegisterRequest(androidDeviceId,
                        mailInput.text.toString().trim(),
                        userNameInput.text.toString().trim(),
                        passwordInput.text.toString().trim(),
                        countryId!!,
                        teamId!!,
                        "",
                        "")
                // Loading is shown before the call, and responseListener or LandingErrorListener
                // hides it again.
                landingContract.showLoading()
                landingContract.register(request, responseListener, errorListener)
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its message: an empty field
     * or missing pick, then an invalid trimmed email, then a trimmed password under 6 characters.
     * Returns true only when all checks pass.
     */
    private fun validateInputs(): Boolean {
        if (mailInput.text == null || mailInput.text.isEmpty() ||
                userNameInput.text == null || userNameInput.text.isEmpty() ||
                passwordInput.text == null || passwordInput.text.isEmpty() ||
                countryId == null ||
                teamId == null
        ) {
            DialogUtils.showMessage(activity, getString(R.string.fill_input_alert))
            return false
        }

        if (!BetsWallUtils.isValidEmail(mailInput.text.toString().trim())) {
            DialogUtils.showMessage(activity, getString(R.string.loginMailValidError))
            return false
        }

        // Length is measured on the trimmed text that is sent: 5 characters are rejected, 6 are accepted.
        if (passwordInput.text.toString().trim().length < 6) {
            DialogUtils.showMessage(activity, getString(R.string.loginPasswordMinMaxCharError))
            return false
        }

        if (userNameInput.text.isEmpty()) {
            DialogUtils.showMessage(activity, getString(R.string.registerNameMinCharError))
            return false
        }

        return true
    }

    // Hides the progress indicator after the default error handling
    private class LandingErrorListener(context: Context, private val fragment: SignUpFragment) : VolleyErrorHandler(context) {
        override fun handleError(error: VolleyError, errorCode: Int, errorEntity: BaseResponse?) {
            super.handleError(error, errorCode, errorEntity)
            fragment.landingContract.hideLoading()
        }
    }

}
