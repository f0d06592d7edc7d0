/*
 * Wraps a ranking list so that Gson can read it from the "ranks" key and Android can parcel it.
 * Each TipsterRank is written and read through its own Parcelable code.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import models.TipsterRank;

import java.util.ArrayList;

/**
 * The rows of one tipster ranking.
 */
@Keep
public class TipsterRanks implements Parcelable {

    @SerializedName("ranks")
    private ArrayList<TipsterRank> ranks;

    public TipsterRanks() {
    }

    /**
     * createTypedArrayList uses TipsterRank.CREATOR to rebuild the list that writeTypedList wrote,
     * and a null list comes back null.
     */
    protected TipsterRanks(Parcel in) {
        ranks = in.createTypedArrayList(TipsterRank.CREATOR);
    }

    public ArrayList<TipsterRank> getRanks() {
        return ranks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ranks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a TipsterRanks from a parcel.
     */
    public static final Parcelable.Creator<TipsterRanks> CREATOR = new Parcelable.Creator<TipsterRanks>() {
        @Override
        public TipsterRanks createFromParcel(Parcel in) {
            return new TipsterRanks(in);
        }

        @Override
        public TipsterRanks[] newArray(int size) {
            return new TipsterRanks[size];
        }
    };
}
