package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Match

/**
 * A league of the day's match list with its matches.
 */
@Keep
data class LiveMatch(

        @field:c_2("league")
        val league: League?,

        @field:c_2("matchList")
        val matchList: ArrayList<Match>?

) {
    /**
     * The league a block of matches belongs to, as its header shows it.
     */
    @Keep
    data class League(

            @field:c_2("id")
            val id: String?,

            @field:c_2("name")
            val name: String?,

            @field:c_2("title")
            val title: String?,

            @field:c_2("logo")
            val logo: String?,

            @field:c_2("country")
            val country: String?
    )
}
