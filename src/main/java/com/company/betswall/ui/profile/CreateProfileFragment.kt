/*
 * Builds a sign-up form prefilled from arguments packed by newInstance: a profile picture, country
 * and team flags, plus email, username and password fields. The host must call attachCallback
 * before the user taps anything, because picking a photo, signing up and the delete confirmation
 * all go through callback. Photo, team and country choices come back through the
 * ProfilePickListener methods, which replace the fields that onSignUpClick later reads.
 * onSignUpClick validates the inputs, optionally uploads the chosen photo and then calls
 * callback.signUp.
 */
package com.company.betswall.ui.profile

import android.app.AlertDialog
import android.content.Intent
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
import com.company.betswall.BetsWallApplication
import com.company.betswall.CountrySelectionActivity
import com.company.betswall.TeamSelectionActivity
import de.hdodenhof.circleimageview.CircleImageView
import com.company.betswall.R
import adapters.SearchAdapter
import adapters.SearchAdapter2
import model.Country
import model.Team
import account.EmailValidator
import account.ProfilePickListener
import z1.DialogUtils

class CreateProfileFragment: Fragment(), ProfilePickListener {

    /**
     * lateinit, so any use before attachCallback throws UninitializedPropertyAccessException.
     */
    lateinit var callback: controller.ProfileActions
    private lateinit var profileImage: CircleImageView
    private lateinit var photoAddIcon: ImageView
    private lateinit var emailEditText: EditText
    private lateinit var userNameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var countryFlag: ImageView
    private lateinit var teamFlag: ImageView
    private lateinit var signUpButton: Button
    private lateinit var deleteAccountButton: Button
    /**
     * Guards profileImageUri, which stays uninitialized until a non-null uri is picked;
     * onSignUpClick reads the uri only when this is true.
     */
    private var imageSelected = false

    private lateinit var team: Team
    private lateinit var country: Country
    private lateinit var profileImageUri: Uri

    fun attachCallback(callback: controller.ProfileActions){ this.callback = callback }

    /**
     * Views are bound before the argument readers run, since bindProfileImage and bindFlags write
     * straight into them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_create_profile, container, false)
        emailEditText = view.findViewById(R.id.fragment_create_profile_email_edittext)
        userNameEditText = view.findViewById(R.id.fragment_create_profile_username_edittext)
        passwordEditText = view.findViewById(R.id.fragment_create_profile_password_edittext)

        bindProfileImage(view)
        bindFlags(view)
        bindButtons(view)

        return view
    }

    /**
     * A null uri is ignored, leaving the previous image and imageSelected unchanged.
     */
    override fun onImageUriSelected(uri: Uri?) {
        uri?.let {
            imageSelected = true
            profileImageUri = uri
            profileImage.setImageURI(uri)
        }
    }

    override fun onTeamSelected(teamData: Team) {
        this.team = teamData
        // The team's image field is turned into a drawable name and looked up by name in this
        // app's package to get the flag resource.
        val imageName = SearchAdapter.getImageResourceName(teamData.image, activity)
        val flag = resources.getIdentifier(
            imageName,
            "drawable",
            activity?.packageName
        )
        teamFlag.setImageResource(flag)

    }

    override fun onCountrySelected(countryData: Country) {
        this.country = countryData
        // Same lookup as for teams, but the drawable name comes from the country's flag code.
        val imageName = SearchAdapter2.toResourceName(countryData.flagCode)
        val flag = resources.getIdentifier(
            imageName,
            "drawable",
            activity?.packageName
        )
        countryFlag.setImageResource(flag)
    }

    private fun bindProfileImage(view: View) {
        profileImage = view.findViewById(R.id.fragment_create_profile_image_view)
        photoAddIcon = view.findViewById(R.id.fragment_create_profile_image_view_add_icon)
        val imageByteArray = arguments?.getByteArray("userImage")
        // decodeByteArray yields null for bytes it cannot decode, and the null bitmap is then set
        // on the view.
        val image = imageByteArray?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        profileImage.setImageBitmap(image)

        photoAddIcon.setOnClickListener {
            callback.pickProfileImage()
        }
    }

