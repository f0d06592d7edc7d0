/*
 * Maps one league-table row from JSON through Gson, which uses the empty constructor and fills the
 * private fields by their serialized names; after parsing, the class only exposes them through
 * getters and never changes them. Rank, counts, goals and points all arrive as Strings, so
 * ordering rows by ranking or point needs a numeric parse; compared as text, "10" sorts before
 * "9".
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A team's row in a league table: rank, matches, wins, draws, losses, goals for and against,
 * average, points and recent form (results separated by commas).
 */
@Keep
public class PointAndForm {

    @SerializedName("teamId")
    private String teamId;

    @SerializedName("teamName")
    private String teamName;

    @SerializedName("ranking")
    private String ranking;

    @SerializedName("matchCount")
    private String matchCount;

    @SerializedName("win")
    private String win;

    @SerializedName("draw")
    private String draw;

    @SerializedName("lose")
    private String lose;

    @SerializedName("scored")
    private String scored;

    @SerializedName("beScored")
    private String beScored;

    /**
     * Kept exactly as the JSON sends it; nothing in this class derives it from scored and
     * beScored.
     */
    @SerializedName("average")
    private String average;

    @SerializedName("point")
    private String point;

    @SerializedName("form")
    private String form;

    public PointAndForm() {
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getRanking() {
        return ranking;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public String getWin() {
        return win;
    }

    public String getDraw() {
        return draw;
    }

    public String getLose() {
        return lose;
    }

    public String getScored() {
        return scored;
    }

    public String getBeScored() {
        return beScored;
    }

    public String getAverage() {
        return average;
    }

    public String getPoint() {
        return point;
    }

    public String getForm() {
        return form;
    }
}
