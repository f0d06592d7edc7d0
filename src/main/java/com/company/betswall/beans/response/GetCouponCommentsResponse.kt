package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import model.Comment

@Keep
data class GetCouponCommentsResponse(
    @c_2("comments") val comments: ArrayList<Comment>? = null
) : BaseResponse() {
}
