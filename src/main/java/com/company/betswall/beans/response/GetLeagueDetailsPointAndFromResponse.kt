/*
 * Gson model for league standings that extends BaseResponse and holds the overall, home and away
 * point-and-form tables as three separate nullable lists, each read from its own "ArrPointAndForm"
 * key.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.PointAndForm
import java.util.ArrayList

@Keep
data class GetLeagueDetailsPointAndFromResponse(

    @SerializedName("ArrPointAndFormGeneral")
    var pointAndFormGeneral: ArrayList<PointAndForm>? = null,

    @SerializedName("ArrPointAndFormHome")
    var pointAndFormHome: ArrayList<PointAndForm>? = null,

    @SerializedName("ArrPointAndFormAway")
    var pointAndFormAway: ArrayList<PointAndForm>? = null

) : BaseResponse()
