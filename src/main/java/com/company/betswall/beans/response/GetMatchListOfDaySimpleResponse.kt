/*
 * Gson target for one day's match list, read from the JSON key "matchs" into matchList; null when
 * absent.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep

import com.company.betswall.beans.classes.MatchSimple

import com.google.gson.annotations.SerializedName

@Keep
data class GetMatchListOfDaySimpleResponse(
        @SerializedName("matchs")
        val matchList: ArrayList<MatchSimple>? = null
)
