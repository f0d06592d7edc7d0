/*
 * Shows a user's profile (email, user name, picture, country flag and team flag) so it can be
 * edited, then sends the changes through a `RegistrationActions` callback. `newInstance` packs the
 * starting values into the fragment arguments, and `onCreateView` reads them back through the
 * `init` helpers, which also wire the click handlers. Picking a picture goes through
 * `callback.pickProfileImage`, and picking a country or team starts an activity from the host
 * activity. The results come back through the `ProfilePickListener` methods, which overwrite the
 * shared `team`, `country`, `profileImageUri` and `hasNewImage` fields. `onUpdateClick` later
 * reads those fields, so `attachCallback` must run before any button that uses `callback` is
 * clicked.
 */
package com.company.betswall.ui.profile

import account.EmailValidator
import account.ProfilePickListener
import account.RegistrationActions
import adapters.SearchAdapter
import adapters.SearchAdapter2
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.company.betswall.R
import com.company.betswall.BetsWallApplication
import com.company.betswall.CountrySelectionActivity
import com.company.betswall.TeamSelectionActivity
import com.company.betswall.UpdatePasswordActivity
import de.hdodenhof.circleimageview.CircleImageView
import model.Country
import model.Team
import z1.DialogUtils

class EditProfileFragment : Fragment(), ProfilePickListener {

    /**
     * Set only by `attachCallback`; clicking delete, logout, photo add or update before that
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var callback: RegistrationActions
    lateinit var profileImage: CircleImageView
    lateinit var photoAddIcon: ImageView
    lateinit var emailEditText: EditText
    lateinit var userNameEditText: EditText
    lateinit var countryFlag: ImageView
    lateinit var teamFlag: ImageView
    lateinit var updateButton: Button
    lateinit var deleteAccountButton: Button
    lateinit var logoutButton: Button
    lateinit var changePasswordButton: Button
    /**
     * `team` and `country` are first filled from the arguments in `initCountryAndTeamViews`,
     * replaced by `onTeamSelected` and `onCountrySelected`, and their ids are sent by
     * `onUpdateClick`.
     */
    lateinit var team: Team
    lateinit var country: Country

    /**
     * Assigned only when a non-null URI is picked, so it is read only when `hasNewImage` is true.
     */
    lateinit var profileImageUri: Uri
    var hasNewImage: Boolean = false

    companion object {
        /**
         * The bundle keys written here must match the ones read by the `init` helpers; because
         * they are stored as fragment arguments, the values are available again when the fragment
         * is recreated.
         */
        fun newInstance(
            teamFlagId: Int,
            countryFlagId: Int,
            userEmail: String,
            teamData: Team,
            countryData: Country,
            userImage: ByteArray,
            userName: String
        ): EditProfileFragment {
            val editProfileFragment = EditProfileFragment()
            val arguments = Bundle()
            arguments.putInt("teamFlagId", teamFlagId)
            arguments.putInt("countryFlagId", countryFlagId)
            arguments.putString("userEmail", userEmail)
            arguments.putParcelable("userTeam", teamData)
            arguments.putParcelable("userCountry", countryData)
            arguments.putByteArray("userImage", userImage)
            arguments.putString("userName", userName)
            editProfileFragment.arguments = arguments
            return editProfileFragment
        }
    }

