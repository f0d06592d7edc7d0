package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.CheckVersion
import f8.c_2

@Keep
data class CheckVersionResponse(
    @c_2("appInfo") val appInfo: CheckVersion? = null
) : BaseResponse() {
}
