/*
 * Reads the "IsSubscribed" flag, which defaults to false when the key is absent.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IsSubscribedResponse(
        @SerializedName("IsSubscribed")
        val isSubscribed: Boolean = false) : BaseResponse() {
}
