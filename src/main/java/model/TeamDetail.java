package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.company.betswall.beans.classes.Season;
import models.Player;

import java.util.ArrayList;

/**
 * A team's page: its seasons, its fixtures grouped by date and its squad.
 */
@Keep
public class TeamDetail {

    @SerializedName("teamId")
    private String teamId;

    @SerializedName("title")
    private String title;

    @SerializedName("seasons")
    private ArrayList<Season> seasons;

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

    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    public ArrayList<FixtureGroup> getFixtureGroups() {
        return fixtureGroups;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }
}
