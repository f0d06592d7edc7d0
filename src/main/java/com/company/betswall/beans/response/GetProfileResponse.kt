/*
 * Holds a user profile returned by the server, with every value kept as a nullable string, and
 * lets it pass between Android components either as a Parcelable or through Java serialization.
 * Gson fills the fields from the JSON keys named in the annotations, while the three ROI fields
 * have no annotation and so map to JSON keys equal to their property names. writeToParcel and
 * GetProfileResponseCreator.createFromParcel are a matched pair: the writer emits the 24 strings
 * in constructor order and the reader passes 24 reads back into the constructor by position, so
 * both sides must change together.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class GetProfileResponse(@SerializedName("email") val email: String? = null,
                              @SerializedName("username") val userName: String? = null,
                              @SerializedName("countryFlagImageUrl") val countryFlagImageUrl: String? = null,
                              @SerializedName("countryId") val countryId: String? = null,
                              @SerializedName("teamId") val teamId: String? = null,
                              @SerializedName("teamName") val teamName: String? = null,
                              @SerializedName("countryName") val countryName: String? = null,
                              @SerializedName("teamFlagImageUrl") val teamFlagImageUrl: String? = null,
                              @SerializedName("totalCouponCount") val totalCouponCount: String? = null,
                              @SerializedName("followerCount") val followerCount: String? = null,
                              @SerializedName("followingCount") val followingCount: String? = null,
                              @SerializedName("wonCouponCount") val wonCouponCount: String? = null,
                              @SerializedName("openCouponCount") val openCouponCount: String? = null,
                              @SerializedName("lostCouponCount") val lostCouponCount: String? = null,
                              @SerializedName("followStatus") val followStatus: String? = null,
                              @SerializedName("rankInWorld") val rankInWorld: String? = null,
                              @SerializedName("bwCoin") var bwCoin: String? = null,
                              @SerializedName("notifyStatus") val notifyStatus: String? = null,
                              @SerializedName("dailyRank") val dailyRank: String? = null,
                              @SerializedName("weeklyRank") val weeklyRank: String? = null,
  @SerializedName("monthlyRank") val monthlyRank: String? = null,
  val dailyRoi: String? = null,
                              val weeklyRoi: String? = null,
                              val monthlyRoi: String? = null) : BaseResponse(), Parcelable, Serializable {
    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field as a string, nulls included, in exactly the constructor's parameter
    // order; adding a write here without a read at the same position in createFromParcel shifts
    // every later value, so a new string written after teamId would be read back as teamName.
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
         * Reads 24 strings and passes them to the primary constructor by position, so the nth read
         * fills the nth parameter; strings written as null come back as null.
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
         * Used by the framework when unparcelling arrays; every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<GetProfileResponse>(size)
    }
}
