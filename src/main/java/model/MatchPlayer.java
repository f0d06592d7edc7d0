/*
 * Gson fills a player from the match data and Android carries it between screens as a Parcelable.
 * The flags are kept as strings, so isHome and isStarter return the raw flag text, not a boolean,
 * and callers compare it with "1" themselves. getShirtNumber returns the same value as getNumber.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A player of a match line-up or of an injury list. homeFlag is "1" for the home team,
 * starterFlag "1" for the starting eleven; number is the shirt number.
 */
@Keep
public class MatchPlayer implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("status")
    private String status;

    @SerializedName("homeFlag")
    private String homeFlag;

    @SerializedName("starterFlag")
    private String starterFlag;

    public MatchPlayer() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; changing one method means
     * changing the other to match.
     */
    protected MatchPlayer(Parcel in) {
        name = in.readString();
        number = in.readString();
        status = in.readString();
        homeFlag = in.readString();
        starterFlag = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getHomeFlag() {
        return homeFlag;
    }

    public String getStarterFlag() {
        return starterFlag;
    }

    public String getShirtNumber() {
        return number;
    }

    /**
     * Returns the flag string itself, for example "1", or null when it was not sent; it is not a
     * true or false test.
     */
    public String isHome() {
        return homeFlag;
    }

    public String isStarter() {
        return starterFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(status);
        dest.writeString(homeFlag);
        dest.writeString(starterFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a MatchPlayer from a parcel.
     */
    public static final Parcelable.Creator<MatchPlayer> CREATOR = new Parcelable.Creator<MatchPlayer>() {
        @Override
        public MatchPlayer createFromParcel(Parcel in) {
            return new MatchPlayer(in);
        }

        @Override
        public MatchPlayer[] newArray(int size) {
            return new MatchPlayer[size];
        }
    };
}
