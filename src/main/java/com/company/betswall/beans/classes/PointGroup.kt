/*
 * A named group of TeamPointAndForm entries, parsed from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PointGroup(
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("points")
    val points: ArrayList<TeamPointAndForm>
) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. A null name becomes an empty
     * string and a null list becomes an empty list, so both properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createTypedArrayList(TeamPointAndForm) ?: arrayListOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        // writeTypedList writes each element through its own Parcelable code, and the constructor
        // above reads them back through the TeamPointAndForm creator.
        parcel.writeTypedList(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointGroup> {
        override fun createFromParcel(parcel: Parcel): PointGroup {
            return PointGroup(parcel)
        }

        override fun newArray(size: Int): Array<PointGroup?> {
            return arrayOfNulls(size)
        }
    }
}