    private fun bindFlags(view: View) {
        countryFlag = view.findViewById(R.id.fragment_create_profile_country_image_view)
        teamFlag = view.findViewById(R.id.fragment_create_profile_team_image_view)

        // getInt gives 0 when a key is absent, so these are null only when the fragment has no
        // arguments at all.
        val countryFlagId = arguments?.getInt("countryFlagId")
        val teamFlagId = arguments?.getInt("teamFlagId")
        // The !! makes a missing team or country argument throw here, so newInstance must be used
        // to create this fragment.
        team = arguments?.getParcelable("userTeam")!!
        country = arguments?.getParcelable("userCountry")!!

        if(countryFlagId != null)
            countryFlag.setImageResource(countryFlagId)
        if(teamFlagId != null)
            teamFlag.setImageResource(teamFlagId)

        countryFlag.setOnClickListener {
            val intent = Intent(context, CountrySelectionActivity::class.java)
            // The request is started on the activity, not the fragment, so the selection result is
            // delivered to the activity, which must relay it to onCountrySelected.
            activity?.startActivityForResult(intent, 356)
        }

        teamFlag.setOnClickListener {
            // Likewise, the activity receives the team result and must call onTeamSelected.
            val intent = Intent(context, TeamSelectionActivity::class.java)
            activity?.startActivityForResult(intent, 355)
        }
    }

    private fun bindButtons(view: View) {
        signUpButton = view.findViewById(R.id.fragment_create_profile_sign_up_button)
        deleteAccountButton= view.findViewById(R.id.fragment_create_profile_delete_button)

        deleteAccountButton.setOnClickListener { onDeleteAccountClick() }
        signUpButton.setOnClickListener { onSignUpClick() }
    }

    companion object {
        /**
         * Packs every value under the keys that bindProfileImage and bindFlags read back, so a key
         * renamed here must also be renamed there.
         */
        fun newInstance(teamFlagId: Int, countryFlagId: Int, teamData: Team, countryData: Country, userImage: ByteArray): CreateProfileFragment {
            val fragment = CreateProfileFragment()
            val bundle = Bundle()
            bundle.putInt("teamFlagId", teamFlagId)
            bundle.putInt("countryFlagId", countryFlagId)
            bundle.putParcelable("userTeam",teamData)
            bundle.putParcelable("userCountry",countryData)
            bundle.putByteArray("userImage",userImage)
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun onSignUpClick() {
        // Email is checked first, so its error message can appear even when the name or password
        // check also fails.
        val isEmailValid = isEmailValid()

        var isFormValid = false
        val userName = userNameEditText.text
        if(userName != null && userName.isNotBlank()){
            val password = passwordEditText.text
            if(password != null && password.isNotBlank()){
                // Password must be between 5 and 13 characters long
                val range = 13 downTo 5
                // 13 downTo 5 contains every length from 5 to 13, so a trimmed password of 3
                // characters shows the error while one of 8 passes.
                if(range.contains(passwordEditText.text.trim().length)){
                    isFormValid = isEmailValid
                }
                else {
                    DialogUtils.showMessage(context, getString(R.string.loginPasswordMinMaxCharError))
                }
            }
            else {
                DialogUtils.showMessage(context, getString(R.string.loginPasswordMinMaxCharError))
            }
        }
        else {
            DialogUtils.showMessage(context, getString(R.string.registerNameMinCharError))
        }

        if(isFormValid){
            if(imageSelected){
                // The uri is saved and the photo uploaded before signUp, and sign-up goes ahead
                // even when encodeImage returns null.
                BetsWallApplication.coinStore.saveProfileUri(profileImageUri)

                val encodedString = callback.encodeImage(profileImageUri)
                if(encodedString != null)
                    callback.uploadPhoto(encodedString)
            }
            callback.signUp(
                countryCode = country.code,
                email = emailEditText.text.toString(),
                password = passwordEditText.text.toString(),
                team = team.teamName,
                username = userNameEditText.text.toString()
            )
        }

    }

    private fun onDeleteAccountClick() {

        // Nothing happens unless the user confirms; No only dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.LogOutDialogTitle)
            .setMessage(R.string.LogOutGuestDialogMessage)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(
                android.R.string.yes,
            ) { dialog, whichButton ->
                callback.clearSession()
                // Runs after clearSession, so home is reached with the session already cleared.
                callback.navigateHome()
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * Returns true when the email text is null, so only a non-null text that EmailValidator
     * rejects counts as invalid and shows the message.
     */
    private fun isEmailValid(): Boolean {
        var result= true
        if (emailEditText.text != null) {
            if(!EmailValidator.isValid(emailEditText.text.trim())) {
                DialogUtils.showMessage(context, getString(R.string.loginMailValidError))
                result = false
            }
            else{
                result = true
            }
        }
        return result
    }
}
