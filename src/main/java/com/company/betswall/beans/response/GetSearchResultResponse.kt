package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList
import model.Follower2

/**
 * Kept from shrinking; both the list and its entries may be null.
 */
@Keep
data class GetSearchResultResponse(
    @c_2("searchResults")
    val searchResults: ArrayList<Follower2?>? = null
): BaseResponse()
