package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable with null defaults, so callers must check them.
 */
@Keep
data class DoRegisterResponse(
    @c_2("username") val userName: String? = null,
    @c_2("imageUrl") val imageUrl: String? = null
) : BaseResponse() {
}
