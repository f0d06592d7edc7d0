/*
 * Carries a league standings payload from JSON via Gson: team points and form, seasons, statuses,
 * the next and last fixtures, and point groups. It also passes between Android components as a
 * Parcelable. The parcel path writes the six lists in one fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.company.betswall.beans.classes.Fixture
import com.company.betswall.beans.classes.PointGroup
import com.company.betswall.beans.classes.Season
import com.company.betswall.beans.classes.Status
import com.company.betswall.beans.classes.TeamPointAndForm
import com.google.gson.annotations.SerializedName

@Keep
data class GetStandingsPointsAndFormResponse(
    @SerializedName("points")
    var points: ArrayList<TeamPointAndForm> = ArrayList(),
    @SerializedName("seasons")
    val seasons: ArrayList<Season> = ArrayList(),
    @SerializedName("stasuses")
    var statuses: ArrayList<Status> = ArrayList(),
    @SerializedName("fixtureNext10Match")
    val fixtureNext10Match: ArrayList<Fixture> = ArrayList(),
    @SerializedName("fixtureLast10Match")
    val fixtureLast10Match: ArrayList<Fixture> = ArrayList(),
    @SerializedName("groups")
    val groups: ArrayList<PointGroup> = ArrayList()
) : Parcelable {
    /**
     * Rebuilds the object from a parcel, so its reads must follow the order in writeToParcel
     * exactly. The two Fixture lists share one creator, and only their position tells next from
     * last. A null list read back becomes an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(TeamPointAndForm) ?: ArrayList(),
        parcel.createTypedArrayList(Season) ?: ArrayList(),
        parcel.createTypedArrayList(Status) ?: ArrayList(),
        parcel.createTypedArrayList(Fixture) ?: ArrayList(),
        parcel.createTypedArrayList(Fixture) ?: ArrayList(),
        parcel.createTypedArrayList(PointGroup) ?: ArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeTypedList(points)
            writeTypedList(seasons)
            writeTypedList(statuses)
            writeTypedList(fixtureNext10Match)
            writeTypedList(fixtureLast10Match)
            writeTypedList(groups)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static creator field it looks up when unparcelling
     * this type.
     */
    companion object CREATOR : Parcelable.Creator<GetStandingsPointsAndFormResponse> {
        override fun createFromParcel(parcel: Parcel): GetStandingsPointsAndFormResponse {
            return GetStandingsPointsAndFormResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetStandingsPointsAndFormResponse?> {
            return arrayOfNulls(size)
        }
    }
}
