/*
 * A season id and label, parsed from JSON by Gson and passed between Android components as a
 * Parcelable.
 */
package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Season(
    @SerializedName("seasonId")
    val seasonId: String?,
    @SerializedName("season")
    val season: String?
) : Parcelable {
    /**
     * Reads seasonId first and then season, matching the order that writeToParcel uses. A null
     * written by writeString is read back as null, so nulls survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seasonId)
        parcel.writeString(season)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            return Season(parcel)
        }

        override fun newArray(size: Int): Array<Season?> {
            return arrayOfNulls(size)
        }
    }
}
