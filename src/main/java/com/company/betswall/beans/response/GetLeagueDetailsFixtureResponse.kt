/*
 * Gson model for a league fixture response that extends BaseResponse and adds the current week
 * label and the list of weeks, both nullable.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Week
import java.util.ArrayList

@Keep
data class GetLeagueDetailsFixtureResponse(

    @SerializedName("CurrentWeek")
    var currentWeek: String? = null,

    @SerializedName("ArrWeeks")
    var weeks: ArrayList<Week>? = null

) : BaseResponse()
