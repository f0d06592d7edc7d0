/*
 * Gson model for a response holding a nullable list of coupons, left null when the JSON has no
 * "coupons" key.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Coupon
import java.util.ArrayList

@Keep
data class GetLastMatchCouponsResponse(

    @SerializedName("coupons")
    val coupons: ArrayList<Coupon>? = null

)
