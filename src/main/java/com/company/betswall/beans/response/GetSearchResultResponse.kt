/*
 * Holds the searchResults array that Gson parses, as a nullable list of possibly null Follower2
 * entries on top of BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import model.Follower2

@Keep
data class GetSearchResultResponse(
    @SerializedName("searchResults")
    val searchResults: ArrayList<Follower2?>? = null
): BaseResponse()
