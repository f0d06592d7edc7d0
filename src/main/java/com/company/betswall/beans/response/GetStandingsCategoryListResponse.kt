/*
 * Holds the categories array that Gson parses, as a nullable list of possibly null
 * StandingsCategory entries.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import models.StandingsCategory

@Keep
data class GetStandingsCategoryListResponse(
    @SerializedName("categories")
    val categories: ArrayList<StandingsCategory?>? = null
)
