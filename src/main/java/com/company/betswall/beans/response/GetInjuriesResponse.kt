/*
 * Gson model that maps the JSON key "injuries" onto one nullable Injury held in the field injury,
 * rather than a list.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.Injury
import com.google.gson.annotations.SerializedName

@Keep
data class GetInjuriesResponse(
    @SerializedName("injuries") val injury: Injury? = null
) : BaseResponse() {
}
