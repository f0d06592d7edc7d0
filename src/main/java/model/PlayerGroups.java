/*
 * A plain holder of four player lists set through setters, with no Gson or parcel mapping. It
 * keeps the lists it is given and returns those same lists, so a change made through a getter's
 * result shows up in the holder. A list that was never set stays null.
 */
package model;

import java.util.ArrayList;

/**
 * The players of a match split into both teams' starters and substitutes.
 */
public class PlayerGroups {

    private ArrayList<MatchPlayer> homeStarters;

    private ArrayList<MatchPlayer> homeSubs;

    private ArrayList<MatchPlayer> awayStarters;

    private ArrayList<MatchPlayer> awaySubs;

    public PlayerGroups() {
    }

    public ArrayList<MatchPlayer> getHomeStarters() {
        return homeStarters;
    }

    public void setHomeStarters(ArrayList<MatchPlayer> homeStarters) {
        this.homeStarters = homeStarters;
    }

    public ArrayList<MatchPlayer> getHomeSubs() {
        return homeSubs;
    }

    public void setHomeSubs(ArrayList<MatchPlayer> homeSubs) {
        this.homeSubs = homeSubs;
    }

    public ArrayList<MatchPlayer> getAwayStarters() {
        return awayStarters;
    }

    public void setAwayStarters(ArrayList<MatchPlayer> awayStarters) {
        this.awayStarters = awayStarters;
    }

    public ArrayList<MatchPlayer> getAwaySubs() {
        return awaySubs;
    }

    public void setAwaySubs(ArrayList<MatchPlayer> awaySubs) {
        this.awaySubs = awaySubs;
    }
}
