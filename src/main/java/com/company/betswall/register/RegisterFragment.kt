/*
 * Runs the registration screen. The user picks a country and a team through two activity-result
 * contracts, and each pick stores its id, shows its name and loads a matching drawable. Continue
 * becomes enabled only after both ids are set. Tapping it sends a RegisterRequest with the
 * device's ANDROID_ID and the two ids through the host's LandingContract, with loading shown. A
 * good reply saves the profile and session, marks the user logged in and requests home detail,
 * while a null or failed reply, or a network error through RegisterErrorListener, hides loading.
 * onAttach must run first, because it creates the launchers, the listener and the contract
 * reference.
 */
package com.company.betswall.register

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.launch
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.ads.CircleTransformation
import ui.CountrySelectContract
import ui.TeamSelectContract
import app.network.VolleyErrorHandler
import adapters.SearchAdapter
import adapters.SearchAdapter2
import com.android.volley.Response
import com.company.betswall.BetsWallApplication
import com.company.betswall.beans.response.DoRegisterResponse
import com.squareup.picasso.Picasso
import landing.LandingContract
import com.company.betswall.R
import model.Country
import model.Team
import model.UserProfile
import requests.ProfileRequest
import requests.RegisterRequest
import z1.DialogUtils

/**
 * Handles the registration UI and submission.
 */
class RegisterFragment : Fragment(R.layout.fragment_register) {

    private lateinit var countryNameTV: TextView
    private lateinit var countryFlagImg: ImageView
    private lateinit var teamNameTV: TextView
    private lateinit var teamFlagImg: ImageView
    private lateinit var continueButton: Button
    private lateinit var loginButton: Button
    private lateinit var countryActivityLauncher: ActivityResultLauncher<Void?>
    private lateinit var teamActivityLauncher: ActivityResultLauncher<Void?>
    /**
     * Internal so RegisterErrorListener can reach hideLoading. It is assigned in onAttach only if
     * the host implements LandingContract.
     */
    internal lateinit var landingContract: LandingContract
    /**
     * Unset until a country is picked; isFormValid reads its initialized state in place of a null
     * check.
     */
    private lateinit var countryId: String
    private lateinit var teamId: String
    private val responseListener = Response.Listener<DoRegisterResponse> { response ->
        onRegisterResponse(response)
    }
    private lateinit var errorListener: VolleyErrorHandler

    private fun onRegisterResponse(response: DoRegisterResponse?) {
        when {
            response == null -> {
                DialogUtils.showNetworkError(activity)
                landingContract.hideLoading()
            }
            // Both ids are needed for the profile and session below, so a reply missing either is
            // treated as a failure and its error description is shown.
            !response.success || response.sessionId == null || response.userId == null -> {
                DialogUtils.showError(activity, response.error?.description)
                landingContract.hideLoading()
            }
            else -> {
                // Unlike login, the reply's image URL and user name are stored too. Loading stays
                // shown on this branch while the home detail request runs.
                BetsWallApplication.coinStore.saveUserProfile(
                    UserProfile(
                        response.userId,
                        response.imageUrl,
                        response.userName
                    )
                )
                BetsWallApplication.coinStore.saveSessionId(response.sessionId)
                BetsWallApplication.coinStore.setLoggedIn(true)
                val profileRequest = ProfileRequest(
                    response.userId,
                    response.sessionId,
                    response.userId
                )
                landingContract.getUserHomeDetail(profileRequest, errorListener)
            }
        }
    }

    /**
     * True only after both pickers have returned a choice. A later re-pick reassigns the id and
     * keeps this true.
     */
    private fun isFormValid(): Boolean = this::teamId.isInitialized && this::countryId.isInitialized

    private fun onCountrySelected(context: Context, selectedItem: Country?) {
        // A null result, such as a closed picker, changes nothing.
        if (selectedItem != null) {
            countryId = selectedItem.id
            countryNameTV.text = SearchAdapter2.getLocalizedName(selectedItem.name, context)
            // Any exception from the drawable lookup or the Picasso load is caught, so the country
            // id and name stay set and Continue can still enable.
            try {
                val imageId = resources.getIdentifier(
                    SearchAdapter2.toResourceName(selectedItem.flagCode),
                    "drawable",
                    context.packageName
                )
                // 60 is multiplied by the screen density to get pixels. At density 2.0 the flag is
                // resized to 120 by 120 before center cropping.
                val imageSize = 60.toFloat()
                Picasso.get().load(imageId)
                    .resize((imageSize * BetsWallApplication.displayMetrics.density).toInt(), (imageSize * BetsWallApplication.displayMetrics.density).toInt())
                    .centerCrop()
                    .into(countryFlagImg)
            } catch (ex: Exception) {

            }
            if (isFormValid()) {
                continueButton.isEnabled = true
            }
        }
    }

