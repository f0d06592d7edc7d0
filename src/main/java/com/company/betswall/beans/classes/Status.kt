/*
 * Holds one status record whose fields Gson fills by their serialized names, and lets it be passed
 * through Android Parcels. The parcel constructor and writeToParcel copy the fields in one fixed
 * order: three strings, then an int. A change to one of them must be matched in the other.
 */
package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Status(

        @field:SerializedName("statusId")
        val statusId: String?,

        @field:SerializedName("statusName")
        val statusName: String?,

        @field:SerializedName("statusColor")
        val statusColor: String?,

        @field:SerializedName("backgroundDrawable")
        var backgroundDrawable: Int

) : Parcelable {
    /**
     * Reads values in the exact order writeToParcel writes them, so a null string that was written
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusId)
        parcel.writeString(statusName)
        parcel.writeString(statusColor)
        parcel.writeInt(backgroundDrawable)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances, and newArray returns an
     * array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<Status> {
        override fun createFromParcel(parcel: Parcel): Status {
            return Status(parcel)
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }
}
