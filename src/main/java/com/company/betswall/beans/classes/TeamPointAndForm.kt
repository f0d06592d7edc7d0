/*
 * Holds one row of a team points or form table that Gson fills from JSON keys such as "O", "R1"
 * and "groupName", and lets it be passed through Android Parcels. Even numeric-looking values such
 * as played, points and average are kept as nullable strings. The rank, teamName, groupName,
 * groupBackground and groupHeader fields are mutable, so a row can be changed after parsing. The
 * parcel constructor and writeToParcel must keep the same order: 22 strings, then an int, then a
 * one-byte flag. Adding, removing or reordering a field in only one of them shifts every later
 * read.
 */
package com.company.betswall.beans.classes

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TeamPointAndForm(

        @field:SerializedName("rank")
        var rank: String?,

        @field:SerializedName("teamId")
        val teamId: String?,

        @field:SerializedName("teamName")
        var teamName: String?,

        @field:SerializedName("O")
        val o: String?,

        @field:SerializedName("G")
        val g: String?,

        @field:SerializedName("B")
        val b: String?,

        @field:SerializedName("M")
        val m: String?,

        @field:SerializedName("A")
        val a: String?,

        @field:SerializedName("Y")
        val y: String?,

        @field:SerializedName("P")
        val p: String?,

        @field:SerializedName("Average")
        val average: String?,


        @field:SerializedName("type")
        val type: String?,

        @field:SerializedName("groupId")
        val groupId: String?,

        @field:SerializedName("pointId")
        val pointId: String?,

        @field:SerializedName("groupName")
        var groupName: String?,

        @field:SerializedName("played")
        val played: String?,

        @field:SerializedName("points")
        val points: String?,

        @field:SerializedName("R1")
        val r1: String?,

        @field:SerializedName("R2")
        val r2: String?,

        @field:SerializedName("R3")
        val r3: String?,

        @field:SerializedName("R4")
        val r4: String?,

        @field:SerializedName("R5")
        val r5: String?,

        @field:SerializedName("groupBackground")
        var groupBackground: Int,


        @field:SerializedName("groupHeader")
        var groupHeader: Boolean = false
) : Parcelable {
    // Reads the 22 strings first, from rank through r5, then groupBackground as an int.
    // groupHeader comes last, from a byte where any non-zero value means true.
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

    // Writes the fields in declaration order, which is the order the parcel constructor reads them
    // back.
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
        // A Parcel stores the Boolean as a byte, with true written as 1 and false as 0, and the
        // parcel constructor turns it back with a != 0 test.
        parcel.writeByte(if (groupHeader) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this CREATOR to rebuild rows. newArray returns an array of nulls, so a size
    // of 3 gives [null, null, null].
    companion object CREATOR : Parcelable.Creator<TeamPointAndForm> {
        override fun createFromParcel(parcel: Parcel): TeamPointAndForm {
            return TeamPointAndForm(parcel)
        }

        override fun newArray(size: Int): Array<TeamPointAndForm?> {
            return arrayOfNulls(size)
        }
    }
}
