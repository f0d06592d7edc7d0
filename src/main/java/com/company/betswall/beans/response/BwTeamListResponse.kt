/*
 * Wraps the Gson-mapped "teams" list and makes it Parcelable by writing its size, then each Team
 * in list order. TeamListCreator, exposed as CREATOR, rebuilds the list by reading that count and
 * then calling Team.CREATOR once per entry, so both sides must keep the same layout.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.Team

@Keep
data class BwTeamListResponse(
    @SerializedName("teams") val teams: ArrayList<Team>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(teams.size)
        for (entry in teams)
            entry.writeToParcel(dest, flags)
    }

    class TeamListCreator : Parcelable.Creator<BwTeamListResponse> {
        override fun createFromParcel(parcel: Parcel): BwTeamListResponse {
            // Must be read before any Team. For example, a stored 3 means exactly three Team
            // records follow.
            val size: Int = parcel.readInt()
            val list: ArrayList<Team> = ArrayList<Team>(size)
            for (i in 0 until size)
                list.add(Team.CREATOR.createFromParcel(parcel))
            return BwTeamListResponse(list)
        }

        override fun newArray(size: Int): Array<BwTeamListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        // Android looks up the static CREATOR field when unparcelling
        @JvmField
        val CREATOR: Parcelable.Creator<BwTeamListResponse> = TeamListCreator()
    }
}
