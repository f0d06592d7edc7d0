/*
 * Gson model that maps a "comments" array into a nullable Comment list, which defaults to null, on
 * top of BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.Comment

@Keep
data class GetCouponCommentsResponse(
    @SerializedName("comments") val comments: ArrayList<Comment>? = null
) : BaseResponse() {
}
