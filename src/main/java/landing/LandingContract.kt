package landing

import com.android.volley.Response
import com.company.betswall.beans.response.BaseResponse
import com.company.betswall.beans.response.DoRegisterResponse
import requests.ForgotPasswordRequest
import requests.LoginRequest
import requests.ProfileRequest
import requests.RegisterRequest

/**
 * What the login, register, sign-up and forgot-password fragments ask of the landing activity
 * that hosts them.
 */
interface LandingContract {
    fun showLoading()

    fun hideLoading()

    fun login(request: LoginRequest, callBackListener: Response.Listener<BaseResponse>?, basicCallBackListener: Response.ErrorListener?)

    fun register(request: RegisterRequest, callBackListener: Response.Listener<DoRegisterResponse>?, basicCallBackListener: Response.ErrorListener?)

    fun forgotPassword(request: ForgotPasswordRequest, callBackListener: Response.Listener<BaseResponse>?, basicCallBackListener: Response.ErrorListener?)

    /**
     * Loads the user's profile; on success the host stores it and opens the home screen.
     */
    fun getUserHomeDetail(profileRequest: ProfileRequest, errorCallBackListener: Response.ErrorListener?)

    /**
     * The register screen, the first one, shows no navigation icon.
     */
    fun hideToolbarIcon()

    /**
     * The other screens show a back arrow.
     */
    fun showToolbarBack()
}
