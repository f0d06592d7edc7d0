package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.BankoCouponLine

/**
 * Unlike most responses here, this does not extend BaseResponse.
 */
@Keep
data class GetBankoCouponLinesResponse(
    @c_2("couponLines") val couponLines: ArrayList<BankoCouponLine>? = null
)
