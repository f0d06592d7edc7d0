package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Coupon

@Keep
data class GetCouponsResponse(
    @c_2("coupons") val coupons: ArrayList<Coupon>? = null
) : BaseResponse() {
}
