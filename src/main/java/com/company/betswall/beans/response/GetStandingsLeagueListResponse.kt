package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList
import models.LeagueDetailArgs

@Keep
data class GetStandingsLeagueListResponse(
    @c_2("leagues")
    val leagues: ArrayList<LeagueDetailArgs?>? = null
)
