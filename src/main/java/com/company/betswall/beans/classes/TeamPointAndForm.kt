package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only groupHeader has a default (false). Every other field must be supplied by the caller.
 */
@Keep
data class TeamPointAndForm(

        @field:c_2("rank")
        var rank: String?,

        @field:c_2("teamId")
        val teamId: String?,

        @field:c_2("teamName")
        var teamName: String?,

        @field:c_2("O")
        val o: String?,

        @field:c_2("G")
        val g: String?,

        @field:c_2("B")
        val b: String?,

        @field:c_2("M")
        val m: String?,

        @field:c_2("A")
        val a: String?,

        @field:c_2("Y")
        val y: String?,

        @field:c_2("P")
        val p: String?,

        @field:c_2("Average")
        val average: String?,


        @field:c_2("type")
        val type: String?,

        @field:c_2("groupId")
        val groupId: String?,

        @field:c_2("pointId")
        val pointId: String?,

        @field:c_2("groupName")
        var groupName: String?,

        @field:c_2("played")
        val played: String?,

        @field:c_2("points")
        val points: String?,

        @field:c_2("R1")
        val r1: String?,

        @field:c_2("R2")
        val r2: String?,

        @field:c_2("R3")
        val r3: String?,

        @field:c_2("R4")
        val r4: String?,

        @field:c_2("R5")
        val r5: String?,

        @field:c_2("groupBackground")
        var groupBackground: Int,


        @field:c_2("groupHeader")
        var groupHeader: Boolean = false
) : Parcelable {
    /**
     * Reads twenty-two strings, then the Int, then the byte, matching writeToParcel's order one
     * for one. A field added or moved on one side only shifts every later value.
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
            parcel.readInt(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rank)
        parcel.writeString(teamId)
        parcel.writeString(teamName)
        parcel.writeString(o)
        parcel.writeString(g)
        parcel.writeString(b)
        parcel.writeString(m)
        parcel.writeString(a)
        parcel.writeString(y)
        parcel.writeString(p)
        parcel.writeString(average)
        parcel.writeString(type)
        parcel.writeString(groupId)
        parcel.writeString(pointId)
        parcel.writeString(groupName)
        parcel.writeString(played)
        parcel.writeString(points)
        parcel.writeString(r1)
        parcel.writeString(r2)
        parcel.writeString(r3)
        parcel.writeString(r4)
        parcel.writeString(r5)
        parcel.writeInt(groupBackground)
        // groupHeader travels as a single byte, 1 for true and 0 for false. The parcel constructor
        // reads any nonzero byte back as true.
        parcel.writeByte(if (groupHeader) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks this object up by the name CREATOR when rebuilding instances
     * from a Parcel. Renaming it breaks unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<TeamPointAndForm> {
        override fun createFromParcel(parcel: Parcel): TeamPointAndForm {
            return TeamPointAndForm(parcel)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<TeamPointAndForm?> {
            return arrayOfNulls(size)
        }
    }
}
