/*
 * Gson fills a coupon line from JSON, and the class has no setters. Most values stay text as they
 * were sent, scores and odd included, so a caller parses them before doing arithmetic. Only
 * liveOdds arrives as a boolean. getSport turns sportCode into a Sport.
 */
package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import enums.Sport;

/**
 * One match line of a banko coupon: the match, the predicted outcome with its odd and how
 * the prediction stands. sportCode is the sport's number (see Sport).
 */
@Keep
public class BankoCouponLine {

    @SerializedName("id")
    private String id;

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("sportCode")
    private String sportCode;

    @SerializedName("countryFlag")
    private String countryFlag;

    @SerializedName("homeTeam")
    private String homeTeam;

    @SerializedName("awayTeam")
    private String awayTeam;

    @SerializedName("homeScore")
    private String homeScore;

    @SerializedName("awayScore")
    private String awayScore;

    @SerializedName("matchDate")
    private String matchDate;

    @SerializedName("matchStatus")
    private String matchStatus;

    @SerializedName("minute")
    private String minute;

    @SerializedName("prediction")
    private String prediction;

    /**
     * The odd is text such as "1.85" and must be parsed before it is multiplied into a coupon
     * total.
     */
    @SerializedName("odd")
    private String odd;

    @SerializedName("resultStatus")
    private String resultStatus;

    @SerializedName("typeCode")
    private String typeCode;

    /**
     * liveOdds is a JSON boolean, unlike the "live" string of BetDetailsModel. When the key is
     * missing it stays false.
     */
    @SerializedName("liveOdds")
    private boolean liveOdds;

    public BankoCouponLine() {
    }

    public String getId() {
        return id;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSportCode() {
        return sportCode;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMinute() {
        return minute;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getOdd() {
        return odd;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public boolean isLiveOdds() {
        return liveOdds;
    }

    /**
     * Sport.of compares sportCode with each sport's number written as text. "1" gives FOOTBALL,
     * while "01", " 1" or null give null, so callers have to handle a null sport.
     */
    public Sport getSport() {
        return Sport.of(sportCode);
    }
}
