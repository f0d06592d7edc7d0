/*
 * Holds a league's id, name and two match lists, filled by Gson from JSON and passed between
 * Android components as a Parcel. Fixtures and results are both lists of Match, parceled one after
 * the other with Match's own creator. The reader must therefore take them in the same order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A league with its fixtures and results.
 */
@Keep
public class League2 implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("fixtures")
    private ArrayList<Match> fixtures;

    @SerializedName("results")
    private ArrayList<Match> results;

    public League2() {
    }

    /**
     * Order must mirror writeToParcel. Swapping the two list reads would silently put results into
     * fixtures, because both have the same element type.
     */
    protected League2(Parcel in) {
        id = in.readString();
        name = in.readString();
        // A list written as null comes back as null.
        fixtures = in.createTypedArrayList(Match.CREATOR);
        results = in.createTypedArrayList(Match.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Match> getFixtures() {
        return fixtures;
    }

    public ArrayList<Match> getResults() {
        return results;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Each match is written through Match.writeToParcel, including its selected odd.
        dest.writeTypedList(fixtures);
        dest.writeTypedList(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator Android uses to rebuild a League2 through the protected constructor.
     */
    public static final Parcelable.Creator<League2> CREATOR = new Parcelable.Creator<League2>() {
        @Override
        public League2 createFromParcel(Parcel in) {
            return new League2(in);
        }

        @Override
        public League2[] newArray(int size) {
            return new League2[size];
        }
    };
}
