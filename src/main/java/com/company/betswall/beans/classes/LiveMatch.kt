package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Match

/**
 * A league of the day's match list with its matches.
 */
@Keep
data class LiveMatch(

        @field:SerializedName("league")
        val league: League?,

        @field:SerializedName("matchList")
        val matchList: ArrayList<Match>?

) {
    /**
     * The league a block of matches belongs to, as its header shows it.
     */
    @Keep
    data class League(

            @field:SerializedName("id")
            val id: String?,

            @field:SerializedName("name")
            val name: String?,

            @field:SerializedName("title")
            val title: String?,

            @field:SerializedName("logo")
            val logo: String?,

            @field:SerializedName("country")
            val country: String?
    )
}
