/*
 * Maps the JSON key "userRankNo" onto userRank. It holds the rank and points as nullable strings
 * beside a nullable list of tipster ranks.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.TipsterRank

@Keep
data class GetTipsterRanksResponse(
    @SerializedName("userRankNo")
    val userRank: String? = null,
    @SerializedName("userPoint")
    val userPoint: String? = null,
    @SerializedName("ranks")
    val ranks: ArrayList<TipsterRank>? = null
) : BaseResponse() {

}
