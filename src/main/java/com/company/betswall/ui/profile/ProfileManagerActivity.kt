/*
 * Hosts the create-account and edit-profile screens: it picks one fragment from an intent extra,
 * then carries out the network calls that fragment asks for through the ProfileActions and
 * RegistrationActions methods. Each request goes to the queue via RequestFactory with one of the
 * listener fields, which hands the typed response to a private handler. Images come from the
 * gallery or camera launchers and pass through CropImageActivity, started with request code 0. The
 * cropped Uri, like the team and country results under codes 355 and 356, is handed to the
 * fragment stored in teamCountryController. A successful registration stores the profile, session
 * id and logged-in flag in coinStore, then fetches the user home detail, and the screen closes
 * once that fetch succeeds.
 */
package com.company.betswall.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.android.volley.Response
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.cocosw.bottomsheet.BottomSheet
import com.company.betswall.BetsWallApplication
import com.company.betswall.CropImageActivity
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.DoRegisterResponse
import com.company.betswall.beans.response.GetProfileResponse
import com.company.betswall.ui.base.BaseActionBarActivity
import java.io.ByteArrayOutputStream
import java.io.File
import controller.ProfileActions
import account.ProfilePickListener
import account.RegistrationActions
import z1.DialogUtils
import media.ImageSource
import model.Country
import model.Team
import model.UserProfile
import app.network.ApiEndpoint
import request.PhotoUploadRequest
import requests.ProfileRequest
import requests.RegisterRequest
import requests.SessionRequest
import com.company.betswall.R
import app.ads.BetsWallUtils
import app.ads.DialogHelper
import app.ads.RequestFactory

class ProfileManagerActivity : BaseActionBarActivity(), ProfileActions, RegistrationActions {

    /**
     * Assigned in onAttachFragment to whichever attached fragment implements ProfilePickListener.
     * It must be set before onActivityResult reads it, because reading a lateinit property before
     * assignment throws.
     */
    lateinit var teamCountryController: ProfilePickListener