    private fun onTeamSelected(context: Context, selectedItem: Team?) {
        if (selectedItem != null) {
            // The id is stored before the image work, so a failed image load does not stop the
            // form from becoming valid.
            teamId = selectedItem.id
            teamNameTV.text = selectedItem.name
            try {
                val imageId = resources.getIdentifier(
                    SearchAdapter.getImageResourceName(selectedItem.imageName, context),
                    "drawable",
                    context.packageName
                )
                val imageSize = 60.toFloat()
                // Uses the same 60-by-density sizing as the country flag, and the team image is
                // also cut to a circle.
                Picasso.get().load(imageId).resize((imageSize * BetsWallApplication.displayMetrics.density).toInt(), (imageSize * BetsWallApplication.displayMetrics.density).toInt())
                    .transform(
                        CircleTransformation()
                    )
                    .centerCrop()
                    .into(teamFlagImg)
            } catch (ex: Exception) {

            }

            if (isFormValid()) {
                continueButton.isEnabled = true
            }
        }
    }

    private fun onContinueClicked(view: View) {
        // The check runs again here. If either pick is missing, the fill-in alert is shown in
        // place of submitting.
        if (isFormValid()) {
            submitRegistration()
        } else {
            DialogUtils.showMessage(activity, getString(R.string.fill_input_alert))
        }
    }

    private fun onCountryClicked(view: View) {
        countryActivityLauncher.launch()
    }

    private fun onTeamClicked(view: View) {
        teamActivityLauncher.launch()
    }

    private fun onLoginClicked(view: View, clickedView: View) {
        view.findNavController().navigate(R.id.action_registerFragment_to_loginFragment)
    }

    private fun submitRegistration() {
        // When the host supplied no LandingContract, submission is skipped and no loading is
        // shown.
        if (this::landingContract.isInitialized) {
            val deviceId = Settings.Secure.getString(
                activity?.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val contract = RegisterRequest(deviceId, "", "", "", countryId, teamId, "", "")
            // Loading shown here is hidden by onRegisterResponse's failure branches or by
            // RegisterErrorListener.
            landingContract.showLoading()
            landingContract.register(contract, responseListener, errorListener)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        errorListener = RegisterErrorListener(context, this)
        // The launchers are registered in onAttach, before the fragment is created, as
        // registerForActivityResult requires. Their callbacks keep this attach's context for
        // resource lookups.
        countryActivityLauncher = registerForActivityResult(CountrySelectContract(), { onCountrySelected(context, it) })
        teamActivityLauncher = registerForActivityResult(TeamSelectContract(), { onTeamSelected(context, it) })

        if (context is LandingContract) {
            landingContract = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val countryLl = view.findViewById<LinearLayout>(R.id.countrySelectLL)
        val teamLl = view.findViewById<LinearLayout>(R.id.teamSelectLL)
        countryNameTV = view.findViewById(R.id.countryNameTV)
        countryFlagImg = view.findViewById(R.id.countryFlagImg)
        teamNameTV = view.findViewById(R.id.teamNameTV)
        teamFlagImg = view.findViewById(R.id.teamFlagImg)
        continueButton = view.findViewById(R.id.continueButton)
        continueButton.setOnClickListener {
            onContinueClicked(it)
        }
        // Starts disabled on each new view, and only a completed country-and-team selection
        // enables it.
        continueButton.isEnabled = false

        loginButton = view.findViewById(R.id.loginDefault)

        countryLl.setOnClickListener {
            onCountryClicked(it)
        }

        teamLl.setOnClickListener {
            onTeamClicked(it)
        }

        loginButton.setOnClickListener {
            onLoginClicked(view, it)
        }
        // Reads landingContract, so the host must implement LandingContract or this lateinit read
        // throws.
        landingContract.hideToolbarIcon()

    }

    companion object
}
