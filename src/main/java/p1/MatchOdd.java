/*
 * Holds one betting market, its title plus its list of Odd, parsed by Gson and passed between
 * screens as a Parcelable. The odds list is written as a typed list and rebuilt with Odd.CREATOR,
 * so each Odd parcels itself in turn.
 */
package p1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A betting market of a match: its title and its odds.
 */
@Keep
public class MatchOdd implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("odds")
    private ArrayList<Odd> odds;

    public MatchOdd() {
    }

    /**
     * Reads the title first, then the list, matching writeToParcel. A null list is written as a
     * null marker and comes back as null, not as an empty list.
     */
    protected MatchOdd(Parcel in) {
        title = in.readString();
        odds = in.createTypedArrayList(Odd.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Odd> getOdds() {
        return odds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(odds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchOdd> CREATOR = new Parcelable.Creator<MatchOdd>() {
        @Override
        public MatchOdd createFromParcel(Parcel in) {
            return new MatchOdd(in);
        }

        @Override
        public MatchOdd[] newArray(int size) {
            return new MatchOdd[size];
        }
    };
}
