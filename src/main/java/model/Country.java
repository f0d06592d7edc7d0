/*
 * Gson fills a country from JSON and Android passes it as a Parcelable. Several accessors return
 * one field under different names: id and getId, code and getCode, and getFlagCode, getImage and
 * getFlag. This lets code written for the other list models read a country the same way.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A country as the country list gives it. code is the country's code, flagCode the name of
 * its flag image.
 */
@Keep
public class Country implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("flagCode")
    private String flagCode;

    public Country() {
    }

    public Country(String id, String name, String code, String flagCode) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.flagCode = flagCode;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (id, name, code, flagCode); the two
     * have to change together.
     */
    protected Country(Parcel in) {
        id = in.readString();
        name = in.readString();
        code = in.readString();
        flagCode = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public String id() {
        return id;
    }

    public String code() {
        return code;
    }

    /**
     * getImage and getFlag both return flagCode, the flag image's name, not a full picture
     * address.
     */
    public String getImage() {
        return flagCode;
    }

    public String getFlag() {
        return flagCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(flagCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a Country from a parcel.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
