/*
 * Gson fills a team from JSON and Android passes it as a Parcelable. getTeamName repeats getName,
 * and getImage, getFlag and getImageName all return imageName. The same record can therefore serve
 * screens that read team fields or flag fields by those names.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A team as the team list gives it; imageName is the name of its badge image.
 */
@Keep
public class Team implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("imageName")
    private String imageName;

    public Team() {
    }

    public Team(String id, String name, String imageName) {
        this.id = id;
        this.name = name;
        this.imageName = imageName;
    }

    /**
     * Reads id, name and imageName in the order writeToParcel writes them; the two must stay in
     * step.
     */
    protected Team(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageName = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public String id() {
        return id;
    }

    public String getTeamName() {
        return name;
    }

    public String getImage() {
        return imageName;
    }

    /**
     * Returns the badge image name, not a country flag, even though the method is called getFlag.
     */
    public String getFlag() {
        return imageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a Team from a parcel.
     */
    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
