/*
 * Describes one week of fixtures, either parsed by Gson or built in code through the setters. The
 * fixture dates are held as a list of FixtureDate, which is null if the JSON has no dates key.
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A week of a league's fixture list: its number, its title and its dates.
 */
@Keep
public class Week {

    @SerializedName("number")
    private String number;

    @SerializedName("title")
    private String title;

    @SerializedName("dates")
    private ArrayList<FixtureDate> dates;

    public Week() {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDates(ArrayList<FixtureDate> dates) {
        this.dates = dates;
    }

    public String getWeekNumber() {
        return number;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it also change this
     * Week.
     */
    public ArrayList<FixtureDate> getFixtures() {
        return dates;
    }
}
