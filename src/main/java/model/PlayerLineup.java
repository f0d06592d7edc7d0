/*
 * Four player lists kept through setters and getters, with no serialization mapping; PlayerGroups
 * holds the same split under other names. Each getter returns the very list last passed to its
 * setter, or null until one is set, so callers check for null before iterating.
 */
package model;

import java.util.ArrayList;

/**
 * The players of a match split into both teams' line-ups and substitutes.
 */
public class PlayerLineup {

    /**
     * Each list is stored by reference, with no copy. Nothing here checks that a player's homeFlag
     * matches the list it sits in.
     */
    private ArrayList<MatchPlayer> homeLineup;

    private ArrayList<MatchPlayer> homeSubstitutes;

    private ArrayList<MatchPlayer> awayLineup;

    private ArrayList<MatchPlayer> awaySubstitutes;

    public PlayerLineup() {
    }

    public ArrayList<MatchPlayer> getHomeLineup() {
        return homeLineup;
    }

    public void setHomeLineup(ArrayList<MatchPlayer> homeLineup) {
        this.homeLineup = homeLineup;
    }

    public ArrayList<MatchPlayer> getHomeSubstitutes() {
        return homeSubstitutes;
    }

    public void setHomeSubstitutes(ArrayList<MatchPlayer> homeSubstitutes) {
        this.homeSubstitutes = homeSubstitutes;
    }

    public ArrayList<MatchPlayer> getAwayLineup() {
        return awayLineup;
    }

    public void setAwayLineup(ArrayList<MatchPlayer> awayLineup) {
        this.awayLineup = awayLineup;
    }

    public ArrayList<MatchPlayer> getAwaySubstitutes() {
        return awaySubstitutes;
    }

    public void setAwaySubstitutes(ArrayList<MatchPlayer> awaySubstitutes) {
        this.awaySubstitutes = awaySubstitutes;
    }
}
