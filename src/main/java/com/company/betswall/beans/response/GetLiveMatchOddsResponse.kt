/*
 * Holds the list of live match odds read from the JSON key "odds" and lets it travel through an
 * Android Parcel. writeToParcel and createFromParcel share one byte layout, so a change to either
 * must be mirrored in the other.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import p1.MatchOdd

@Keep
data class GetLiveMatchOddsResponse(
        @SerializedName("odds")
        val odds: ArrayList<MatchOdd>? = null
) : BaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Layout is a flag 0 for a null list; otherwise flag 1, the size, then each odd in
            // order, e.g. two odds give 1, 2, odd, odd.
            if (odds == null) writeInt(0) else {
                writeInt(1)
                writeInt(odds.size)
                odds.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GetLiveMatchOddsResponse> {
        override fun createFromParcel(parcel: Parcel): GetLiveMatchOddsResponse {
            return GetLiveMatchOddsResponse(
                    if (parcel.readInt() == 0) null else {
                        (0 until parcel.readInt())
                                .mapTo(arrayListOf()) { MatchOdd.CREATOR.createFromParcel(parcel) }
                    }
            )
        }

        override fun newArray(size: Int): Array<GetLiveMatchOddsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
