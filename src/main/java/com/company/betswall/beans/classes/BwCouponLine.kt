/*
 * Holds one coupon line as Gson maps it from JSON, with every value, including odds, scores,
 * probability and match minute, kept as a string. @Keep stops the class and its members from being
 * renamed or removed when code is shrunk, so the serialized names still match their fields. A line
 * number is stored in a private mutable field, set through setLineNumber and read back through
 * lineNumber.
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BwCouponLine(
    @SerializedName("awayTeam")
    val awayTeam: String,
    @SerializedName("awayTeamId")
    val awayTeamId: String,
    @SerializedName("bwProbability")
    val bwProbability: String,
    @SerializedName("couponLineId")
    val couponLineId: String,
    @SerializedName("homeTeam")
    val homeTeam: String,
    @SerializedName("homeTeamId")
    val homeTeamId: String,
    @SerializedName("lineno")
    val lineno: String,
    @SerializedName("matchId")
    val matchId: String,
    @SerializedName("oddId")
    val oddId: String,
    @SerializedName("oddName")
    val oddName: String,
    @SerializedName("oddValue")
    val oddValue: String,
    @SerializedName("matchDateTime")
    val matchDateTime: String,
    @SerializedName("matchDate")
    val matchDate: String,
    @SerializedName("matchMinute")
    val matchMinute: String,
    @SerializedName("matchStatus")
    val matchStatus: String,
    @SerializedName("oddStatus")
    val oddStatus: String,
    @SerializedName("teamHomeScore")
    val teamHomeScore: String,
    @SerializedName("teamAwayScore")
    val teamAwayScore: String,
    @SerializedName("isBanko")
    val isBanko: String,
    @SerializedName("sType")
    val sType: String,
    @SerializedName("flagImgUrl")
    val flagImgUrl: String,
    @SerializedName("rate")
    val rate: String,
    private var _lineNumber: Int? = null
) {
    /**
     * Builds a blank instance: all 22 string fields are empty strings and the line number is null.
     */
    constructor() : this(
        "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", null
    )

    /**
     * Read-only view of _lineNumber; it stays null unless a value was passed to the primary
     * constructor or setLineNumber has been called.
     */
    val lineNumber: Int?
        get() = _lineNumber

    fun setLineNumber(lineNumber: Int) {
        _lineNumber = lineNumber
    }
}
