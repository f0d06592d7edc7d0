/*
 * Gson model that wraps the version info under JSON key "appInfo"; the field is nullable and
 * defaults to null.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.CheckVersion
import com.google.gson.annotations.SerializedName

@Keep
data class CheckVersionResponse(
    @SerializedName("appInfo") val appInfo: CheckVersion? = null
) : BaseResponse() {
}
