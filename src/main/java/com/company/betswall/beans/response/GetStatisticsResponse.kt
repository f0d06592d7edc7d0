package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Statistic

/**
 * statistics stays null when the key is missing, so callers must null-check it.
 */
@Keep
data class GetStatisticsResponse(
    @c_2("statistics")
    val statistics: ArrayList<Statistic>? = null
) : BaseResponse()
