/*
 * Gson model for the live match list that maps the "leagueMatchs" key to a nullable list of
 * LiveMatch entries and does not extend BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.company.betswall.beans.classes.LiveMatch
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class GetLiveMatchListResponse(

    @SerializedName("leagueMatchs")
    val leagueMatchList: ArrayList<LiveMatch>? = null

)
