package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.CheckVersion
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class CheckVersionResponse(
    @c_2("appInfo") val appInfo: CheckVersion? = null
) : BaseResponse() {
}
