package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class GetFavoriteMatchsOfUserResponse(
    @c_2("matchIds") val matchIds: ArrayList<String>? = null
) : BaseResponse() {
}
