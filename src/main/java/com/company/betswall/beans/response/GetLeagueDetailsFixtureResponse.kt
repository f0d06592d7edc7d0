package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Week
import java.util.ArrayList

/**
 * Both fields default to null, so callers must check each before use.
 */
@Keep
data class GetLeagueDetailsFixtureResponse(

    @c_2("CurrentWeek")
    var currentWeek: String? = null,

    @c_2("ArrWeeks")
    var weeks: ArrayList<Week>? = null

) : BaseResponse()
