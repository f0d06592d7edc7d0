/*
 * Carries one match statistic from JSON via Gson: a label plus the home and away values, all as
 * Strings. The two values can be replaced after parsing, while the label is fixed. getTitle and
 * getName return the same field.
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One statistic of a match (possession, shots...): its name and both teams' values.
 */
@Keep
public class Statistic {

    @SerializedName("name")
    private String name;

    @SerializedName("homeValue")
    private String homeValue;

    @SerializedName("awayValue")
    private String awayValue;

    public Statistic() {
    }

    public String getName() {
        return name;
    }

    public String getHomeValue() {
        return homeValue;
    }

    public void setHomeValue(String homeValue) {
        this.homeValue = homeValue;
    }

    public String getAwayValue() {
        return awayValue;
    }

    public void setAwayValue(String awayValue) {
        this.awayValue = awayValue;
    }

    public String getTitle() {
        return name;
    }
}
