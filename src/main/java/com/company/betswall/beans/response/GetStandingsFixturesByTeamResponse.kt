/*
 * Carries a team's seasons, standing fixtures and four text fields from a Gson-parsed response,
 * and lets the whole object pass through an Android Parcel. writeToParcel writes the two lists
 * first, each as a presence flag, a size and then the items, and writes the four strings after
 * them. FixturesByTeamCreator reads the same values back in exactly that order, so any change to
 * the order on one side must be made on the other too. CREATOR exposes the creator under the
 * static name that Parcelable lookup expects.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.company.betswall.beans.classes.Season
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import model.StandingFixture

@Keep
data class GetStandingsFixturesByTeamResponse(
    @SerializedName("seasons")
    val seasons: ArrayList<Season?>? = ArrayList(),
    @SerializedName("standingFixtures")
    val standingFixtures: ArrayList<StandingFixture>? = ArrayList(),
    @SerializedName("director")
    val director: String? = "",
    @SerializedName("flagImgUrl")
    val flagImgUrl: String? = "",
    @SerializedName("teamHomeFive")
    val teamHomeFive: String? = "",
    @SerializedName("teamAwayFive")
    val teamAwayFive: String? = ""
) : Parcelable {

    class FixturesByTeamCreator : Parcelable.Creator<GetStandingsFixturesByTeamResponse> {
        override fun createFromParcel(parcel: Parcel): GetStandingsFixturesByTeamResponse {
            // A leading 0 means the list was null. Otherwise the next int is the count, and it is
            // read only once, when the range is built, so a written 1 followed by 2 yields two
            // Seasons.
            val seasons = if (parcel.readInt() == 0) null else ArrayList<Season?>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readParcelable<Season>(GetStandingsFixturesByTeamResponse::class.java.classLoader))
                }
            }
            // Fixtures are read inline through StandingFixture.CREATOR with no class name, to
            // match how writeToParcel writes each item.
            val standingFixtures = if(parcel.readInt() == 0) null else ArrayList<StandingFixture>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(StandingFixture.CREATOR.createFromParcel(parcel))
                }
            }
            val director: String? = parcel.readString()
            val flagImgUrl: String? = parcel.readString()
            val teamHomeFive: String? = parcel.readString()
            val teamAwayFive: String? = parcel.readString()
            return GetStandingsFixturesByTeamResponse(seasons, standingFixtures, director, flagImgUrl, teamHomeFive, teamAwayFive)
        }

        override fun newArray(size: Int): Array<GetStandingsFixturesByTeamResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStandingsFixturesByTeamResponse> = FixturesByTeamCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(seasons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seasons.size)
            for(i in seasons) {
                // writeParcelable stores the class name with each Season, and readParcelable needs
                // the class loader to resolve that name; null entries round-trip as null.
                dest.writeParcelable(i, flags)
            }
        }
        if(standingFixtures == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(standingFixtures.size)
            for (i in standingFixtures) {
                i.writeToParcel(dest, flags)
            }
        }
        dest.writeString(director)
        dest.writeString(flagImgUrl)
        dest.writeString(teamHomeFive)
        dest.writeString(teamAwayFive)
    }
}
