/*
 * Wraps the statistics list, which stays null when absent; other fields come from BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Statistic

@Keep
data class GetStatisticsResponse(
    @SerializedName("statistics")
    val statistics: ArrayList<Statistic>? = null
) : BaseResponse()
