/*
 * Gson fills a comment or forum message from the JSON keys named in @SerializedName, and Android
 * passes it between screens as a Parcelable. The parcel constructor reads the seven strings in the
 * same order writeToParcel writes them, and CREATOR is what rebuilds one.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a coupon or a message in a match forum. Coupon comments carry their text in
 * text, forum messages in message.
 */
@Keep
public class Comment implements Parcelable {

    @SerializedName("commentId")
    private String commentId;

    @SerializedName("messageId")
    private String messageId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("message")
    private String message;

    @SerializedName("text")
    private String text;

    @SerializedName("date")
    private String date;

    public Comment() {
    }

    /**
     * Builds a comment locally without ids or a date, so commentId, messageId and date stay null.
     * Both message and text are set, so either way of reading the content finds it.
     */
    public Comment(String userId, String userName, String message, String text) {
        this.userId = userId;
        this.userName = userName;
        this.message = message;
        this.text = text;
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them. Adding or reordering a
     * field in only one of the two shifts every later value into the wrong field.
     */
    protected Comment(Parcel in) {
        commentId = in.readString();
        messageId = in.readString();
        userId = in.readString();
        userName = in.readString();
        message = in.readString();
        text = in.readString();
        date = in.readString();
    }

    public String getCommentId() {
        return commentId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    /**
     * writeString also carries null, so a field that was never set comes back null in the rebuilt
     * copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(messageId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(message);
        dest.writeString(text);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for a public static field named CREATOR when it unparcels a Comment, for
     * example from an Intent extra.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
