package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

@Keep
data class GetProfileResponse(@c_2("email") val email: String? = null,
                              @c_2("username") val userName: String? = null,
                              @c_2("countryFlagImageUrl") val countryFlagImageUrl: String? = null,
                              @c_2("countryId") val countryId: String? = null,
                              @c_2("teamId") val teamId: String? = null,
                              @c_2("teamName") val teamName: String? = null,
                              @c_2("countryName") val countryName: String? = null,
                              @c_2("teamFlagImageUrl") val teamFlagImageUrl: String? = null,
                              @c_2("totalCouponCount") val totalCouponCount: String? = null,
                              @c_2("followerCount") val followerCount: String? = null,
                              @c_2("followingCount") val followingCount: String? = null,
                              @c_2("wonCouponCount") val wonCouponCount: String? = null,
                              @c_2("openCouponCount") val openCouponCount: String? = null,
                              @c_2("lostCouponCount") val lostCouponCount: String? = null,
                              @c_2("followStatus") val followStatus: String? = null,
                              @c_2("rankInWorld") val rankInWorld: String? = null,
                              @c_2("bwCoin") var bwCoin: String? = null,
                              @c_2("notifyStatus") val notifyStatus: String? = null,
                              @c_2("dailyRank") val dailyRank: String? = null,
                              @c_2("weeklyRank") val weeklyRank: String? = null,
  @c_2("monthlyRank") val monthlyRank: String? = null,
  val dailyRoi: String? = null,
                              val weeklyRoi: String? = null,
                              val monthlyRoi: String? = null) : BaseResponse(), Parcelable, Serializable {
    // No file descriptors are written, so there are no special content flags to report.
    override fun describeContents(): Int {
        return 0
    }

    // Fields are written in constructor order, and createFromParcel reads them back by position.
    // Adding, removing or reordering a field means changing both sides together. Otherwise values
    // land in the wrong properties; swapping the first two writes would put the username into
    // email.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(userName)
        dest.writeString(countryFlagImageUrl)
        dest.writeString(countryId)
        dest.writeString(teamId)
        dest.writeString(teamName)
        dest.writeString(countryName)
        dest.writeString(teamFlagImageUrl)
        dest.writeString(totalCouponCount)
        dest.writeString(followerCount)
        dest.writeString(followingCount)
        dest.writeString(wonCouponCount)
        dest.writeString(openCouponCount)
        dest.writeString(lostCouponCount)
        dest.writeString(followStatus)
        dest.writeString(rankInWorld)
        // bwCoin is the only var, so the value written is whatever it holds at the moment of
        // parcelling.
        dest.writeString(bwCoin)
        dest.writeString(notifyStatus)
        dest.writeString(dailyRank)
        dest.writeString(weeklyRank)
        dest.writeString(monthlyRank)
        dest.writeString(dailyRoi)
        dest.writeString(weeklyRoi)
        dest.writeString(monthlyRoi)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetProfileResponse> = GetProfileResponseCreator()
    }

    class GetProfileResponseCreator : Parcelable.Creator<GetProfileResponse> {
        /**
         * All 24 readString calls map by index onto the constructor parameters, from email through
         * monthlyRoi. A null written by writeString reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = GetProfileResponse(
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
            parcel.readString(),
            parcel.readString()
        )

        /**
         * The platform fills these slots; they start as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<GetProfileResponse>(size)
    }
}
