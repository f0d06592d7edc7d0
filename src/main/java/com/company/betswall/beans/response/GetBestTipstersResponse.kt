package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import model.TipsterRanks

/**
 * Does not extend BaseResponse. ranksToday may be null.
 */
@Keep
data class GetBestTipstersResponse(
    @c_2("ranksToday") val ranksToday: TipsterRanks? = null
)
