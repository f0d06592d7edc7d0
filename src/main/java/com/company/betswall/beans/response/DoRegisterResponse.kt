/*
 * Gson model for a registration reply that maps JSON "username" onto userName and also holds a
 * nullable imageUrl.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DoRegisterResponse(
    @SerializedName("username") val userName: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null
) : BaseResponse() {
}
