/*
 * Gson fills a week of fixtures from JSON, and Android passes it between screens as a Parcelable.
 * The week name is written first and its list of Fixture objects after it.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.company.betswall.beans.classes.Fixture;

import java.util.ArrayList;

/**
 * A week of a league's standings fixture list with its matches.
 */
@Keep
public class StandingFixture implements Parcelable {

    @SerializedName("weekName")
    private String weekName;

    @SerializedName("fixtures")
    private ArrayList<Fixture> fixtures;

    public StandingFixture() {
    }

    /**
     * createTypedArrayList uses Fixture.CREATOR to rebuild each element that writeTypedList wrote,
     * and a null list comes back null. weekName has to be read before fixtures, as writeToParcel
     * writes them.
     */
    protected StandingFixture(Parcel in) {
        weekName = in.readString();
        fixtures = in.createTypedArrayList(Fixture.CREATOR);
    }

    public String getWeekName() {
        return weekName;
    }

    public ArrayList<Fixture> getFixtures() {
        return fixtures;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weekName);
        dest.writeTypedList(fixtures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a StandingFixture from a parcel.
     */
    public static final Parcelable.Creator<StandingFixture> CREATOR = new Parcelable.Creator<StandingFixture>() {
        @Override
        public StandingFixture createFromParcel(Parcel in) {
            return new StandingFixture(in);
        }

        @Override
        public StandingFixture[] newArray(int size) {
            return new StandingFixture[size];
        }
    };
}
