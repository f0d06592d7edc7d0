/*
 * Holds one squad member's season figures as Gson reads them from JSON. Gson builds the object
 * through the empty constructor and fills the private fields by their serialized names. The
 * getters pass the values on unchanged, and every figure, numeric or not, stays a String.
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A player of a team's squad with his season's figures.
 */
@Keep
public class Player {

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("position")
    private String position;

    @SerializedName("age")
    private String age;

    @SerializedName("matches")
    private String matches;

    @SerializedName("goals")
    private String goals;

    @SerializedName("yellowCards")
    private String yellowCards;

    @SerializedName("redCards")
    private String redCards;

    /**
     * Gson calls this constructor and then sets the fields. Nothing is set here, so a getter
     * returns null for any key the JSON leaves out.
     */
    public Player() {
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public String getAge() {
        return age;
    }

    public String getMatches() {
        return matches;
    }

    public String getGoals() {
        return goals;
    }

    public String getYellowCards() {
        return yellowCards;
    }

    public String getRedCards() {
        return redCards;
    }
}
