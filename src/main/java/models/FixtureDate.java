/*
 * Pairs one date string with a list of matches. Gson fills it from JSON through the no-argument
 * constructor; the two-argument constructor builds such a group in code.
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A date of a fixture week with its matches.
 */
@Keep
public class FixtureDate {

    @SerializedName("date")
    private String date;

    @SerializedName("fixtures")
    private ArrayList<Match> fixtures;

    public FixtureDate() {
    }

    /**
     * Stores the given list itself, so later changes to that list show through getFixtures.
     */
    public FixtureDate(String date, ArrayList<Match> fixtures) {
        this.date = date;
        this.fixtures = fixtures;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Match> getFixtures() {
        return fixtures;
    }
}
