/*
 * Holds the last seen home and away scores and red-card counts of one match as strings.
 * ScoreTracker keeps one snapshot per match id and compares new values against them with equals.
 */
package app.ads;

public class MatchSnapshot {
    public String homeScore;
    public String homeRedCard;
    public String awayScore;
    public String awayRedCard;

    public String getAwayRedCard() {
        return awayRedCard;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getHomeRedCard() {
        return homeRedCard;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setAwayRedCard(String awayRedCard) {
        this.awayRedCard = awayRedCard;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public void setHomeRedCard(String homeRedCard) {
        this.homeRedCard = homeRedCard;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }
}
