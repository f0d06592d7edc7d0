/*
 * Gson model for an ad-subscription check, holding expiryTimeMillis with a constructor default of
 * 0.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckAdSubscriptionResponse(
    @SerializedName("expiryTimeMillis") val expiryTimeMillis: Long = 0
) : BaseResponse() {

}
