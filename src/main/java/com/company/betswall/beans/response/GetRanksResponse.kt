/*
 * Carries rank data for four periods (today, week, month and year), parsed by Gson from the
 * annotated JSON keys and passed between Android components as a Parcelable. Each period may be
 * absent, so writeToParcel and GetRanksResponseCreator.createFromParcel share a flag-then-body
 * layout and leave the body itself to the parcel code of TipsterRanks.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.TipsterRanks

@Keep
data class GetRanksResponse(
    @SerializedName("ranksToday") val ranksToday: TipsterRanks? = null,
    @SerializedName("ranksWeek") val ranksWeek: TipsterRanks? = null,
    @SerializedName("ranksMonth") val ranksMonth: TipsterRanks? = null,
    @SerializedName("ranksYear") val ranksYear: TipsterRanks? = null
) : BaseResponse(),
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each value is preceded by a flag: 0 when absent, 1 when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // With ranksToday null and ranksWeek present, the parcel holds 0, then 1 followed by the
        // ranksWeek body; the reader consumes the 0, yields null, and its next readInt is the
        // ranksWeek flag.
        if (ranksToday == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ranksToday.writeToParcel(dest, flags)
        }
        if (ranksWeek == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ranksWeek.writeToParcel(dest, flags)
        }
        if (ranksMonth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ranksMonth.writeToParcel(dest, flags)
        }
        if (ranksYear == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ranksYear.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetRanksResponse> = GetRanksResponseCreator()
    }

    class GetRanksResponseCreator : Parcelable.Creator<GetRanksResponse> {
        /**
         * Arguments are evaluated left to right, so each readInt takes the flag for today, week,
         * month and year in the order they were written; reordering the arguments would pair flags
         * with the wrong bodies.
         */
        override fun createFromParcel(parcel: Parcel): GetRanksResponse {
            return GetRanksResponse(
                if (parcel.readInt() == 0) null else TipsterRanks.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TipsterRanks.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TipsterRanks.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TipsterRanks.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GetRanksResponse>(size)
    }
}
