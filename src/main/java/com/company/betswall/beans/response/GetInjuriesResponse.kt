package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.Injury
import f8.c_2

@Keep
data class GetInjuriesResponse(
    @c_2("injuries") val injury: Injury? = null
) : BaseResponse() {
}
