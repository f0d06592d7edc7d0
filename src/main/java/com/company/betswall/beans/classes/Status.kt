package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class Status(

        @field:c_2("statusId")
        val statusId: String?,

        @field:c_2("statusName")
        val statusName: String?,

        @field:c_2("statusColor")
        val statusColor: String?,

        @field:c_2("backgroundDrawable")
        var backgroundDrawable: Int

) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both places, or values land in the wrong properties.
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

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Status> {
        override fun createFromParcel(parcel: Parcel): Status {
            return Status(parcel)
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }
}
