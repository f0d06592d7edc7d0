/*
 * Routes registration network failures through the shared Volley error handling, then hides the
 * loading indicator the registration fragment showed before calling register.
 */
package com.company.betswall.register

import android.content.Context
import app.network.VolleyErrorHandler
import com.android.volley.VolleyError
import com.company.betswall.beans.response.BaseResponse

class RegisterErrorListener(context: Context, private val fragment: RegisterFragment) : VolleyErrorHandler(context) {
    override fun handleError(error: VolleyError?, statusCode: Int, response: BaseResponse?) {
        super.handleError(error, statusCode, response)
        fragment.landingContract.hideLoading()
    }
}
