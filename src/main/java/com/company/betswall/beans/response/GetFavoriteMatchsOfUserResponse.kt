/*
 * Gson model that holds the user's favorite match IDs as strings under "matchIds"; the list is
 * nullable.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetFavoriteMatchsOfUserResponse(
    @SerializedName("matchIds") val matchIds: ArrayList<String>? = null
) : BaseResponse() {
}
