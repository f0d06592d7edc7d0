/*
 * Gson model that maps the "coupons" array into a nullable Coupon list, which defaults to null, on
 * top of BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Coupon

@Keep
data class GetCouponResponse(
    @SerializedName("coupons") val coupons: ArrayList<Coupon>? = null
) : BaseResponse() {
}
