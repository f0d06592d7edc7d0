package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the standings lists: a category or a league, with the code of the country whose
 * flag it shows.
 */
@Keep
public abstract class League implements Parcelable {

    @SerializedName("name")
    protected String name;

    @SerializedName("countryCode")
    protected String countryCode;

    protected League() {
    }

    protected League(Parcel in) {
        name = in.readString();
        countryCode = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(countryCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
