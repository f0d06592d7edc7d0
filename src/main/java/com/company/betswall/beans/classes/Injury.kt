package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import model.MatchPlayer

/**
 * The sidelined and doubtful players of both teams of a match.
 */
@Keep
data class Injury(

        @field:c_2("localTeam")
        val localTeam: InjuryTeam?,

        @field:c_2("awayTeam")
        val awayTeam: InjuryTeam?

) {
    @Keep
    data class InjuryTeam(

            @field:c_2("sidelinedPlayers")
            val sidelinedPlayers: ArrayList<MatchPlayer>?,

            @field:c_2("doubtfulPlayers")
            val doubtfulPlayers: ArrayList<MatchPlayer>?
    )
}
