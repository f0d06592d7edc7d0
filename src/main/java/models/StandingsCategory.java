/*
 * Extends League with a category id and image, both parsed by Gson and carried through a Parcel
 * after League's own fields. Writing and reading must keep the same order, superclass part first.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the standings (a country or a competition group) with its image.
 */
@Keep
public class StandingsCategory extends League {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryImage")
    private String categoryImage;

    public StandingsCategory() {
    }

    /**
     * Reads in the order writeToParcel writes: the League part, then categoryId, then
     * categoryImage. Swapping two reads would put one field's value into the other.
     */
    protected StandingsCategory(Parcel in) {
        super(in);
        categoryId = in.readString();
        categoryImage = in.readString();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryId);
        dest.writeString(categoryImage);
    }

    /**
     * Android looks up this static field by name to rebuild the object, and it creates this
     * subclass so the category fields are read back as well.
     */
    public static final Parcelable.Creator<StandingsCategory> CREATOR = new Parcelable.Creator<StandingsCategory>() {
        @Override
        public StandingsCategory createFromParcel(Parcel in) {
            return new StandingsCategory(in);
        }

        @Override
        public StandingsCategory[] newArray(int size) {
            return new StandingsCategory[size];
        }
    };
}
