/*
 * Holds coupon lines under "couponLines", defaulting to an empty list rather than null.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.BwCouponLine
import com.google.gson.annotations.SerializedName

@Keep
data class MostPlayedBetsResponse(
        @SerializedName("couponLines")
        val couponLines:ArrayList<BwCouponLine> = ArrayList()
): BaseResponse()
