/*
 * Gson builds this from the "localTeam" and "awayTeam" objects, and each of them holds two player
 * lists. A key missing from the JSON leaves its field null, so readers check the team and each
 * list.
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.MatchPlayer

/**
 * The sidelined and doubtful players of both teams of a match.
 */
@Keep
data class Injury(

        @field:SerializedName("localTeam")
        val localTeam: InjuryTeam?,

        @field:SerializedName("awayTeam")
        val awayTeam: InjuryTeam?

) {
    @Keep
    data class InjuryTeam(

            @field:SerializedName("sidelinedPlayers")
            val sidelinedPlayers: ArrayList<MatchPlayer>?,

            @field:SerializedName("doubtfulPlayers")
            val doubtfulPlayers: ArrayList<MatchPlayer>?
    )
}
