package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.Injury
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class GetInjuriesResponse(
    @c_2("injuries") val injury: Injury? = null
) : BaseResponse() {
}
