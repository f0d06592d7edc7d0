package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Coupon

/**
 * Does not extend BaseResponse. The coupons list may be null.
 */
@Keep
data class GetBankoCouponsOfDayResponse(
    @c_2("coupons") val coupons: ArrayList<Coupon>? = null
)
