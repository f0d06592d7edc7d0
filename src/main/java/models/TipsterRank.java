/*
 * Holds one tipster's ranking row, filled by Gson from JSON and passed between screens as a
 * Parcelable. The six String fields are written to and read from the Parcel in one fixed order,
 * rank first. The row's position is reachable through four getters that all return rank.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A tipster's row in a ranking. rank is the row's position, which the lists also send back
 * (as id or rankId) to get the rows after it.
 */
@Keep
public class TipsterRank implements Parcelable {

    @SerializedName("rank")
    private String rank;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("point")
    private String point;

    @SerializedName("country")
    private String country;

    @SerializedName("team")
    private String team;

    public TipsterRank() {
    }

    /**
     * Reads the six strings in the exact order writeToParcel writes them. Adding a field means
     * adding it at the same place in both methods, or every later field shifts by one.
     */
    protected TipsterRank(Parcel in) {
        rank = in.readString();
        userId = in.readString();
        userName = in.readString();
        point = in.readString();
        country = in.readString();
        team = in.readString();
    }

    public String getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPoint() {
        return point;
    }

    public String getCountry() {
        return country;
    }

    public String getTeam() {
        return team;
    }

    /**
     * getRanking, getRankId and getId all return rank, the same as getRank. Any change to rank
     * therefore changes what all four report.
     */
    public String getRanking() {
        return rank;
    }

    public String getRankId() {
        return rank;
    }

    public String getId() {
        return rank;
    }

    /**
     * Same order as the Parcel constructor: rank, userId, userName, point, country, team.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(point);
        dest.writeString(country);
        dest.writeString(team);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TipsterRank> CREATOR = new Parcelable.Creator<TipsterRank>() {
        @Override
        public TipsterRank createFromParcel(Parcel in) {
            return new TipsterRank(in);
        }

        @Override
        public TipsterRank[] newArray(int size) {
            return new TipsterRank[size];
        }
    };
}
