/*
 * Holds the leagues array that Gson parses, as a nullable list of possibly null LeagueDetailArgs
 * entries.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import models.LeagueDetailArgs

@Keep
data class GetStandingsLeagueListResponse(
    @SerializedName("leagues")
    val leagues: ArrayList<LeagueDetailArgs?>? = null
)
