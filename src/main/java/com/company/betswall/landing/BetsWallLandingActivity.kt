/*
 * Hosts the login and registration screens and carries out the network calls that the
 * LandingContract side asks for. login and register record which of them ran last, then queue an
 * ApiRequest with the caller's own listeners. getUserHomeDetail always answers to
 * profileSuccessListener, which saves a non-null profile and opens the home screen, asking for the
 * tutorial when the last call was register. A ResetPassword intent opens the reset screen first,
 * and a RESULT_OK coming back switches the navigation graph from register to login. showLoading
 * and hideLoading wrap a single non-cancelable dialog kept in loadingDialog.
 */
package com.company.betswall.landing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.Response
import com.company.betswall.BetsWallApplication
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.ResetPasswordActivity
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.DoRegisterResponse
import com.company.betswall.beans.response.GetProfileResponse
import com.company.betswall.ui.base.BaseActionBarActivity
import landing.LandingContract
import app.network.ApiEndpoint
import api.ApiRequest
import com.company.betswall.R
import requests.ForgotPasswordRequest
import requests.LoginRequest
import requests.ProfileRequest
import requests.RegisterRequest
import z1.DialogUtils

class BetsWallLandingActivity : BaseActionBarActivity(), LandingContract {

    /**
     * This is built as a field because registerForActivityResult has to be called before the
     * activity reaches STARTED. Any result other than RESULT_OK leaves the navigation where it is.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
            navigateToLoginFragment()
        }
    }

    /**
     * True after a registration was sent, false after a login: a new user sees the tutorial on the
     * home screen.
     */
    private var registered = false

    /**
     * The current destination must offer action_registerFragment_to_loginFragment, or navigate
     * throws. Popping registerFragment inclusively takes it off the back stack, so Back from login
     * does not show register again.
     */
    private fun navigateToLoginFragment() {
        val navOptions = NavOptions
            .Builder()
            .setPopUpTo(R.id.registerFragment, true)
            .build()
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController.navigate(
            R.id.action_registerFragment_to_loginFragment,
            null,
            navOptions
        )
    }

    /**
     * A null body saves an empty GetProfileResponse and stays on this screen. Only a non-null body
     * leads on to the home screen.
     */
    private val profileSuccessListener =
        Response.Listener<GetProfileResponse> { response ->
            if (response != null) {
                BetsWallApplication.coinStore.saveProfile(response)
                openHomeActivity()
            } else {
                BetsWallApplication.coinStore.saveProfile(GetProfileResponse())
            }
        }

    override fun getLogTag(): String {
        return BetsWallLandingActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        // A ResetPassword navigation is forwarded, with its key, to the reset screen
        intent.getStringExtra("navigationId")
            ?.takeIf { it == "ResetPassword" }
            ?.let { navigationId ->
                val bundle = Bundle()
                bundle.putString("navigationId", navigationId)
                bundle.putString("key", intent.getStringExtra("key"))
                val resetPasswordIntent = Intent(this, ResetPasswordActivity::class.java)
                resetPasswordIntent.putExtra("bundle", bundle)
                launcher.launch(resetPasswordIntent)
            }
        tryToFetchImageConfig()
    }

    /**
     * Fetches the remote settings, among them whether the image ads run; a failure keeps the
     * settings already in place.
     */
    private fun tryToFetchImageConfig() {
        try {
            fetchRemoteConfig()
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        // This checks the activity's own fragment back stack. The default Back behaviour runs only
        // when that stack is empty; otherwise one entry is popped.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // The same intent is still there on every later resume, so the flag is cleared after the
        // message is shown, to keep it from showing again.
        if (intent != null && intent.getBooleanExtra("fromLogout", false)) {
            DialogUtils.showMessage(this, getString(R.string.doneLogOut), null)
            intent.putExtra("fromLogout", false)
        }
    }

    override fun showLoading() {
        // Wrapped in runOnUiThread so that callers on any thread can use it, since a dialog must
        // be shown on the main thread.
        runOnUiThread {
            openLoadingDialog()
        }
    }

    override fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    private fun openLoadingDialog() {
        // A new dialog replaces the reference each time. Since it cannot be cancelled by Back or
        // by an outside touch, hideLoading is the only way this code closes it.
        loadingDialog = Dialog(this, R.style.customDialogTheme)
        loadingDialog!!.setContentView(R.layout.loading_view)
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.show()
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes away, so that no window is left
        // attached to a destroyed activity.
        hideLoading()
        super.onDestroy()
    }

    fun openHomeActivity() {
        val intent = Intent(appCompatActivity, BetsWallHomeActivity::class.java)
        intent.putExtra("key_banko_match", true)
        intent.putExtra("from_login", true)
        // registered reflects whichever of login or register was called last. For example,
        // register followed by login means no tutorial.
        if (registered) {
            intent.putExtra("showTutorial", true)
        }
        startActivity(intent)
        // Finishing removes the landing screen, so Back from home does not return here.
        finish()
    }

    override fun hideToolbarIcon() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(null)
    }

    override fun showToolbarBack() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            visibility = View.VISIBLE
            setNavigationIcon(R.drawable.ic_arrow_back_wht_32cv_24dp)
            // The toolbar arrow goes through onBackPressed, so it follows the same back-stack
            // rule.
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    override fun login(request: LoginRequest, callBackListener: Response.Listener<BaseResponse>?, basicCallBackListener: Response.ErrorListener?) {
        // Set before the request is queued, so the flag already holds when the profile listener
        // later opens the home screen.
        registered = false
        val request = ApiRequest(ApiEndpoint.DOLOGIN, request, BaseResponse::class.java, callBackListener, basicCallBackListener)
        addToRequestQueue(request)
    }

    override fun register(request: RegisterRequest, callBackListener: Response.Listener<DoRegisterResponse>?, basicCallBackListener: Response.ErrorListener?) {
        registered = true
        val request = ApiRequest(ApiEndpoint.DOREGISTER, request, DoRegisterResponse::class.java, callBackListener, basicCallBackListener)
        addToRequestQueue(request)
    }

    override fun forgotPassword(request: ForgotPasswordRequest, callBackListener: Response.Listener<BaseResponse>?, basicCallBackListener: Response.ErrorListener?) {
        // Does not change registered, so the tutorial choice still follows the last login or
        // register.
        val request = ApiRequest(ApiEndpoint.FORGOT_PASSWORD, request, BaseResponse::class.java, callBackListener, basicCallBackListener)
        addToRequestQueue(request)
    }

    override fun getUserHomeDetail(profileRequest: ProfileRequest, errorCallBackListener: Response.ErrorListener?) {
        // The caller can supply only the error listener. Success always goes through
        // profileSuccessListener.
        val request = ApiRequest(ApiEndpoint.GETUSERHOMEDETAIL, profileRequest, GetProfileResponse::class.java, profileSuccessListener, errorCallBackListener)
        addToRequestQueue(request)
    }
}
