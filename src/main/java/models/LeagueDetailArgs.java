package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A league of the standings: what its detail screen needs. icon names the league's image;
 * categoryImage is the image of the category it was picked from, which its screens show.
 */
@Keep
public class LeagueDetailArgs extends League {

    @SerializedName("leagueId")
    private String leagueId;

    @SerializedName("icon")
    private String icon;

    @SerializedName("categoryImage")
    private String categoryImage;

    public LeagueDetailArgs() {
    }

    public LeagueDetailArgs(String leagueId, String name, String icon) {
        this.leagueId = leagueId;
        this.name = name;
        this.icon = icon;
    }

    protected LeagueDetailArgs(Parcel in) {
        super(in);
        leagueId = in.readString();
        icon = in.readString();
        categoryImage = in.readString();
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getIcon() {
        return icon;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getId() {
        return leagueId;
    }

    /**
     * The category's image where the league was picked from a category, else the league's own.
     */
    public String getImageName() {
        return categoryImage != null ? categoryImage : icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(leagueId);
        dest.writeString(icon);
        dest.writeString(categoryImage);
    }

    public static final Parcelable.Creator<LeagueDetailArgs> CREATOR = new Parcelable.Creator<LeagueDetailArgs>() {
        @Override
        public LeagueDetailArgs createFromParcel(Parcel in) {
            return new LeagueDetailArgs(in);
        }

        @Override
        public LeagueDetailArgs[] newArray(int size) {
            return new LeagueDetailArgs[size];
        }
    };
}
