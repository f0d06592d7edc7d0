/*
 * Holds one coupon as Gson reads it from JSON and as Android passes it between components in a
 * Parcel. Every scalar value stays the server's string, counts and odds included; only the bets
 * list and the nested shared coupon are objects. Many accessors are second names for one field, so
 * a write through any alias setter is seen by every reader of that field. The Parcel constructor
 * reads the seventeen strings, the bets and the shared coupon in exactly the order writeToParcel
 * writes them. The nested coupon goes through this same code.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A coupon: its author, its bets and how it stands, with its likes and comments. A shared
 * coupon carries the coupon it shares. likedUserId is the id of the current user when they like the
 * coupon and empty otherwise; the screens also call it likedBy, likeStatus, likeId and likeFlag.
 * likes is likeCount. The bets are also the coupon's selections and matches.
 */
@Keep
public class Coupon implements Parcelable {

    /**
     * Read by both getCouponId and getId, so the two always agree.
     */
    @SerializedName("couponId")
    private String couponId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userImageId")
    private String userImageId;

    @SerializedName("country")
    private String country;

    @SerializedName("teamName")
    private String teamName;

    @SerializedName("teamCode")
    private String teamCode;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("totalOdds")
    private String totalOdds;

    @SerializedName("totalPercent")
    private String totalPercent;

    @SerializedName("rateCoupon")
    private String rateCoupon;

    @SerializedName("commentCount")
    private String commentCount;

    /**
     * Kept as text. setLikeCount and setLikes both overwrite it, so a caller that changes the
     * count must format the new number as a string itself.
     */
    @SerializedName("likeCount")
    private String likeCount;

    /**
     * Read by five getters (getLikedUserId, getLikedBy, getLikeStatus, getLikeId, getLikeFlag) and
     * written by four setters. Whichever setter runs last decides what all five return.
     */
    @SerializedName("likedUserId")
    private String likedUserId;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Null when the JSON has no bets key, since Gson leaves an unset field at its default.
     * getBets, getBetDetails, getSelections and getMatches all return this same list instance, so
     * editing a returned list edits the coupon.
     */
    @SerializedName("bets")
    private ArrayList<BetDetailsModel> bets;

    /**
     * A whole Coupon nested inside this one. It can carry its own shared coupon, and parceling
     * recurses through each level.
     */
    @SerializedName("sharedCoupon")
    private Coupon sharedCoupon;

    /**
     * No-argument constructor that Gson can use before filling the fields from JSON.
     */
    public Coupon() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Reading one string out of place would shift
     * every later value into the wrong field.
     */
    protected Coupon(Parcel in) {
        couponId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userImageId = in.readString();
        country = in.readString();
        teamName = in.readString();
        teamCode = in.readString();
        message = in.readString();
        status = in.readString();
        totalOdds = in.readString();
        totalPercent = in.readString();
        rateCoupon = in.readString();
        commentCount = in.readString();
        likeCount = in.readString();
        likedUserId = in.readString();
        createdAt = in.readString();
        timestamp = in.readString();
        // Rebuilds each bet with BetDetailsModel's own creator. A list written as null comes back
        // as null, not as an empty list.
        bets = in.createTypedArrayList(BetDetailsModel.CREATOR);
        // Uses Coupon's class loader to instantiate the nested coupon. A shared coupon written as
        // null is read back as null.
        sharedCoupon = in.readParcelable(Coupon.class.getClassLoader());
    }

    public String getCouponId() {
        return couponId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageId() {
        return userImageId;
    }

    public String getCountry() {
        return country;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalOdds() {
        return totalOdds;
    }

    public String getTotalPercent() {
        return totalPercent;
    }

    public String getRateCoupon() {
        return rateCoupon;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Writes the same field as setLikes.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikedUserId() {
        return likedUserId;
    }

    public void setLikedUserId(String likedUserId) {
        this.likedUserId = likedUserId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ArrayList<BetDetailsModel> getBets() {
        return bets;
    }

    /**
     * Replaces the list reference; code still holding the old list no longer sees the coupon's
     * bets.
     */
    public void setBets(ArrayList<BetDetailsModel> bets) {
        this.bets = bets;
    }

    public Coupon getSharedCoupon() {
        return sharedCoupon;
    }

    /**
     * Alias of getCouponId over the same field.
     */
    public String getId() {
        return couponId;
    }

    public String getUserPicId() {
        return userImageId;
    }

    public String getTeam() {
        return teamName;
    }

    public String getTime() {
        return createdAt;
    }

    public String getLikes() {
        return likeCount;
    }

    public void setLikes(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikedBy() {
        return likedUserId;
    }

    public void setLikedBy(String likedUserId) {
        this.likedUserId = likedUserId;
    }

    public String getLikeStatus() {
        return likedUserId;
    }

    public void setLikeStatus(String likedUserId) {
        this.likedUserId = likedUserId;
    }

    public String getLikeId() {
        return likedUserId;
    }

    public void setLikeId(String likedUserId) {
        this.likedUserId = likedUserId;
    }

    public String getLikeFlag() {
        return likedUserId;
    }

    public ArrayList<BetDetailsModel> getBetDetails() {
        return bets;
    }

    public void setBetDetails(ArrayList<BetDetailsModel> bets) {
        this.bets = bets;
    }

    public ArrayList<BetDetailsModel> getSelections() {
        return bets;
    }

    public ArrayList<BetDetailsModel> getMatches() {
        return bets;
    }

    public Coupon getSharedInfo() {
        return sharedCoupon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userImageId);
        dest.writeString(country);
        dest.writeString(teamName);
        dest.writeString(teamCode);
        dest.writeString(message);
        dest.writeString(status);
        dest.writeString(totalOdds);
        dest.writeString(totalPercent);
        dest.writeString(rateCoupon);
        dest.writeString(commentCount);
        dest.writeString(likeCount);
        dest.writeString(likedUserId);
        dest.writeString(createdAt);
        dest.writeString(timestamp);
        // Each bet is written through its own writeToParcel, after the seventeen strings.
        dest.writeTypedList(bets);
        // Written last so the constructor reads it last. The caller's flags are passed down to the
        // nested coupon.
        dest.writeParcelable(sharedCoupon, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Static creator that Android looks up to rebuild a Coupon from a Parcel, calling the
     * protected constructor.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            // Returns an array of nulls for Android to fill.
            return new Coupon[size];
        }
    };
}
