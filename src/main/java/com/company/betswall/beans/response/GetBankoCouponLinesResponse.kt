/*
 * Gson model that holds the banko coupon lines under "couponLines". Unlike most of the responses
 * shown here, it has no BaseResponse parent.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.BankoCouponLine

@Keep
data class GetBankoCouponLinesResponse(
    @SerializedName("couponLines") val couponLines: ArrayList<BankoCouponLine>? = null
)
