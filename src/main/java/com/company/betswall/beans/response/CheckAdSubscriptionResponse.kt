package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class CheckAdSubscriptionResponse(
    @c_2("expiryTimeMillis") val expiryTimeMillis: Long = 0
) : BaseResponse() {

}
