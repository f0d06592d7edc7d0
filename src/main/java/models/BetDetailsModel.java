/*
 * One bet of a coupon, which Gson reads and writes as JSON and Android moves between screens as a
 * Parcelable. All 26 fields are strings. Setters cover the values a mapper copies from a match.
 * market, oddsData, result, state, statusText, settledFlag and discountFlag have getters only, so
 * they come from JSON or a parcel. homeRedCard, awayRedCard, league, name and index have setters
 * but no getter.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import enums.Sport;

/**
 * One bet of a coupon: the match, the picked odd and how it stands. The mapper that
 * builds one from a match and the views that show it name some values differently: minute is the
 * match minute, status the match status, odd the odd's value, type the bet type and outcome the
 * rate name. name is the match's name, which for a match of the lists is its id (Match.getName),
 * and selection is the id of the picked odd. live is "1" for a match in play.
 */
@Keep
public class BetDetailsModel implements Parcelable {

    @SerializedName("matchId")
    private String matchId;

    @SerializedName("homeTeam")
    private String homeTeam;

    @SerializedName("awayTeam")
    private String awayTeam;

    @SerializedName("homeScore")
    private String homeScore;

    @SerializedName("awayScore")
    private String awayScore;

    @SerializedName("homeRedCard")
    private String homeRedCard;

    @SerializedName("awayRedCard")
    private String awayRedCard;

    @SerializedName("date")
    private String date;

    @SerializedName("league")
    private String league;

    @SerializedName("minute")
    private String minute;

    @SerializedName("status")
    private String status;

    @SerializedName("name")
    private String name;

    /**
     * The odd is text such as "2.10"; parse it before using it in a calculation.
     */
    @SerializedName("odd")
    private String odd;

    @SerializedName("type")
    private String type;

    /**
     * live is text, and isLive counts only exactly "1" as live. "true", "01" or null all read as
     * not live.
     */
    @SerializedName("live")
    private String live;

    /**
     * index has a setter but no getter here, so it is carried only through JSON and the parcel.
     */
    @SerializedName("index")
    private String index;

    @SerializedName("sportId")
    private String sportId;

    @SerializedName("outcome")
    private String outcome;

    @SerializedName("market")
    private String market;

    @SerializedName("selection")
    private String selection;

    @SerializedName("oddsData")
    private String oddsData;

    @SerializedName("result")
    private String result;

    @SerializedName("state")
    private String state;

    @SerializedName("statusText")
    private String statusText;

    @SerializedName("settledFlag")
    private String settledFlag;

    @SerializedName("discountFlag")
    private String discountFlag;

    public BetDetailsModel() {
    }

    /**
     * Reads the 26 strings in exactly the order writeToParcel writes them. A new field has to go
     * in the same position in both methods. Otherwise every later value lands in the wrong field;
     * for example, skipping the league read would put minute into league.
     */
    protected BetDetailsModel(Parcel in) {
        matchId = in.readString();
        homeTeam = in.readString();
        awayTeam = in.readString();
        homeScore = in.readString();
        awayScore = in.readString();
        homeRedCard = in.readString();
        awayRedCard = in.readString();
        date = in.readString();
        league = in.readString();
        minute = in.readString();
        status = in.readString();
        name = in.readString();
        odd = in.readString();
        type = in.readString();
        live = in.readString();
        index = in.readString();
        sportId = in.readString();
        outcome = in.readString();
        market = in.readString();
        selection = in.readString();
        oddsData = in.readString();
        result = in.readString();
        state = in.readString();
        statusText = in.readString();
        settledFlag = in.readString();
        discountFlag = in.readString();
    }

    public String getMatchId() {
        return matchId;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    /**
     * Each setter overwrites only its own field, which lets a mapper fill a bet from a match one
     * value at a time.
     */
    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public void setHomeRedCard(String homeRedCard) {
        this.homeRedCard = homeRedCard;
    }

    public void setAwayRedCard(String awayRedCard) {
        this.awayRedCard = awayRedCard;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getMarket() {
        return market;
    }

    public String getSelection() {
        return selection;
    }

    public String getOddsData() {
        return oddsData;
    }

    public String getResult() {
        return result;
    }

    public String getState() {
        return state;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getSettledFlag() {
        return settledFlag;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    /**
     * getMatchMinute and getMatchStatus return the fields that setMinute and setStatus store.
     */
    public String getMatchMinute() {
        return minute;
    }

    public String getMatchStatus() {
        return status;
    }

    /**
     * getOdds and getValue both return odd, so setOdd changes what both of them return.
     */
    public String getOdds() {
        return odd;
    }

    public String getValue() {
        return odd;
    }

    /**
     * getRateName returns outcome, the value stored by setOutcome.
     */
    public String getRateName() {
        return outcome;
    }

    /**
     * getBetType returns type, the value stored by setType.
     */
    public String getBetType() {
        return type;
    }

    /**
     * Calling equals on the constant "1" means a null live gives false instead of a
     * NullPointerException.
     */
    public boolean isLive() {
        return "1".equals(live);
    }

    /**
     * Sport.of matches sportId only when it is a sport's number as exact text, for example "2" for
     * BASKETBALL, and returns null for anything else.
     */
    public Sport getSport() {
        return Sport.of(sportId);
    }

    /**
     * Writes all 26 fields, null ones included, in the order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(homeScore);
        dest.writeString(awayScore);
        dest.writeString(homeRedCard);
        dest.writeString(awayRedCard);
        dest.writeString(date);
        dest.writeString(league);
        dest.writeString(minute);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(odd);
        dest.writeString(type);
        dest.writeString(live);
        dest.writeString(index);
        dest.writeString(sportId);
        dest.writeString(outcome);
        dest.writeString(market);
        dest.writeString(selection);
        dest.writeString(oddsData);
        dest.writeString(result);
        dest.writeString(state);
        dest.writeString(statusText);
        dest.writeString(settledFlag);
        dest.writeString(discountFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Android uses to rebuild a BetDetailsModel from a parcel, for example from an
     * Intent extra.
     */
    public static final Parcelable.Creator<BetDetailsModel> CREATOR = new Parcelable.Creator<BetDetailsModel>() {
        @Override
        public BetDetailsModel createFromParcel(Parcel in) {
            return new BetDetailsModel(in);
        }

        @Override
        public BetDetailsModel[] newArray(int size) {
            return new BetDetailsModel[size];
        }
    };
}
