/*
 * Gson model that lists the banko coupons of the day; the list is nullable and the class does not
 * extend BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Coupon

@Keep
data class GetBankoCouponsOfDayResponse(
    @SerializedName("coupons") val coupons: ArrayList<Coupon>? = null
)
