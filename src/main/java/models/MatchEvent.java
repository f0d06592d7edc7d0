/*
 * Holds one match event as Gson reads it from JSON and as Android passes it in a Parcel. Every
 * value except displayable is the server's string, scores and minute included, so callers parse
 * them where they need numbers. The Parcel constructor reads eight strings and then one byte in
 * exactly the order writeToParcel writes them.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * An event of a match (goal, card, substitution, corner...): type and side are the server's
 * codes, side "1" home and "2" away. Only displayable events are listed.
 */
@Keep
public class MatchEvent implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("side")
    private String side;

    @SerializedName("minute")
    private String minute;

    @SerializedName("homeScore")
    private String homeScore;

    @SerializedName("awayScore")
    private String awayScore;

    @SerializedName("playerName")
    private String playerName;

    /**
     * The second player's name, kept as a separate string from playerName.
     */
    @SerializedName("secondPlayerName")
    private String secondPlayerName;

    /**
     * Kept as text like the other counts.
     */
    @SerializedName("cornerCount")
    private String cornerCount;

    /**
     * A primitive, so an event whose JSON lacks the key keeps false and counts as not displayable.
     */
    @SerializedName("displayable")
    private boolean displayable;

    public MatchEvent() {
    }

    /**
     * Reads must mirror writeToParcel. Moving the displayable byte ahead of the strings would
     * misread every field after it.
     */
    protected MatchEvent(Parcel in) {
        type = in.readString();
        side = in.readString();
        minute = in.readString();
        homeScore = in.readString();
        awayScore = in.readString();
        playerName = in.readString();
        secondPlayerName = in.readString();
        cornerCount = in.readString();
        // Any nonzero byte reads back as true.
        displayable = in.readByte() != 0;
    }

    public String getType() {
        return type;
    }

    public String getSide() {
        return side;
    }

    public String getMinute() {
        return minute;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getSecondPlayerName() {
        return secondPlayerName;
    }

    public String getCornerCount() {
        return cornerCount;
    }

    /**
     * Returns the flag as parsed from JSON or read from a Parcel; nothing in this class changes it
     * afterwards.
     */
    public boolean isDisplayable() {
        return displayable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(side);
        dest.writeString(minute);
        dest.writeString(homeScore);
        dest.writeString(awayScore);
        dest.writeString(playerName);
        dest.writeString(secondPlayerName);
        dest.writeString(cornerCount);
        // Written as 1 or 0 so the constructor's nonzero check restores the same value.
        dest.writeByte((byte) (displayable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Static creator Android uses to rebuild a MatchEvent through the protected constructor.
     */
    public static final Parcelable.Creator<MatchEvent> CREATOR = new Parcelable.Creator<MatchEvent>() {
        @Override
        public MatchEvent createFromParcel(Parcel in) {
            return new MatchEvent(in);
        }

        @Override
        public MatchEvent[] newArray(int size) {
            return new MatchEvent[size];
        }
    };
}
