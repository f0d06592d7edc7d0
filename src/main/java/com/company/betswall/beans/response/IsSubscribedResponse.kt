package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * The flag defaults to false when the IsSubscribed key is absent.
 */
@Keep
data class IsSubscribedResponse(
        @c_2("IsSubscribed")
        val isSubscribed: Boolean = false) : BaseResponse() {
}
