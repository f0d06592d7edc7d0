package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import models.Match;

import java.util.ArrayList;

/**
 * Matches of a team's fixture list that share a date.
 */
@Keep
public class FixtureGroup {

    @SerializedName("date")
    private String date;

    @SerializedName("matches")
    private ArrayList<Match> matches;

    public FixtureGroup() {
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }
}