    fun attachCallback(callback: RegistrationActions) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        initProfileImageViews(rootView)
        initEmailField(rootView)
        initUserNameField(rootView)
        initCountryAndTeamViews(rootView)
        initButtons(rootView)
        return rootView
    }

    private fun initProfileImageViews(rootView: View) {
        profileImage = rootView.findViewById(R.id.fragment_edit_profile_image_view)
        photoAddIcon = rootView.findViewById(R.id.fragment_edit_profile_image_view_add_icon)
        // With no bytes, or bytes `BitmapFactory` cannot decode, `bitmap` is null and the view is
        // given no bitmap.
        val imageBytes = arguments?.getByteArray("userImage")
        val bitmap: Bitmap? = imageBytes?.let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        }
        profileImage.setImageBitmap(bitmap)
        photoAddIcon.setOnClickListener(::onPhotoAddClick)
    }

    private fun onPhotoAddClick(view: View) {
        callback.pickProfileImage()
    }

    /**
     * A null URI, such as when picking is cancelled, leaves the current picture and `hasNewImage`
     * unchanged.
     */
    override fun onImageUriSelected(uri: Uri?) {
        if (uri != null) {
            hasNewImage = true
            profileImageUri = uri
            profileImage.setImageURI(uri)
        }
    }

    fun initEmailField(rootView: View) {
        emailEditText = rootView.findViewById(R.id.fragment_edit_profile_email_edittext)
        val userEmail = arguments?.getString("userEmail")
        if (userEmail != null) {
            emailEditText.setText(userEmail)
        }
    }

    fun initUserNameField(rootView: View) {
        userNameEditText = rootView.findViewById(R.id.fragment_edit_profile_username_edittext)
        val userName = arguments?.getString("userName")
        if (userName != null) {
            userNameEditText.setText(userName)
        }
    }

    private fun initCountryAndTeamViews(rootView: View) {
        countryFlag = rootView.findViewById(R.id.fragment_edit_profile_country_image_view)
        teamFlag = rootView.findViewById(R.id.fragment_edit_profile_team_image_view)
        // `getInt` yields 0 for a missing key, so these are null only when there are no arguments
        // at all.
        val defaultCountryFlagId = arguments?.getInt("countryFlagId")
        val defaultTeamFlagId = arguments?.getInt("teamFlagId")
        // The `!!` throws if the arguments or either parcelable is missing; `newInstance` always
        // stores both.
        team = arguments?.getParcelable("userTeam")!!
        country = arguments?.getParcelable("userCountry")!!

        if (defaultCountryFlagId != null) {
            countryFlag.setImageResource(defaultCountryFlagId)
        }
        if (defaultTeamFlagId != null) {
            teamFlag.setImageResource(defaultTeamFlagId)
        }
        countryFlag.setOnClickListener(::onCountryClick)
        teamFlag.setOnClickListener(::onTeamClick)
    }

    private fun onCountryClick(view: View) {
        val intent = Intent(context, CountrySelectionActivity::class.java)
        // 356: request code for the country selection result
        activity?.startActivityForResult(intent, 356)
    }

    /**
     * The drawable name is built from the country code and looked up by name; `getIdentifier`
     * returns 0 when no drawable has that name.
     */
    override fun onCountrySelected(countryData: Country) {
        this.country = countryData
        val resources: Resources = resources
        val mDrawableName: String = SearchAdapter2.toResourceName(countryData.code())
        val resourceId: Int =
            resources.getIdentifier(mDrawableName, "drawable", activity?.packageName)
        this.countryFlag.setImageResource(resourceId)
    }

    private fun onTeamClick(view: View) {
        val intent = Intent(context, TeamSelectionActivity::class.java)
        // 355: request code for the team selection result
        activity?.startActivityForResult(intent, 355)
    }

    /**
     * Works like `onCountrySelected`, but the drawable name comes from the team's image field
     * through `SearchAdapter.getImageResourceName`.
     */
    override fun onTeamSelected(teamData: Team) {
        this.team = teamData
        val resources: Resources = resources
        val mDrawableName: String =
            SearchAdapter.getImageResourceName(teamData.image, activity)
        val resourceId: Int =
            resources.getIdentifier(mDrawableName, "drawable", activity?.packageName)
        this.teamFlag.setImageResource(resourceId)
    }

    fun initButtons(rootView: View) {
        updateButton = rootView.findViewById(R.id.fragment_edit_profile_update_button)
        deleteAccountButton = rootView.findViewById(R.id.fragment_edit_profile_delete_account_button)
        changePasswordButton = rootView.findViewById(R.id.fragment_edit_profile_change_password)
        logoutButton = rootView.findViewById(R.id.fragment_edit_profile_logout)

        deleteAccountButton.setOnClickListener(::onDeleteAccountClick)
        changePasswordButton.setOnClickListener(::onChangePasswordClick)
        logoutButton.setOnClickListener(::onLogoutClick)
        updateButton.setOnClickListener(::onUpdateClick)
    }

    private fun onDeleteAccountClick(view: View) {
        // Asks for confirmation first; only the positive button calls `onDeleteAccountConfirmed`,
        // and the negative button has a null listener, so it just dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.delete_account)
            .setMessage(R.string.delete_account_message)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(
                android.R.string.yes
            ) { dialog: DialogInterface, which: Int -> onDeleteAccountConfirmed(dialog, which) }
            .setNegativeButton(android.R.string.no, null).show()
    }

    private fun onDeleteAccountConfirmed(dialog: DialogInterface, which: Int) {
        callback.deleteAccount()
    }

    private fun onChangePasswordClick(view: View) {
        startActivity(Intent(activity, UpdatePasswordActivity::class.java))
    }

    private fun onLogoutClick(view: View) {
        callback.logout()
    }

    private fun onUpdateClick(view: View) {
        if (emailEditText.text != null && EmailValidator.isValid(emailEditText.text.trim()) == false) {
            DialogUtils.showMessage(
                context,
                getString(R.string.loginMailValidError)
            )
            return
        }
        // The URI is saved in the coin store and encoded, and the upload runs only when encoding
        // returns non-null; a failed encoding does not stop the user info update below.
        if (hasNewImage) {
            BetsWallApplication.coinStore.setProfileImageUri(profileImageUri)
            val imageUrl = callback.encodeImage(profileImageUri)
            if (imageUrl != null) {
                callback.uploadPhoto(imageUrl)
            }
        }
        // The email is sent trimmed, while the user name is sent exactly as typed.
        callback.updateUserInfo(
            emailEditText.text.toString().trim(),
            "",
            country.id(),
            team.id(),
            userNameEditText.text.toString()
        )
    }
}
