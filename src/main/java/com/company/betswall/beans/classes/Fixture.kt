/*
 * Gson fills the fields from the JSON keys, and each field is a nullable string. Parcelable lets a
 * Fixture travel in an intent or bundle. writeToParcel writes the fields one by one in declaration
 * order, and the secondary constructor reads them back in that same order. CREATOR is the object
 * Android calls to rebuild a Fixture or an array of them.
 */
package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A match of a fixture or head-to-head list. rowNo is, in a team's last matches, that team's
 * result: "1" won, "2" draw, "3" lost.
 */
@Keep
data class Fixture(

        @field:SerializedName("matchId")
        val matchId: String?,

        @field:SerializedName("matchDate")
        val matchDate: String?,

        @field:SerializedName("homeTeamId")
        val homeTeamId: String?,

        @field:SerializedName("homeTeamName")
        val homeTeamName: String?,

        @field:SerializedName("homeTeamScore")
        val homeTeamScore: String?,

        @field:SerializedName("awayTeamName")
        val awayTeamName: String?,

        @field:SerializedName("awayTeamScore")
        val awayTeamScore: String?,

        @field:SerializedName("leagueId")
        val leagueId: String?,

        @field:SerializedName("leagueName")
        val leagueName: String?,

        @field:SerializedName("categoryName")
        val categoryName: String?,

        @field:SerializedName("type")
        val type: String?,

        @field:SerializedName("rowNo")
        val rowNo: String?

) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * This order has to match the constructor's reads one for one. A new field goes in both places
     * at the same position; otherwise every value after it lands in the wrong field. writeString
     * takes null and readString returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(matchDate)
        parcel.writeString(homeTeamId)
        parcel.writeString(homeTeamName)
        parcel.writeString(homeTeamScore)
        parcel.writeString(awayTeamName)
        parcel.writeString(awayTeamScore)
        parcel.writeString(leagueId)
        parcel.writeString(leagueName)
        parcel.writeString(categoryName)
        parcel.writeString(type)
        parcel.writeString(rowNo)
    }

    /**
     * 0, because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR. A companion object with that name is stored
     * in a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<Fixture> {
        override fun createFromParcel(parcel: Parcel): Fixture {
            return Fixture(parcel)
        }

        /**
         * Gives an array of the requested size filled with nulls, for the Parcel code to fill.
         */
        override fun newArray(size: Int): Array<Fixture?> {
            return arrayOfNulls(size)
        }
    }
}
