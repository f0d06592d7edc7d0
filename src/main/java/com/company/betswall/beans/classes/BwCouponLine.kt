package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

@Keep
data class BwCouponLine(
    @JsonFieldName("awayTeam")
    val awayTeam: String,
    @JsonFieldName("awayTeamId")
    val awayTeamId: String,
    @JsonFieldName("bwProbability")
    val bwProbability: String,
    @JsonFieldName("couponLineId")
    val couponLineId: String,
    @JsonFieldName("homeTeam")
    val homeTeam: String,
    @JsonFieldName("homeTeamId")
    val homeTeamId: String,
    @JsonFieldName("lineno")
    val lineno: String,
    @JsonFieldName("matchId")
    val matchId: String,
    @JsonFieldName("oddId")
    val oddId: String,
    @JsonFieldName("oddName")
    val oddName: String,
    @JsonFieldName("oddValue")
    val oddValue: String,
    @JsonFieldName("matchDateTime")
    val matchDateTime: String,
    @JsonFieldName("matchDate")
    val matchDate: String,
    @JsonFieldName("matchMinute")
    val matchMinute: String,
    @JsonFieldName("matchStatus")
    val matchStatus: String,
    @JsonFieldName("oddStatus")
    val oddStatus: String,
    @JsonFieldName("teamHomeScore")
    val teamHomeScore: String,
    @JsonFieldName("teamAwayScore")
    val teamAwayScore: String,
    @JsonFieldName("isBanko")
    val isBanko: String,
    @JsonFieldName("sType")
    val sType: String,
    @JsonFieldName("flagImgUrl")
    val flagImgUrl: String,
    @JsonFieldName("rate")
    val rate: String,
    private var _lineNumber: Int? = null
) {
    /**
     * No-argument form: all 22 strings start empty and the line number starts null.
     */
    constructor() : this(
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", null
    )

    val lineNumber: Int?
        get() = _lineNumber

    /**
     * Accepts only non-null, so once set the line number cannot return to null on this instance.
     * Because _lineNumber is a constructor property, setting it changes equals and hashCode; avoid
     * calling it while the line sits in a hash-based collection.
     */
    fun setLineNumber(lineNumber: Int) {
        _lineNumber = lineNumber
    }
}
