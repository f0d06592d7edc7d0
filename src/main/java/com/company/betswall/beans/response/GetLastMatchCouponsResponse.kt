package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Coupon
import java.util.ArrayList

/**
 * Coupons default to null rather than an empty list, so callers must check before use.
 */
@Keep
data class GetLastMatchCouponsResponse(

    @c_2("coupons")
    val coupons: ArrayList<Coupon>? = null

)
