/*
 * Binds the same "IsSubscribed" key to a property named subscribed, which defaults to false.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IsSubscribedToTopicResponse(
        @SerializedName("IsSubscribed")
        val subscribed:Boolean=false) : BaseResponse() {
}
