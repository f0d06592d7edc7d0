package p1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import models.League2;

import java.util.ArrayList;

/**
 * A country with its leagues, a group of the league list.
 */
@Keep
public class LeagueGroup {

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("leagues")
    private ArrayList<League2> leagues;

    public LeagueGroup() {
    }

    public String getCountryName() {
        return countryName;
    }

    public ArrayList<League2> getLeagues() {
        return leagues;
    }
}
