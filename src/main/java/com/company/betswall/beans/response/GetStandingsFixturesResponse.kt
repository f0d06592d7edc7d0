/*
 * Wraps the standingFixtures list that Gson parses and lets it pass through an Android Parcel.
 * writeToParcel writes a presence flag, the count and then each fixture inline, and
 * FixturesCreator reads these back in the same order, so a null list stays null and an empty list
 * stays empty.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import model.StandingFixture

@Keep
data class GetStandingsFixturesResponse(
    @SerializedName("standingFixtures")
    val standingFixtures: ArrayList<StandingFixture>? = null
): Parcelable {

    class FixturesCreator : Parcelable.Creator<GetStandingsFixturesResponse> {
        override fun createFromParcel(parcel: Parcel): GetStandingsFixturesResponse {
            // A flag of 0 gives null. Otherwise the following int is the count, so a written
            // sequence of 1 and then 3 reads three fixtures.
            val standingFixtures = if(parcel.readInt() == 0) null else ArrayList<StandingFixture>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(StandingFixture.CREATOR.createFromParcel(parcel))
                }
            }
            return GetStandingsFixturesResponse(standingFixtures)
        }

        override fun newArray(size: Int): Array<GetStandingsFixturesResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStandingsFixturesResponse> = FixturesCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(standingFixtures == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(standingFixtures.size)
            for (i in standingFixtures) {
                // Each fixture writes only its own fields, with no class name, so the reader must
                // rebuild it directly through StandingFixture.CREATOR.
                i.writeToParcel(dest, flags)
            }
        }
    }
}
