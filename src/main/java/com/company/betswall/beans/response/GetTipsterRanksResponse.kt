package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.TipsterRank

/**
 * The JSON key userRankNo maps to userRank. Each field is null when its key is absent.
 */
@Keep
data class GetTipsterRanksResponse(
    @c_2("userRankNo")
    val userRank: String? = null,
    @c_2("userPoint")
    val userPoint: String? = null,
    @c_2("ranks")
    val ranks: ArrayList<TipsterRank>? = null
) : BaseResponse() {

}
