/*
 * Gson model that carries the tipster ranks from JSON "ranksToday". The field is nullable and the
 * class has no BaseResponse parent.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.TipsterRanks

@Keep
data class GetBestTipstersResponse(
    @SerializedName("ranksToday") val ranksToday: TipsterRanks? = null
)
