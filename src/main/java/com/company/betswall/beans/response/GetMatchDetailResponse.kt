/*
 * Carries a match's events, players and detail record, mapped from JSON by Gson, and flattens them
 * into an Android Parcel and back. The three fields are written in a fixed order (events, players,
 * matchDetail), each after a presence flag; createFromParcel must read them in that same order,
 * because a Parcel stores no field names.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import models.Match
import models.MatchEvent
import model.MatchPlayer

@Keep
data class GetMatchDetailResponse(
        @SerializedName("events")
        val events: ArrayList<MatchEvent>? = null,
        @SerializedName("players")
        val players: ArrayList<MatchPlayer>? = null,
        @SerializedName("matchDetail")
        val matchDetail: Match? = null
) : BaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A null list writes only a 0 flag, so it comes back as null rather than empty; an
            // empty list writes 1 then 0.
            if (events == null) writeInt(0) else {
                writeInt(1)
                writeInt(events.size)
                events.forEach { it.writeToParcel(dest, flags) }
            }
            if (players == null) writeInt(0) else {
                writeInt(1)
                writeInt(players.size)
                players.forEach { it.writeToParcel(dest, flags) }
            }
            // The single Match needs no size, only the flag before its own fields.
            if (matchDetail == null) writeInt(0) else {
                writeInt(1)
                matchDetail.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GetMatchDetailResponse> {
        override fun createFromParcel(parcel: Parcel): GetMatchDetailResponse {
            return GetMatchDetailResponse(
                    if (parcel.readInt() == 0) null else {
                        (0 until parcel.readInt())
                                .mapTo(arrayListOf()) { MatchEvent.CREATOR.createFromParcel(parcel) }
                    },
                    if (parcel.readInt() == 0) null else {
                        (0 until parcel.readInt())
                                .mapTo(arrayListOf()) { MatchPlayer.CREATOR.createFromParcel(parcel) }
                    },
                    if (parcel.readInt() == 0) null else Match.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetMatchDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
