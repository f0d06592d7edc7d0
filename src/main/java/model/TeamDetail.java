/*
 * Gson fills a team page from JSON. There are no setters, so its content comes only from
 * deserialization. The fixtures arrive already grouped by date in FixtureGroup objects, and this
 * class does no grouping of its own. Any list missing from the JSON stays null.
 */
package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import models.Player;

import java.util.ArrayList;

/**
 * A team's page: its season names, its fixtures grouped by date and its squad.
 */
@Keep
public class TeamDetail {

    @SerializedName("teamId")
    private String teamId;

    @SerializedName("title")
    private String title;

    @SerializedName("seasons")
    private ArrayList<String> seasons;

    @SerializedName("fixtureGroups")
    private ArrayList<FixtureGroup> fixtureGroups;

    @SerializedName("players")
    private ArrayList<Player> players;

    public TeamDetail() {
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSeasons() {
        return seasons;
    }

    public ArrayList<FixtureGroup> getFixtureGroups() {
        return fixtureGroups;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
