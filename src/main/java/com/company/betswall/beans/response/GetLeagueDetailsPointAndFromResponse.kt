package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.PointAndForm
import java.util.ArrayList

/**
 * General, home and away tables are separate lists, and each one may be null.
 */
@Keep
data class GetLeagueDetailsPointAndFromResponse(

    @c_2("ArrPointAndFormGeneral")
    var pointAndFormGeneral: ArrayList<PointAndForm>? = null,

    @c_2("ArrPointAndFormHome")
    var pointAndFormHome: ArrayList<PointAndForm>? = null,

    @c_2("ArrPointAndFormAway")
    var pointAndFormAway: ArrayList<PointAndForm>? = null

) : BaseResponse()
