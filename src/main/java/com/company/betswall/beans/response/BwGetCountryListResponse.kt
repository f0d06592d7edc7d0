/*
 * Holds a list of countries mapped by Gson from the "countries" key and makes it Parcelable.
 * writeToParcel writes the list size followed by each Country in order. CountryListCreator,
 * exposed as CREATOR, reads that same layout back through Country.CREATOR, so a change to one side
 * must be matched in the other.
 */
package com.company.betswall.beans.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.Country

@Keep
data class BwGetCountryListResponse(
    @SerializedName("countries") val countries: ArrayList<Country>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many Country records follow; an empty list
        // writes only 0.
        dest.writeInt(countries.size)
        for (entry in countries)
            entry.writeToParcel(dest, flags)
    }

    class CountryListCreator : Parcelable.Creator<BwGetCountryListResponse> {
        override fun createFromParcel(parcel: Parcel): BwGetCountryListResponse {
            val size = parcel.readInt()
            val list: ArrayList<Country> = ArrayList(size)
            for (i in 0 until size)
                list.add(Country.CREATOR.createFromParcel(parcel))
            return BwGetCountryListResponse(list)
        }

        override fun newArray(size: Int): Array<BwGetCountryListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        // Android looks up the static CREATOR field when unparcelling
        @JvmField
        val CREATOR: Parcelable.Creator<BwGetCountryListResponse> = CountryListCreator()
    }
}