    /**
     * Registered while the activity is being constructed, because launchers must be registered
     * before the activity starts. GetContent yields a null Uri when the user backs out, and
     * handlePickedImage then returns without doing anything.
     */
    val pictureLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        handlePickedImage(uri)
    }

    /**
     * The camera writes its photo to this cache file, which then goes to the crop screen as a
     * picked one does.
     */
    private val captureUri by lazy {
        // The authority string must match a FileProvider declared for "<package>.fileprovider".
        // Every capture reuses the same cache file name, so a new photo overwrites the previous
        // one.
        FileProvider.getUriForFile(this, "$packageName.fileprovider", File(cacheDir, "capture.jpg"))
    }

    /**
     * TakePicture reports true only when the camera wrote into captureUri. On false the stale file
     * is ignored and no crop starts.
     */
    val captureLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { saved ->
        if (saved) handlePickedImage(captureUri)
    }

    /**
     * Passed to the success dialog shown after a profile update, so dismissing that dialog also
     * closes this screen.
     */
    private val dismissCallback = DialogHelper.ActionCallback {
        finishActivity()
    }

    /**
     * Each listener is the success callback of one request type. All requests pass null as the
     * error listener, so only parsed responses reach the handlers below.
     */
    val guestRegisterListener = Response.Listener<DoRegisterResponse> { response ->
        handleRegisterResponse(response)
    }

    val accountListener = Response.Listener<BaseResponse> { response ->
        handleAccountResponse(response)
    }

    val profileListener = Response.Listener<GetProfileResponse> { response ->
        handleProfileResponse(response)
    }

    val profileUpdateListener = Response.Listener<BaseResponse> { response ->
        handleUpdateResponse(response)
    }

    val photoUploadListener = Response.Listener<BaseResponse> { response ->
        handlePhotoUploadResponse(response)
    }

    private lateinit var toolbar: Toolbar

    /**
     * A null response counts as failure. The isFinishing check keeps an error dialog from opening
     * on an activity that is already closing.
     */
    private fun handleProfileResponse(response: GetProfileResponse?) {
        if (response?.success == true) {
            BetsWallApplication.coinStore.saveProfileResponse(response)
            finish()
        } else {
            if (!isFinishing) {
                DialogUtils.showError(this, response?.error?.description)
            }
        }
    }

    /**
     * Login state is stored only when success is true and both sessionId and userId are present. A
     * missing id shows the server's error text instead. The profile home is fetched next, and its
     * handler closes the screen.
     */
    private fun handleRegisterResponse(response: DoRegisterResponse?) {
        if (response != null) {
            val sessionId = response.sessionId
            val userId = response.userId
            if (response.success && sessionId != null && userId != null) {
                BetsWallApplication.coinStore.saveUserProfile(
                    UserProfile(
                        userId,
                        response.imageUrl,
                        response.userName
                    )
                )
                BetsWallApplication.coinStore.setLoggedIn(true)
                BetsWallApplication.coinStore.saveSessionId(sessionId)
                fetchUserHome(sessionId, userId)
            } else {
                if (!isFinishing) {
                    DialogUtils.showError(this, response.error?.description)
                }
            }
        } else {
            if (!isFinishing) {
                DialogUtils.showGenericError(this)
            }
        }
    }

    /**
     * The crop options request a 540x540 JPEG with a fixed aspect ratio, so the result is square.
     * It comes back through onActivityResult under request code 0.
     */
    private fun handlePickedImage(imageUri: Uri?) {
        if (imageUri == null) return

        imageUri.let { uri ->
            // start cropping activity for pre-acquired image saved on the device
            val intent = Intent(this, CropImageActivity::class.java)
            intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri)

            val options = CropImageOptions()
            options.outputCompressFormat = Bitmap.CompressFormat.JPEG
            options.outputRequestHeight = 540
            options.outputRequestWidth = 540
            options.autoZoomEnabled = false
            options.scaleType = CropImageView.ScaleType.FIT_CENTER
            options.fixAspectRatio = true

            intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * tag is the id of the chosen crop_menu item. Any id other than fromGallery opens the camera.
     */
    private fun handleSourceChoice(di: DialogInterface, tag: Int) {
        if (tag == R.id.fromGallery) launchImagePicker(ImageSource.REQUEST_PICK_PICTURE) else {
            launchImagePicker(ImageSource.REQUEST_CAPTURE_PICTURE)
        }
    }

    /**
     * Shared by logout and deleteAccount. Either call succeeding clears the local session through
     * BetsWallUtils.logout. A failed or null response leaves the user signed in, and nothing is
     * shown.
     */
    private fun handleAccountResponse(response: BaseResponse?) {
        if (response != null && response.success) BetsWallUtils.logout(
            this
        )
    }

    /**
     * RESULT_OK is set before finish so the calling screen receives an OK result even when the
     * user just backs out.
     */
    private fun onToolbarBack(v: View) {
        setResult(RESULT_OK);
        finish()
    }

    /**
     * Success shows a dialog whose callback closes the screen. Failure shows the server's error
     * description, which may be null.
     */
    private fun handleUpdateResponse(response: BaseResponse?) {

        if (response != null && response.success) {
            if (!isFinishing) DialogUtils.showSuccess(
                this,
                getString(R.string.profile_updated),
                dismissCallback
            )
        } else {
            if (!isFinishing) DialogUtils.showError(this, response?.error?.description)
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun handlePhotoUploadResponse(response: BaseResponse?) {
        if (response?.success == true) {
        }
    }

    /**
     * Only the two ImageSource values launch anything, and any other value does nothing.
     */
    private fun launchImagePicker(tag: ImageSource) {
        if (tag === ImageSource.REQUEST_PICK_PICTURE) {
            pictureLauncher.launch("image/*")
        } else if (tag === ImageSource.REQUEST_CAPTURE_PICTURE) {
            captureLauncher.launch(captureUri)
        }
    }

    /**
     * userId is passed twice, as the requester and as the profile being read. An exception while
     * building or queueing the request is swallowed, so no listener runs and the screen stays
     * open.
     */
    private fun fetchUserHome(sessionId: String, userId: String) {
        val req = ProfileRequest(userId, sessionId, userId)
        try {
            addToRequestQueue(
                RequestFactory.createRequest(
                    req,
                    ApiEndpoint.GETUSERHOMEDETAIL,
                    GetProfileResponse::class.java,
                    profileListener, null
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * This must run after setContentView, because it looks the toolbar up in the inflated layout.
     * Alpha 255 makes the toolbar background fully opaque.
     */
    private fun setupToolbar(titleId: Int) {
        toolbar = findViewById(R.id.layout_profile_manager_toolbar)
        toolbar.background.alpha = 255
        toolbar.title = resources.getString(titleId)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp))
        toolbar.setNavigationOnClickListener { v -> onToolbarBack(v) }
    }

    override fun logout() {
        // Sends the stored access token and user id. The reply goes to accountListener, which
        // clears the local session on success.
        val req = SessionRequest(null, this.accessToken(), this.userId())
        addToRequestQueue(
            RequestFactory.createRequest(
                req, ApiEndpoint.DOLOGOUT, BaseResponse::class.java,
                accountListener,
                null
            )
        )
    }

    override fun getLogTag() = "BetsWall" + ProfileManagerActivity::class.java.simpleName

    override fun updateUserInfo(
        mail: String,
        photo: String,
        countryId: String,
        teamId: String,
        userName: String
    ) {
        // Builds the same RegisterRequest as signUp but with null device id and password. The
        // update reply goes to profileUpdateListener.
        val req =
            RegisterRequest(null, mail, userName, null, countryId, teamId, "", this.userId())
        try {
            addToRequestQueue(
                RequestFactory.createRequest(
                    req,
                    ApiEndpoint.DO_USER_INFO_UPDATE,
                    BaseResponse::class.java,
                    profileUpdateListener,
                    null
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * The bottom sheet lists the crop_menu entries, and the tapped item's id decides between
     * gallery and camera in handleSourceChoice.
     */
    override fun pickProfileImage() {
        BottomSheet.Builder(this, R.style.BottomSheet_Dialog)
            .sheet(R.menu.crop_menu)
            .listener { dialogInterface, tag ->
                handleSourceChoice(
                    dialogInterface, tag
                )
            }
            .show()


    }

    override fun deleteAccount() {
        // Only the user id is sent, with no access token. On success the same handler as logout
        // clears the local session.
        val req = SessionRequest(null, null, this.userId())
        addToRequestQueue(
            RequestFactory.createRequest(
                req,
                ApiEndpoint.DELETE_USER,
                BaseResponse::class.java,
                accountListener,
                null
            )
        )
    }

    /**
     * A guest leaving: the local session is dropped and the landing screen opened.
     */
    override fun clearSession() {
        BetsWallUtils.logout(this)
    }

    override fun navigateHome() {
        finish()
    }

    /**
     * decodeFile reads imageUri.path, so the Uri must point to a readable file path, and any
     * decode failure returns null. For example, a 540x540 crop decodes at inSampleSize 2 to
     * 270x270, is then scaled to 70x70, written as PNG (a lossless format, so the quality value
     * has no effect) and returned as Base64 text. The DEFAULT flag inserts line breaks into that
     * text.
     */
    override fun encodeImage(imageUri: Uri): String? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        options.outHeight = resources.getDimension(R.dimen.profileImageHeigh).toInt()
        options.outWidth = resources.getDimension(R.dimen.profileImageWidth).toInt()

        val bitmap = BitmapFactory.decodeFile(imageUri.path, options) ?: return null
        val scaledBm = Bitmap.createScaledBitmap(bitmap, 70, 70, false)
        val baos = ByteArrayOutputStream()
        scaledBm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val ba = baos.toByteArray()
        return Base64.encodeToString(ba, Base64.DEFAULT)
    }

    /**
     * Results other than RESULT_OK are ignored. Code 0 carries the cropped Uri. Codes 355 and 356
     * carry a Team or Country parcelable, which is forced non-null, so a missing extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                data?.let {
                    val uri = it.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_RESULT")
                    teamCountryController?.onImageUriSelected(uri)
                }
            } else if (requestCode == 355) {
                data?.let {
                    val teamResult = it.getParcelableExtra<Team>("team")
                    teamCountryController?.onTeamSelected(teamResult!!)
                }

            } else if (requestCode == 356) {
                data?.let {
                    val countryResult =
                        it.getParcelableExtra<Country>("country")
                    teamCountryController?.onCountrySelected(countryResult!!)
                }

            }
        }
    }

    /**
     * A fragment can both become the pick listener and receive this activity as its callback. The
     * two profile fragment types are checked separately from ProfilePickListener.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is ProfilePickListener) {
            teamCountryController = fragment
        }
        if (fragment is CreateProfileFragment) {
            fragment.attachCallback(this)
        } else if (fragment is EditProfileFragment) {
            fragment.attachCallback(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_manager)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the fragment itself, and onAttachFragment runs again to rewire it.
        if (savedInstanceState == null) {

            intent?.let {
                val countryImageResId = it.getIntExtra("countryImageResId", 0)
                val teamImageResId = it.getIntExtra("teamImageResId", 0)
                val team = it.getParcelableExtra<Team>("teamFromProfile")
                val country = it.getParcelableExtra<Country>("countryFromProfile")
                val profileImage = it.getByteArrayExtra("profileImageFromProfile")

                // "edit" selects the edit fragment. Any other value, including a missing extra,
                // builds the create fragment. The image resource ids default to 0, but the other
                // extras are forced non-null and throw if absent.
                if ("edit" == it.getStringExtra("profileManagementType")) {

                    val userEmail = it.getStringExtra("userEmailFromProfile")

                    val userName = it.getStringExtra("userNameFromProfile")

                    setupToolbar(R.string.edit)
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.layout_profile_manager_container,
                            EditProfileFragment.newInstance(
                                teamImageResId,
                                countryImageResId,
                                userEmail!!,
                                team!!,
                                country!!,
                                profileImage!!,
                                userName!!
                            ), "EDIT_PROFILE_FRAGMENT"
                        )
                        .commit()
                } else {
                    setupToolbar(R.string.create_account)
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.layout_profile_manager_container,
                            CreateProfileFragment.newInstance(
                                teamImageResId,
                                countryImageResId,
                                team!!,
                                country!!,
                                profileImage!!
                            ), "CREATE_PROFILE_FRAGMENT"
                        )
                        .commit()

                }


            }
        }
    }

    override fun signUp(
        countryId: String,
        mail: String,
        password: String,
        teamId: String,
        userName: String
    ) {
        // The device's ANDROID_ID identifies the registering device. Mail, user name and password
        // are trimmed, while the country and team ids are sent as given.
        val deviceId = Settings.Secure.getString(
            this.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )

        val req = RegisterRequest(
            deviceId, mail.trim(), userName.trim(), password.trim(),
            countryId, teamId, "", this.userId()
        )
        try {
            addToRequestQueue(
                RequestFactory.createRequest(
                    req,
                    ApiEndpoint.DOGUESTREGISTER,
                    DoRegisterResponse::class.java,
                    guestRegisterListener,
                    null
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * imageData is sent as given with the user id, and the reply goes to photoUploadListener.
     * Exceptions while queueing are swallowed.
     */
    override fun uploadPhoto(imageData: String) {
        val req = PhotoUploadRequest(imageData, this.userId())
        try {
            addToRequestQueue(
                RequestFactory.createRequest(
                    req,
                    ApiEndpoint.UPLOADUSERPROFILEPHOTO,
                    BaseResponse::class.java,
                    photoUploadListener,
                    null
                )
            )
        } catch (e: Exception) {
        }
    }
}
